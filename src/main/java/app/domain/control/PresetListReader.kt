/*
 * Reads the preset list straight from the tag store, unchanged.
 */
package app.domain.control

import app.fixture.model.Preset
import app.store.TagStore

class PresetListReader(private val presetRepository: TagStore) {
    fun getPresets(): List<Preset> {
        return presetRepository.getTags()
    }
}
