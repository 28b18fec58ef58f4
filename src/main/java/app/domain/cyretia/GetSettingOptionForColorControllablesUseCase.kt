/*
 * Builds a change request for the fixtures behind the given color controllables that do not yet
 * hold the requested option. Each fixture is filtered through needsSettingChange, and the fixtures
 * that pass are wrapped in one FixtureSettingChange; null means nothing needs changing.
 */
package app.domain.cyretia

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureSettingChange

/**
 * Checks if the given setting option is current for all given color controllables. If not, it will
 * return a [FixtureSettingChange].
 */
class GetSettingOptionForColorControllablesUseCase(
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val getFixtureSupportsSettingUseCase: FixtureSettingPresenceChecker,
    private val getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase
) {

    /**
     * A fixture qualifies only if it is pinned, passes allHaveSetting and is not already on the
     * option; the checks short-circuit in that order, so the later checks are skipped for unpinned
     * fixtures.
     */
    private fun needsSettingChange(
        it: Fixture,
        settingName: String,
        settingOption: String
    ) = it.isPinned
            && getFixtureSupportsSettingUseCase.allHaveSetting(
        colorControllable = it,
        settingName = settingName
    )
            && !getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(
        colorControllable = it,
        settingName = settingName,
        optionName = settingOption
    )

    fun getSettingOption(
        colorControllables: List<FixtureLike>,
        settingName: String,
        settingValue: String
    ): FixtureSettingChange? {
        val fixtures = getFixturesForColorControllablesUseCase
            .getFixturesForColorControllables(colorControllables)

        val settingChangeFixtures = fixtures.filter { fixture ->
            needsSettingChange(
                it = fixture,
                settingName = settingName,
                settingOption = settingValue
            )
        }

        // Three pinned fixtures with one already on the option give a change that lists the other
        // two.
        return if (settingChangeFixtures.isEmpty()) {
            null
        } else {
            FixtureSettingChange(
                settingName = settingName,
                settingValue = settingValue,
                fixtures = settingChangeFixtures,
            )
        }
    }
}
