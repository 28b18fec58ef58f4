/*
 * Injects PresetsFragment from ColorPresetsModule and the provision properties AppComponent2
 * exposes.
 */
package app.di

import app.inject.editor.PresetsFragment
import dagger.Component

@Component(dependencies = [AppComponent2::class], modules = [ColorPresetsModule::class])
interface ColorPresetsComponent {
    fun inject(presetsFragment: PresetsFragment)
}
