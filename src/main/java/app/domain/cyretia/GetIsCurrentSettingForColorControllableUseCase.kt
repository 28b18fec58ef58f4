/*
 * Tells whether a named setting holds a given option on every fixture behind one color
 * controllable. Each fixture's stored setting is read from the parameter store and matched against
 * the option text.
 */
package app.domain.cyretia

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureLike
import app.fixture.model.ListSetting
import app.store.ParameterStore

class GetIsCurrentSettingForColorControllableUseCase(
    private val fixtureSettingRepository: ParameterStore,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase
) {

    private fun isSettingValueSet(
        fixture: Fixture,
        settingName: String,
        optionName: String
    ): Boolean {
        val fixtureSetting =
            fixtureSettingRepository.findParameter(fixture.id, settingName)
        // List settings compare the selected option exactly; activity settings match on or off in
        // any letter case; a missing setting or any other type counts as not set.
        return when {
            fixtureSetting is ListSetting -> {
                fixtureSetting.selectedOption == optionName
            }

            fixtureSetting is FixtureActivity -> {
                when (fixtureSetting.isActive) {
                    true -> "on" == optionName.lowercase()
                    false -> "off" == optionName.lowercase()
                }
            }

            else -> {
                false
            }
        }
    }

    fun isCurrentForAllFixtures(
        colorControllable: FixtureLike,
        settingName: String,
        optionName: String
    ): Boolean {
        // all is true for an empty fixture list, so a controllable with no fixtures counts as
        // current.
        return getFixturesForColorControllablesUseCase.getFixturesForColorControllable(
            colorControllable
        ).all {
            isSettingValueSet(fixture = it, settingName = settingName, optionName = optionName)
        }
    }
}
