package app.store

import app.fixture.model.Preset

/**
 * Store for tags.
 */
interface TagStore {

    fun addTag(tag: Preset)

    fun removeTag(tag: Preset)

    fun getTags(): List<Preset>

    /**
     * Deletes by name, while removeTag takes the Preset instance.
     */
    fun deleteTag(name: String)
}
