/*
 * Forwards a scene to the repository's updateScene; persist defaults to true, so callers save
 * unless they pass false.
 */
package app.domain.scene

import app.fixture.model.Scene
import app.store.SceneRepository

class UpdateSceneUseCase(private val sceneRepository: SceneRepository) {

    fun updateScene(scene: Scene, persist: Boolean = true) {
        sceneRepository.updateScene(scene, persist)
    }
}
