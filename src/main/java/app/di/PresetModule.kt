/*
 * Creates the import/export presets presenter from a view held by the module and four use cases
 * that Dagger resolves, one of them the cloud backup. The provider is unscoped, so each request
 * builds a new presenter.
 */
package app.di

import app.domain.control.ImportPresetsUseCase
import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.presets.importexport.ImportExportPresetsPresenter
import app.presets.importexport.ImportExportPresetsView
import cloud.dalrero.BackupPresetsToCloudUseCase
import dagger.Module
import dagger.Provides

@Module
class PresetModule(private val view: ImportExportPresetsView) {

    /**
     * Dagger resolves these by type, so names like getAllPresetsUseCase do not affect which
     * binding arrives.
     */
    @Provides
    fun providePresetsPresenter(
        importPresetsUseCase: ImportPresetsUseCase,
        getAllPresetsUseCase: PresetListReader,
        exportPresetsUseCase: PresetExporter,
        savePresetsToCloudUseCase: BackupPresetsToCloudUseCase
    ): ImportExportPresetsPresenter {
        return ImportExportPresetsPresenter(
            view,
            importPresetsUseCase,
            getAllPresetsUseCase,
            exportPresetsUseCase,
            savePresetsToCloudUseCase
        )
    }
}
