/*
 * Injects ImportExportFragment using PresetModule and the provisions exposed by AppComponent2.
 */
package app.di

import app.inject.editor.ImportExportFragment
import dagger.Component

@Component(
    modules = [PresetModule::class],
    dependencies = [AppComponent2::class]
)
interface PresetComponent {
    fun inject(fragment: ImportExportFragment)
}
