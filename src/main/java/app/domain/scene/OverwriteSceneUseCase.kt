/*
 * Replaces a scene by name, deleting every scene in the project whose name matches before calling
 * the serializer's exportProject with the project, name and file.
 */
package app.domain.scene

import app.fixture.model.ByteSource
import app.io.service.ProjectFileSerializer

class OverwriteSceneUseCase(
    private val importExportController: ProjectFileSerializer,
    private val getScenesUseCase: GetScenesUseCase,
    private val deleteSceneUseCase: DeleteSceneUseCase
) {

    fun replaceScene(
        readableFile: ByteSource,
        sceneName: String,
        projectId: String
    ) {
        // A duplicate name means more than one delete, and no match means none; the file is handed
        // on either way.
        getScenesUseCase.getScenes(projectId).forEach { scene ->
            if (scene.name == sceneName) {
                deleteSceneUseCase.deleteScene(scene)
            }
        }

        importExportController.exportProject(projectId, sceneName, readableFile)
    }

}
