/*
 * Gives a fixture's RGBW Slider Mode setting, taken from the store when present and otherwise
 * built fresh as a default.
 */
package app.domain.cyretia

import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity

class GetRGBWSliderModeFixtureSettingUseCase(
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase
) {
    fun getRGBWSliderModeSetting(fixture: Fixture,): FixtureActivity {
        // The default is visible, enabled and inactive, and it is returned without being stored,
        // so each call builds a new one.
        val setting = getFixtureSettingOrNullUseCase.getSetting(
            fixture = fixture,
            settingName = "RGBW Slider Mode",
        )

        // return setting from repository or create new one as default
        return setting as FixtureActivity? ?: FixtureActivity(
            fixtureId = fixture.id,
            name = "RGBW Slider Mode",
            description = "RGBW Slider Mode",
            isDisabled = false,
            isHidden = false,
            isActive = false
        )
    }
}
