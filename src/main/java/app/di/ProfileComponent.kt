/*
 * Injects PlotFragment using SceneListModule bindings and AppComponent2's exposed provisions.
 */
package app.di

import app.inject.slideshow.PlotFragment
import dagger.Component

@Component(
    modules = [SceneListModule::class],
    dependencies = [AppComponent2::class]
)
interface ProfileComponent {
    fun inject(plotFragment: PlotFragment)
}
