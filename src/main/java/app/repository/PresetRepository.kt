/*
 * Reads and writes Preset values through PresetDao and DBPresetMapper, with no cache and no scene
 * update.
 */
package app.repository

import app.fixture.model.Preset
import app.mapper.DBPresetMapper
import app.store.TagStore
import com.syrivel.stellar.storage.local.PresetDao

class PresetRepository(
    private val presetDao: PresetDao
) : TagStore {

    private val presetMapper = DBPresetMapper()

    /**
     * Loads every preset row and maps each one to a Preset.
     */
    override fun getTags(): List<Preset> {
        return presetDao.findAll().map { presetMapper.toPreset(it) }
    }

    override fun deleteTag(id: String) {
        // Deletes by id only; removeTag does the same using the preset's id.
        presetDao.deleteById(id)
    }

    override fun addTag(preset: Preset) {
        presetDao.insert(presetMapper.toDbPreset(preset))
    }

    /**
     * Removes by the preset's id, like deleteTag.
     */
    override fun removeTag(preset: Preset) {
        presetDao.deleteById(preset.id)
    }
}
