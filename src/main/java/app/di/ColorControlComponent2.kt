/*
 * Dagger component that injects ColorTemperatureFragment, combining ColorControlModule3's
 * presenter binding with whatever AppComponent2 exposes.
 */
package app.di

import app.colorcontrol.colortemperature.ColorTemperatureFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorControlModule3::class])
interface ColorControlComponent2 {
    fun inject(colorTemperatureFragment: ColorTemperatureFragment)
}
