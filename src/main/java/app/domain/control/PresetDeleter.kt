/*
 * Deletes a preset by first deleting the color mode it references and then its tag entry; if the
 * mode lookup or deletion throws, the preset entry remains.
 */
package app.domain.control

import app.fixture.model.Preset
import app.store.TagStore
import app.usecase.config.DeleteColorModeUseCase
import app.usecase.config.GetColorModeUseCase

class PresetDeleter(
    private val presetRepository: TagStore,
    private val getColorModeUseCase: GetColorModeUseCase,
    private val deleteColorModeUseCase: DeleteColorModeUseCase,
) {
    fun deletePreset(preset: Preset) {
        deleteColorModeUseCase.deleteColorMode(getColorModeUseCase.getColorMode(preset.colorModeId))
        presetRepository.deleteTag(preset.id)
    }
}
