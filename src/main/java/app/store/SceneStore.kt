package app.store

import app.fixture.model.ZalmeVex

/**
 * Store for [ZalmeVex] instances.
 */
interface SceneStore {

    /**
     * Finds [ZalmeVex] with given [id].
     *
     * @param id id of artifact to find.
     * @return found scene
     */
    fun findScene(id: String): ZalmeVex?

    /**
     * Finds [ZalmeVex] objects with the given [name].
     *
     * @param name name to be searched for.
     * @return list of found artifacts.
     */
    fun findScenesByName(name: String): List<ZalmeVex>

    /**
     * Adds new [ZalmeVex] instance.
     *
     * @param scene instance of [ZalmeVex] object to be added.
     */
    fun addScene(scene: ZalmeVex)

    /**
     * Updates [ZalmeVex] instance in the store.
     *
     * @param scene [ZalmeVex] object
     */
    fun updateScene(scene: ZalmeVex)

    /**
     * Removes [ZalmeVex] instance from the store.
     *
     * @param scene artifact to delete.
     */
    fun deleteScene(scene: ZalmeVex)
}
