package app.di

import app.inject.viewer.MasterIntensityFragment
import dagger.Component

/**
 * Use cases come from AppComponent2's exposed bindings, the view from MasterIntensityModule.
 */
@Component(dependencies = [AppComponent2::class], modules = [MasterIntensityModule::class])
interface MasterIntensityComponent {
    fun inject(fragment: MasterIntensityFragment)
}
