package app.store

import app.fixture.model.Look

/**
 * Store for [Look] instances.
 */
interface ViewStore {

    /**
     * Finds views attached to [sceneId].
     *
     * @param sceneId scene id.
     * @return list of views.
     */
    fun findViews(sceneId: String): List<Look>

    /**
     * Finds instance of [Look] with given [id].
     *
     * @param id id of artifact to be searched for.
     * @return found instance.
     */
    fun findView(id: String): Look

    /**
     * Adds instance of [Look] to the store.
     *
     * @param view instance to be added.
     */
    fun addView(view: Look)

    /**
     * Updates instance of [Look] in the store.
     *
     * @param view instance to be updated.
     */
    fun updateView(view: Look)

    /**
     * Removes instance of [Look] from the store.
     *
     * @param id id of item in store.
     */
    fun deleteView(id: String)
}
