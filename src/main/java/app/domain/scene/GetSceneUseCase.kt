package app.domain.scene

import app.fixture.model.Scene
import app.store.SceneRepository

/**
 * Fragt einzelne Szene nach ID ab.
 */
class GetSceneUseCase(
    private val sceneRepository: SceneRepository
) {
    /** @return die Szene zu [sceneId], oder `null` bei unbekannter ID. */
    fun getScene(sceneId: String): Scene? {
        // Only looks up by id. It does not wait for anything.
        return sceneRepository.findScene(sceneId)
    }
}
