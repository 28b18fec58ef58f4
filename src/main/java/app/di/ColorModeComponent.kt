/*
 * Injects a GenericColorModeFragment from ColorModeModule and the bindings exposed by
 * AppComponent2.
 */
package app.di

import app.inject.library.detail.filter.GenericColorModeFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorModeModule::class])
interface ColorModeComponent {
	fun inject(fragment: GenericColorModeFragment)
}
