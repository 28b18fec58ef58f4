/*
 * Dagger component that injects PlotSetupFragment with PlotModule bindings and AppComponent2's
 * exposed provisions.
 */
package app.di

import com.syrivel.stellar.presentation.ui.plotsetup.PlotSetupFragment
import dagger.Component

@Component(
    modules = [PlotModule::class],
    dependencies = [AppComponent2::class]
)
interface PlotSetupComponent {
    fun inject(plotSetupFragment: PlotSetupFragment)
}
