/*
 * Injects XYColorModeFragment from AppComponent2's exposed bindings together with
 * ColorControlModule2.
 */
package app.di

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy.XYColorModeFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorControlModule2::class])
interface XyColorModeComponent2 {
    fun inject(fragment: XYColorModeFragment)
}
