/*
 * Maps a setting to a display string: a list setting's first option, On or Off from the app-wide
 * 16-bit default, and Off for anything else.
 */
package app.domain.cyretia

import app.fixture.model.FixtureItem
import app.fixture.model.ListSetting
import app.scene.model.parameter.BooleanParameter
import app.usecase.settings.GetAppSettingUseCase

class GetFixtureSettingDisplayNameUseCase(
    private val getAppSettingUseCase: GetAppSettingUseCase
) {

    fun getDisplayValue(fixtureSetting : FixtureItem): String {
        // ListSetting is tested first, so a list setting gets its first option whatever its name.
        return if (fixtureSetting is ListSetting) {
            fixtureSetting.options.first()
        } else if (fixtureSetting.name == "Prefer 16 Bit Mode") {
            val defaultAppSetting = getAppSettingUseCase.getAppSetting("use_16_bit_by_default") as BooleanParameter
            return if (defaultAppSetting.value) {
                "On"
            } else {
                "Off"
            }
        } else {
            "Off"
        }
    }
}
