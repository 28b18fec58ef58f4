/*
 * Injects HSIColorModeFragment from AppComponent2's exposed bindings and the presenter from
 * HsiColorModeModule.
 */
package app.di

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.hsi.HSIColorModeFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [HsiColorModeModule::class])
interface HsiColorModeComponent {
    fun inject(fragment: HSIColorModeFragment)
}
