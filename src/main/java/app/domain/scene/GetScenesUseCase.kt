package app.domain.scene

import app.fixture.model.Scene
import app.store.SceneRepository

/**
 * Listet alle Szenen, die zu einem bestimmten Projekt gehören.
 */
class GetScenesUseCase(
    private val sceneRepository: SceneRepository
) {
    /**
     * @param projectId ID des Projekts, dessen Szenen gesucht werden sollen.
     * @return alle Szenen mit diesem `projectId`.
     */
    fun getScenes(projectId: String): List<Scene> {
        // An empty list means the project has no scenes. All counts and cascades in this package
        // rely on this.
        return sceneRepository.findScenes(projectId)
    }
}
