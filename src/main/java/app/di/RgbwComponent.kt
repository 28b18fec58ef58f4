/*
 * Dagger component injecting RgbwColorModeFragment with AppComponent2 bindings and
 * ColorModeModule3's SourceMatchViewBase binding.
 */
package app.di

import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.rgbw.RgbwColorModeFragment
import dagger.Component

@Component(
    dependencies = [AppComponent2::class],
    modules = [
        ColorModeModule3::class,
    ]
)
interface RgbwComponent {
    fun inject(fragment: RgbwColorModeFragment)
}
