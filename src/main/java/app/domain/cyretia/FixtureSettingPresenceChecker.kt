/*
 * Reports whether every fixture behind a color controllable has a stored parameter with a given
 * name by scanning each fixture's parameters.
 */
package app.domain.cyretia

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.store.ParameterStore

/**
 * Use-case that checks a given fixture-setting is present on all fixtures of a color controllable.
 */
class FixtureSettingPresenceChecker (
    private val fixtureSettingRepository: ParameterStore,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
) {

    private fun hasSetting(fixture: Fixture, settingName: String): Boolean {
        // The name must match exactly, and a fixture with no stored parameters fails.
        return fixtureSettingRepository.findParameters(fixture.id).any{ setting -> setting.name == settingName }
    }

    fun allHaveSetting(
        colorControllable: FixtureLike,
        settingName: String
    ): Boolean {
        // Stops at the first fixture without the setting; no fixtures gives true.
        return getFixturesForColorControllablesUseCase
            .getFixturesForColorControllable(colorControllable)
            .all{ f -> hasSetting(f, settingName) }
    }
}
