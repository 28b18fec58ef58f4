/*
 * Dagger component injecting ScenesFragment from ProjectModule plus bindings exposed by
 * AppComponent2.
 */
package app.di

import app.inject.rating.ScenesFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ProjectModule::class])
interface ProjectComponent {
    fun inject(fragment: ScenesFragment)
}
