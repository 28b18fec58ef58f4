package app.di

import app.inject.gallery.ColorControlFragment
import dagger.Component

/**
 * Injects the gallery package's ColorControlFragment using SettingsModule bindings.
 */
@Component(
    modules = [SettingsModule::class],
    dependencies = [AppComponent2::class]
)
interface ColorSettingsComponent {
    fun inject(colorControlFragment: ColorControlFragment)
}
