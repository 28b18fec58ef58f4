package app.store

import app.fixture.model.ColorInformation

/**
 * Store for fixture data.
 */
interface FixtureStore {

    /**
     * Finds [ColorInformation] instances with given id.
     *
     * @param id value of instance to be found.
     * @return found instance.
     */
    fun findFixtureById(id: String): ColorInformation?

    /**
     * Finds [ColorInformation] instances with given name.
     *
     * @param name value of instance to be found.
     * @return found instance.
     */
    fun findFixtureByName(name: String): ColorInformation?

    /**
     * Finds [ColorInformation] instances with given group.
     *
     * @param group value of instance to be found.
     * @return found instances.
     */
    fun findFixturesByGroup(group: String): List<ColorInformation>

    /**
     * Finds a [ColorInformation] instance.
     *
     * @param id id value of fixture to be found.
     * @return found instance.
     */
    fun findFixture(id: String): ColorInformation

    /**
     * Adds [ColorInformation] instance.
     *
     * @param fixture fixture instance to be added.
     */
    fun addFixture(fixture: ColorInformation)

    /**
     * Removes [ColorInformation] from the store.
     *
     * @param fixture instance to be removed.
     */
    fun removeFixture(fixture: ColorInformation)

    /**
     * Renames group with [groupName].
     *
     * @param groupName name of fixture group to be renamed.
     */
    fun renameFixtureGroup(groupName: String)

    /**
     * Removes group with [groupName].
     *
     * @param groupName name of fixture group to be removed.
     */
    fun deleteFixtureGroup(groupName: String)

    /**
     * Adds a listener for changes of [ColorInformation] instances.
     *
     * @param listener to be added.
     */
    fun addFixtureListener(listener: FixtureListener)

    /**
     * Removes a listener for changes of [ColorInformation] instances.
     *
     * @param listener to be removed.
     */
    fun removeFixtureListener(listener: FixtureListener)
}
