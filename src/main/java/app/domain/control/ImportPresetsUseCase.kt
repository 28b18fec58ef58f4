package app.domain.control

import app.fixture.model.ByteSource
import app.io.service.FavoriteFileException
import app.io.service.ProjectFileSerializer

class ImportPresetsUseCase(
    private val importExportController: ProjectFileSerializer
) {
    /**
     * Imports the presets of the file. The declared exception reaches the caller.
     */
    @Throws(FavoriteFileException::class)
    fun importPresets(readableFile: ByteSource) {
        importExportController.importFavorites(readableFile)
    }
}
