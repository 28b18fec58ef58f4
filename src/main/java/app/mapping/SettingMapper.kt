/*
 * Converts the four config app-setting kinds into scene Parameter subtypes. Each method passes id,
 * name, description, the settings-screen visibility flag, the enabled flag and the display
 * ordering by position, then the kind's own value, so the argument order must match each
 * constructor.
 */
package app.mapping

import app.content.config.appsettings.ConfigBooleanAppSetting
import app.content.config.appsettings.ConfigListAppSetting
import app.content.config.appsettings.ConfigNumberAppSetting
import app.content.config.appsettings.ConfigStringAppSetting
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.scene.model.parameter.OptionParameter
import app.scene.model.parameter.Parameter
import app.scene.model.parameter.TextParameter

class SettingMapper {
    /**
     * Boolean settings take their visibility from isShownInSettingsScreen and carry isOn as the
     * value.
     */
    fun mapBaseSetting(setting: ConfigBooleanAppSetting): Parameter {
        return BooleanParameter(
            setting.id,
            setting.name,
            setting.description,
            setting.isShownInSettingsScreen,
            setting.isEnabled,
            setting.displayOrdering,
            setting.isOn,
        )
    }

    /**
     * The OptionParameter receives the full options list followed by currentIndex.
     */
    fun mapSetting(setting: ConfigListAppSetting): Parameter {
        return OptionParameter(
            setting.id,
            setting.name,
            setting.description,
            setting.shouldBeShownInSettingsScreen,
            setting.isEnabled,
            setting.displayOrdering,
            setting.options,
            setting.currentIndex,
        )
    }

    /**
     * The number is copied into a LongParameter.
     */
    fun mapTimedSetting(setting: ConfigNumberAppSetting): Parameter {
        return LongParameter(
            setting.id,
            setting.name,
            setting.description,
            setting.shouldBeShownInSettingsScreen,
            setting.isEnabled,
            setting.displayOrdering,
            setting.number,
        )
    }

    /**
     * After the string value, the parseAsIpAddress flag is passed through last.
     */
    fun mapExtendedSetting(setting: ConfigStringAppSetting): Parameter {
        return TextParameter(
            setting.id,
            setting.name,
            setting.description,
            setting.shouldBeShownInSettingsScreen,
            setting.isEnabled,
            setting.displayOrdering,
            setting.value,
            setting.parseAsIpAddress
        )
    }
}
