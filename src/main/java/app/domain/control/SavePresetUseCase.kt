/*
 * Stores a preset by handing it to the tag store's addTag.
 */
package app.domain.control

import app.fixture.model.Preset
import app.store.TagStore

class SavePresetUseCase(
    private val presetRepository: TagStore
) {
    fun savePreset(preset: Preset) {
        presetRepository.addTag(preset)
    }
}
