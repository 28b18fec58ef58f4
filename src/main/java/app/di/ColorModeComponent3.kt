/*
 * Dagger component injecting GelColorModeFragment from ColorInformationModule's bindings and the
 * provision methods AppComponent2 exposes.
 */
package app.di

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel.GelColorModeFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorInformationModule::class])
interface ColorModeComponent3 {
    fun inject(gelColorModeFragment: GelColorModeFragment)
}
