package app.domain.scene

import app.fixture.model.ByteSource
import app.fixture.util.NameUniquifier
import app.io.service.ProjectFileSerializer

/**
 * Importiert eine Szene in ein Projekt unter einem
 * garantiert eindeutigen Namen.
 */
class ImportSceneUseCase(
    private val importExportController: ProjectFileSerializer,
    private val getScenesUseCase: GetScenesUseCase
) {
    /**
     * @param sceneName gewünschter Zielname; wird per [NameUniquifier]
     *        bei Kollision mit existierenden Szenen erweitert.
     */
    fun importScene(sceneName: String, projectId: String, readableFile: ByteSource) {
        // Name clashes are checked only within this project's scenes.
        val scenes = getScenesUseCase.getScenes(projectId)
        var newSceneName = sceneName
        // Loops until the name is unused. If there is no clash, the name is kept as given.
        while (scenes.any { it.name == newSceneName }) {
            newSceneName = NameUniquifier().nextCopyName(newSceneName)
        }
        // The scene is written through exportProject under the final, unused name.
        importExportController.exportProject(projectId, newSceneName, readableFile)
    }
}
