/*
 * Dagger component injecting SourceMatchingColorModeFragment, with ColorControllableModule2
 * bindings plus those AppComponent2 exposes to dependents.
 */
package app.di

import app.inject.library.detail.sortmap.SourceMatchingColorModeFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorControllableModule2::class])
interface ColorControlSubComponent {
    fun inject(fragment: SourceMatchingColorModeFragment)
}
