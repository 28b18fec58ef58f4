package app.store

import app.fixture.model.Scene

/**
 * Listener interface for objects that keep track of changes to scenes within [SceneRepository].
 */
interface SceneListener {
    /**
     * Receives the updated Scene. Register through SceneRepository.addListener.
     */
    fun onSceneUpdated(scene: Scene)
}
