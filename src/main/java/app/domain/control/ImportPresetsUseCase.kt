package app.domain.control

import app.fixture.model.ByteSource
import app.io.service.PresetImportException
import app.io.service.ProjectFileSerializer

class ImportPresetsUseCase(
    private val importExportController: ProjectFileSerializer
) {
    /**
     * Only validates the file here. The declared exception reaches the caller.
     */
    @Throws(PresetImportException::class)
    fun importPresets(readableFile: ByteSource) {
        importExportController.validateProject(readableFile)
    }
}
