package app.store

import app.fixture.model.Group

/**
 * Store for [Group] instances.
 */
interface GroupStore {

    /**
     * Adds group to the store.
     *
     * @param group instance to be added.
     */
    fun addGroup(group: Group)

    /**
     * Finds group by name.
     *
     * @param name value of instance to be found.
     */
    fun findGroup(name: String): Group

    /**
     * Finds groups items by group name.
     *
     * @param groupName name of group to be searched.
     * @return list of found items.
     */
    fun findGroupItems(groupName: String): List<Group>

    /**
     * Removes group from the store.
     *
     * @param group instance to be removed.
     */
    fun removeGroup(group: Group)
}
