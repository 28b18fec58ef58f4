/*
 * Formats one required manual setting change as a localized line containing the setting name, its
 * value and a comma-separated list of fixture names.
 */
package app.colorcontrol.ecc

import app.fixture.model.FixtureSettingChange
import app.language.UiString

object SettingChangeFormatter : Function1<FixtureSettingChange, CharSequence> {
    override fun invoke(settingChange: FixtureSettingChange): CharSequence {
        return UiString.MANUAL_SETTING_CHANGE.formatArgs(
            settingChange.settingName,
            settingChange.settingValue,
            settingChange.fixtures.joinToString(separator = ", ", transform = SettingNameSelector)
        )
    }
}
