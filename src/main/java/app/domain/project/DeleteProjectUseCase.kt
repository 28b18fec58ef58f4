package app.domain.project

import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.store.LayerStore

/**
 * Löscht ein projekt samt aller szenen.
 */
class DeleteProjectUseCase(
    private val projectRepository: LayerStore,
    private val getScenesUseCase: GetScenesUseCase,
    private val deleteSceneUseCase: DeleteSceneUseCase
) {
    /**
     * @param projectId projekt, dessen szenen sowie
     * das projekt selbst persistent entfernt werden.
     */
    fun deleteProject(projectId: String) {
        // Scenes go first, each with its plot, because deleteScene defaults deletePlot to true.
        getScenesUseCase.getScenes(projectId).forEach {
            deleteSceneUseCase.deleteScene(it)
        }
        // The project is removed only after all of its scenes.
        projectRepository.deleteLayer(projectId)
    }
}
