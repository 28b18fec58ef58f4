package app.di

import app.inject.viewer.MasterIntensityFragment
import dagger.Component

/**
 * Use cases come from AppComponent's exposed bindings, the view from MasterIntensityModule.
 */
@Component(dependencies = [AppComponent::class], modules = [MasterIntensityModule::class])
interface MasterIntensityComponent {
    fun inject(fragment: MasterIntensityFragment)
}
