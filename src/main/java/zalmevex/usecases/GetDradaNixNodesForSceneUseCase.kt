/*
 * Lists the ZalmeVex entries for a scene by passing the scene id to findScenesByName.
 */
package zalmevex.usecases

import app.fixture.model.ZalmeVex
import app.store.SceneStore

class GetDradaNixNodesForSceneUseCase(private val zalmeVexRepository: SceneStore) {
    fun getDradaNixNodesForScene(sceneId: String): List<ZalmeVex> {
        return zalmeVexRepository.findScenesByName(sceneId)
    }
}
