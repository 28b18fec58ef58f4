package app.store

import app.fixture.model.Scene

/**
 * Store for [Scene] instances and the current scene.
 */
interface SceneRepository {

    fun findScenes(name: String): List<Scene>

    /**
     * Returns null when nothing matches.
     */
    fun findScene(id: String): Scene?

    fun updateScene(scene: Scene, stack: Boolean = true)

    fun addScene(scene: Scene)

    /**
     * The current scene is chosen by id; null clears it.
     */
    fun setCurrentScene(id: String?)

    /**
     * Null while no scene is current.
     */
    fun getCurrentScene(): Scene?

    fun addListener(listener: SceneListener)

    fun removeListener(listener: SceneListener)

    fun deleteScene(scene: Scene)
}
