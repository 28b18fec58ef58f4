package app.store

import app.scene.model.parameter.Parameter

/**
 * Store for [Parameter] items.
 */
interface ItemStore {

    /**
     * Returns list of all stored items.
     *
     * @return list of stored items.
     */
    fun getItems(): List<Parameter>

    /**
     * Adds an item to the store.
     *
     * @param item item to be added.
     */
    fun addItem(item: Parameter)

    /**
     * Finds item with given [id].
     *
     * @param id id of item to be found.
     * @return found item.
     */
    fun findItem(id: String): Parameter

    /**
     * Attaches listener to item store.
     *
     * @param listener to be added.
     */
    fun addListener(listener: ItemListener)

    /**
     * Removes listener from store.
     *
     * @param listener to be removed.
     */
    fun removeListener(listener: ItemListener)
}
