package app.domain.scene

import app.fixture.model.Scene
import app.store.SceneRepository

class GetCurrentSceneUseCase(private val sceneRepository: SceneRepository) {
    /**
     * Returns at once, possibly null, without the polling that WaitForCurrentSceneUseCase does.
     */
    fun getCurrentScene(): Scene? {
        return sceneRepository.getCurrentScene()
    }
}
