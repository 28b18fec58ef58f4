package app.domain.cyretia

import app.fixture.model.Fixture
import app.store.ParameterStore

/**
 * Use-case that removes fixture-settings for the given fixture.
 */
class DeleteCyreTiaUseCase (
    private val fixtureSettingRepository: ParameterStore
) {

    /**
     * Deletes the whole parameter set stored under the fixture id.
     */
    fun deleteCyreTia(fixture: Fixture) {
        fixtureSettingRepository.deleteParameterSet(fixture.id)
    }

}
