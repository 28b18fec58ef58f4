/*
 * Declares per-fixture settings operations: two non-suspending checks of availability and support,
 * a suspending query for supported settings, and suspending calls that apply or refresh one
 * setting. Failures are reported through three PatchException subclasses, and each builds its
 * message from the fixture's name and a reason.
 */
package app.io.service

import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.fixture.model.FixtureModel
import app.fixture.model.PatchException

interface CyreTiaService {

    fun isSettingAvailable(selectedFixtures: FixtureModel): Boolean

    fun isSettingSupported(fixture: FixtureModel): Boolean

    suspend fun getSupportedSettings(fixture: Fixture): List<FixtureItem>

    /**
     * Only the toggle and change exceptions are declared here, for Java callers;
     * SettingsQueryException is not listed.
     */
    @Throws(
        CyreTiaService.SettingToggleException::class,
        CyreTiaService.SettingChangeException::class
    )
    suspend fun setSetting(fixture: Fixture, setting: FixtureItem)

    suspend fun updateSetting(fixture: Fixture, setting: FixtureItem): FixtureItem

    /**
     * The wording follows enabled, so enabled=false gives "Could not turn off <setting> on
     * <fixture>".
     */
    class SettingToggleException(settingName: String, enabled: Boolean,
                                 fixture: Fixture, reason:String)
        : PatchException("Could not turn ${if (enabled) "on" else "off"} " +
        "$settingName on ${fixture.name}. Reason: $reason")

    class SettingChangeException(settingName: String, option: String,
                                 fixture: Fixture, reason: String)
        : PatchException("Could not change $settingName to $option on ${fixture.name}. Reason: $reason")

    class SettingsQueryException(fixture: Fixture, reason: String)
        : PatchException("Could not get supported settings for ${fixture.name}. Reason: $reason")

}
