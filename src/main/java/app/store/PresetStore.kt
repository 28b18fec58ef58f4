package app.store

import app.fixture.model.Fixture

/**
 * Store for [Fixture] instances used as presets.
 */
interface PresetStore {

    /**
     * Finds instances of [Fixture] with given [sceneId].
     *
     * @param sceneId scene id under which the instances are searched.
     * @return found instances.
     */
    fun findPresetsByName(sceneId: String): List<Fixture>

    /**
     * Finds instances of [Fixture] with given [sceneId].
     *
     * @param sceneId scene id under which the instances are searched.
     * @return found instances.
     */
    fun findPresetsByGroup(sceneId: String): List<Fixture>

    /**
     * Finds instance of [Fixture] with given [id].
     *
     * @param id id of artifact to be searched for.
     * @return found instance.
     */
    fun findPreset(id: String): Fixture

    /**
     * Finds instance of [Fixture] with given [name].
     *
     * @param name value to be searched for.
     * @return found instance, or null when there is none.
     */
    fun findPresetByName(name: String): Fixture?

    /**
     * Adds instance of [Fixture] to the store.
     *
     * @param preset instance to be added.
     */
    fun addPreset(preset: Fixture)

    /**
     * Removes instance of [Fixture] from the store.
     *
     * @param preset instance to be removed.
     */
    fun removePreset(preset: Fixture)

    /**
     * Sets preset active state.
     *
     * @param preset instance of [Fixture]
     * @param stack flag to be set
     */
    fun setPresetActive(preset: Fixture, stack: Boolean)
}
