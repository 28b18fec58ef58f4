package app.domain.scene

import app.fixture.model.Scene
import app.io.service.ProjectFileSerializer

/**
 * Serialisiert eine Szene für den Export.
 */
class ExportSceneUseCase(
    private val importExportController: ProjectFileSerializer
) {
    /** @return serialisierter Inhalt der übergebenen [scene]. */
    fun exportScene(scene: Scene): String {
        // Returns the text from formatFavorite. Nothing is written here.
        return importExportController.formatFavorite(scene)
    }
}
