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
     * Deletes by id, while removeTag takes the Preset instance.
     */
    fun deleteTag(id: String)
}
