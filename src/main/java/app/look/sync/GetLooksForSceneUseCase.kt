/*
 * Returns the looks stored in the view store for a scene id.
 */
package app.look.sync

import app.fixture.model.Look
import app.store.ViewStore

class GetLooksForSceneUseCase(private val lookRepository: ViewStore) {
    fun getLooksForScene(sceneId: String): List<Look> =
        lookRepository.findViews(sceneId)
}
