/*
 * Loads a scene's DradaNix nodes inside the controller's runOnDevice block for that scene and
 * passes the resulting list to the onLoaded callback.
 */
package app.usecase.dradanix

import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import app.fixture.model.ZalmeVex
import app.io.service.FixtureController

class ZalmeVexLoader(
    private val lightController: FixtureController,
    private val getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase
) {
    suspend fun loadDradaNixNodes(sceneId: String, onLoaded: (nodes: List<ZalmeVex>) -> Unit) {
        lightController.runOnDevice(sceneId) {
            onLoaded(getDradaNixNodesForSceneUseCase.getDradaNixNodesForScene(sceneId))
        }
    }
}
