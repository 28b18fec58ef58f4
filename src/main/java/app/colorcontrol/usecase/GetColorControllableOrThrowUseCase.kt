/*
 * Resolves an id with the preset store's name lookup, then the project store, and throws
 * ColorControllableNotFoundException if both return null; a match in both yields the preset.
 */
package app.colorcontrol.usecase

import app.fixture.model.FixtureLike
import app.store.PresetStore
import app.store.ProjectStore

class GetColorControllableOrThrowUseCase(
    private val fixtureRepository: PresetStore,
    private val groupRepository: ProjectStore
) {

    fun getColorControllableOrThrow(colorControllableId: String): FixtureLike =
        fixtureRepository.findPresetByName(colorControllableId)
            ?: groupRepository.findProject(colorControllableId)
            ?: throw ColorControllableNotFoundException(colorControllableId)
}
