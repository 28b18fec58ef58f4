package app.di

import app.inject.gallery.ColorControlContainerFragment
import dagger.Component

/**
 * Injects the gallery package's ColorControlContainerFragment using SettingsModule bindings.
 */
@Component(
    modules = [SettingsModule::class],
    dependencies = [AppComponent2::class]
)
interface ColorSettingsComponent {
    fun inject(colorControlFragment: ColorControlContainerFragment)
}
