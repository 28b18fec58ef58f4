/*
 * Runs preset export and import off the UI thread and reports the outcome back on it. Each action
 * first marks the view busy, then does its use-case work inside a background launch. Afterwards it
 * switches to a UI launch to show either the error or the success messages. The view reference is
 * nullable, and every call on it goes through a null check.
 */
package app.presets.importexport

import cloud.dalrero.BackupPresetsToCloudUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.control.ImportPresetsUseCase
import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.fixture.model.ByteSource
import app.fixture.model.LightingException
import app.language.UiString

class ImportExportPresetsPresenter(
        private var view: ImportExportPresetsView?,
        private val importPresetsUseCase: ImportPresetsUseCase,
        private val getAllPresetsUseCase: PresetListReader,
        private val exportPresetsUseCase: PresetExporter,
        private val savePresetsToCloudUseCase: BackupPresetsToCloudUseCase
) {

    /**
     * Clearing the reference turns every later view?. call into a no-op, so background work that
     * finishes after detach touches no screen.
     */
    fun detachView() {
        this.view = null
    }

    fun exportAllPresets() {
        view?.setBusy(true)
        launchBackground {
            try {
                val presets = getAllPresetsUseCase.getPresets()
                val exported = exportPresetsUseCase.exportPresets(presets)
                // The exported text goes to the view together with a media type string.
                launchUi { view?.showTitledMessage(exported, "application/examplefavorite") }

            } catch (e: LightingException) {
                launchUi { view?.showError(e) }
                return@launchBackground
            }

            // A caught LightingException returns above: the error dialog clears the busy state, and no success shows.
            launchUi {
                view?.setBusy(false)
                view?.showExportSuccess()
                view?.showMessage(UiString.PRESETS_EXPORT_SUCCESS.text)
            }
        }
    }

    fun importPresets(readableFile: ByteSource) {
        view?.setBusy(true)
        launchBackground {
            try {
                importPresetsUseCase.importPresets(readableFile)
                // The cloud backup runs only after the import returns without throwing. A
                // LightingException from either step skips all three success calls below.
                savePresetsToCloudUseCase.backupPresets()
            } catch (e: LightingException) {
                launchUi {
                    view?.showError(e)
                }
                return@launchBackground
            }

            launchUi {
                view?.setBusy(false)
                view?.showExportSuccess()
                view?.showMessage(UiString.PRESETS_IMPORT_SUCCESS.text)
            }
        }
    }

}
