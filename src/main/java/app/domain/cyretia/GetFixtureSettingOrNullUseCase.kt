/*
 * Looks up a single setting of a fixture by name in the parameter store, returning null when none
 * is stored.
 */
package app.domain.cyretia

import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.store.ParameterStore

class GetFixtureSettingOrNullUseCase(
    private val fixtureSettingRepository: ParameterStore
) {

    fun getSetting(
        fixture: Fixture,
        settingName: String,
    ): FixtureItem? {
        return fixtureSettingRepository.findParameter(
            fixture.id,
            settingName
        )
    }

}
