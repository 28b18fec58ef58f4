/*
 * Looks an id up by name in the preset store, falls back to the project store, and returns null
 * when neither matches.
 */
package app.colorcontrol.usecase

import app.fixture.model.FixtureLike
import app.store.PresetStore
import app.store.ProjectStore

class GetColorControllableUseCase(
    private val fixtureRepository: PresetStore,
    private val groupRepository: ProjectStore
) {

    fun getColorControllableById(colorControllableId: String): FixtureLike? =
        fixtureRepository.findPresetByName(colorControllableId) ?: groupRepository.findProject(colorControllableId)
}
