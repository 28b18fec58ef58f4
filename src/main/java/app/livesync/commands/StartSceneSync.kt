/*
 * Stores a live sync code on a scene, saves the scene, and only then starts the network service.
 */
package app.livesync.commands

import app.domain.scene.GetSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.io.service.NetworkService

class StartSceneSync(
    private val liveSyncController: NetworkService,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val getSceneUseCase: GetSceneUseCase
) {
    fun startSceneSync(sceneId: String, liveSyncCode: String?) {
        // Throws if no scene matches sceneId; a null liveSyncCode is stored as is.
        val scene = getSceneUseCase.getScene(sceneId)!!
        scene.liveSyncCode = liveSyncCode
        updateSceneUseCase.updateScene(scene, false)
        liveSyncController.start()
    }
}
