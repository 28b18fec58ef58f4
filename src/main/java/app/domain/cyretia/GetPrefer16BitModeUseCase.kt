package app.domain.cyretia

import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.scene.model.parameter.BooleanParameter
import app.usecase.settings.GetAppSettingUseCase

/**
 * Use-case that retrieves the value of the fixture-setting "Prefer 16 Bit Mode",
 * uses the value from the application settings if unset.
 */
class GetPrefer16BitModeUseCase(
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase
) {

    /**
     * Retrieves the value for the fixture-setting "Prefer 16 Bit Mode" or uses the value in the
     * application settings if unset.
     *
     * @param fixture The fixture to retrieve the setting for.
     * @return The value for the fixture-setting "Prefer 16 Bit Mode" or the value from the application settings.
     */
    fun getPrefer16BitModeSetting(fixture: Fixture) =
        (getFixtureSettingOrNullUseCase.getSetting(fixture, "Prefer 16 Bit Mode")
            ?: let {
                // Both casts throw if the stored setting or the app setting has another type.
                val appSetting = getAppSettingUseCase.getAppSetting("use_16_bit_by_default") as BooleanParameter
                // The fallback is built on every call and not stored; its default copies the
                // app-wide value, and it is marked disabled.
                FixtureActivity(fixture.id, "Prefer 16 Bit Mode", "Uses 16 bit modes instead of 8 bit modes. Increases the number of required DMX slots.", true, true, appSetting.value)
            }) as FixtureActivity

}
