package app.domain.scene

import app.fixture.model.Scene
import app.store.SceneRepository

class GetCurrentSceneOrNullUseCase(private val sceneRepository: SceneRepository) {
    /**
     * Returns at once, possibly null, without the polling that GetCurrentSceneUseCase does.
     */
    fun getCurrentScene(): Scene? {
        return sceneRepository.getCurrentScene()
    }
}
