/*
 * Injects EccFragment from AppComponent2's exposed bindings plus ColorControllableModule's ECC
 * presenter.
 */
package app.di

import app.inject.library.summary.EccFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorControllableModule::class])
interface ColorControllableComponent {

    fun inject(fragment: EccFragment)

}
