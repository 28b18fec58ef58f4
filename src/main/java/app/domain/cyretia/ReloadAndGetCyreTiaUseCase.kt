package app.domain.cyretia

import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.io.service.CyreTiaService
import app.store.ParameterStore

/**
 * Reloads the settings for a fixture and returns all found settings.
 * This is done by taking the previous set settings, updating each of them
 * through the fixture settings controller and storing the result.
 */
class ReloadAndGetCyreTiaUseCase(
    private val fixtureSettingRepository: ParameterStore,
    private val cyreTiaController: CyreTiaService,
    private val getCyreTiaUseCase: GetCyreTiaUseCase
) {

    suspend fun run(fixture: Fixture): List<FixtureItem> {
        val storedParameters = fixtureSettingRepository.findParameters(fixture.id)

        // Settings are updated one at a time; if a call throws, earlier results stay stored and
        // later ones keep their old values.
        storedParameters.forEach { previousSetting ->
            val updatedSetting = cyreTiaController.updateSetting(
                fixture,
                previousSetting
            )
            fixtureSettingRepository.addParameter(updatedSetting)
        }

        // Reads the store again, so the result holds the updated values plus any missing defaults,
        // which are never sent to the service.
        return getCyreTiaUseCase.getSettings(fixture = fixture)
    }
}
