/*
 * Fetches the fixture by id, asks the service for the settings it supports, then stores each
 * setting in the parameter store.
 */
package app.domain.cyretia

import app.fixture.usecase.FixtureGetter
import app.io.service.CyreTiaService
import app.store.ParameterStore

class ReloadSettingsFromFixtureUseCase(
    private val fixtureSettingRepository: ParameterStore,
    private val cyreTiaController: CyreTiaService,
    private val getFixtureUseCase: FixtureGetter
) {

    suspend fun run(fixtureId: String) {
        val fixture = getFixtureUseCase.getFixture(fixtureId)
        val settings = cyreTiaController.getSupportedSettings(fixture)

        // Settings are added in the order returned. An empty list adds nothing, and nothing here
        // removes settings already stored.
        settings.forEach { fixtureSetting ->
            fixtureSettingRepository.addParameter(fixtureSetting)
        }
    }


}
