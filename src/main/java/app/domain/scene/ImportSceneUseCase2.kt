/*
 * Hands a scene file import for a project straight to the serializer's importSet, together with
 * both callbacks, without checking or changing anything.
 */
package app.domain.scene

import app.fixture.model.ByteSource
import app.io.service.ProjectFileSerializer

class ImportSceneUseCase2(
    private val importExportController: ProjectFileSerializer
) {

    fun importSceneFromFile(
        projectId: String,
        readableFile: ByteSource,
        onConflict: (String) -> Unit,
        onSuccess: (String) -> Unit
    ) {
        importExportController.importSet(projectId, readableFile, onConflict, onSuccess)
    }
}
