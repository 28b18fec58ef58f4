package app.store

import app.fixture.model.ColorPreset

/**
 * Store for [ColorPreset] instances.
 */
interface ProjectStore {

    /**
     * Finds instances of [ColorPreset] with given [name].
     *
     * @param name name of artifact to be searched for.
     * @return found instances.
     */
    fun findProjects(name: String): List<ColorPreset>

    /**
     * Finds instance of [ColorPreset] with given [id].
     *
     * @param id of artifact to be searched for.
     * @return found instance.
     */
    fun findProject(id: String): ColorPreset?

    /**
     * Adds instance of [ColorPreset] to the store.
     *
     * @param project instance to be added.
     */
    fun addProject(project: ColorPreset)

    /**
     * Updates instance of [ColorPreset] in the store.
     *
     * @param project instance to be updated.
     */
    fun updateProject(project: ColorPreset)

    /**
     * Removes instance of [ColorPreset] from the store.
     *
     * @param id id of item in store.
     */
    fun deleteProject(id: String)
}
