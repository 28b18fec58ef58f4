/*
 * Injects a ColorModeCctFragment using ColorControlModule's bindings and whatever AppComponent2
 * exposes.
 */
package app.di

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.cct.ColorModeCctFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorControlModule::class])
interface ColorModeCctComponent {
	fun inject(view: ColorModeCctFragment)
}
