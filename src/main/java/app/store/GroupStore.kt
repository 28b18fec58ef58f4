package app.store

import app.fixture.model.ColorMode

/**
 * Store for [ColorMode] instances.
 */
interface GroupStore {

    /**
     * Adds group to the store.
     *
     * @param group instance to be added.
     */
    fun addGroup(group: ColorMode)

    /**
     * Finds group by name.
     *
     * @param name value of instance to be found.
     */
    fun findGroup(name: String): ColorMode?

    /**
     * Finds groups items by group name.
     *
     * @param groupName name of group to be searched.
     * @return list of found items.
     */
    fun findGroupItems(groupName: String): List<ColorMode>

    /**
     * Removes group from the store.
     *
     * @param group instance to be removed.
     */
    fun removeGroup(group: ColorMode)
}
