package app.domain.project

import app.fixture.model.ByteSource
import app.io.service.ProjectFileSerializer
import app.io.service.ProjectFileException

/**
 * Importiert ein Projekt aus einer Datei und meldet Erfolg bzw.
 * Konflikt über Callbacks.
 */
class ValidateAndImportProjectUseCase(
    private val importExportController: ProjectFileSerializer
) {
    /**
     * @param onConflict wird bei einem Konflikt aufgerufen.
     * @param onSuccess wird bei Erfolg aufgerufen.
     */
    @Throws(ProjectFileException::class)
    fun importProjectFromFile(readableFile: ByteSource, onConflict: (String) -> Unit, onSuccess: (String) -> Unit) {
        // Which callback runs, and with which String, is decided by importProject.
        importExportController.importProject(readableFile, onConflict, onSuccess)
    }
}
