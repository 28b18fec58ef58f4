/*
 * Declares lookups beyond DeviceRepository: compatibility checks on raw bytes, parsing
 * manufacturer info, and finding colour-mode profiles and parameters by name, mode, fixture or
 * profile ID.
 */
package app.sensor.range

import app.dmx.model.DmxColorMode
import app.dmx.model.DmxManufacturer
import app.dmx.model.DmxParameter
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.io.service.DeviceRepository

internal interface DmxRepository : DeviceRepository {

    fun isCompatible(bytes: ByteArray, location: Int): Boolean

    /**
     * Returns null when the bytes yield no manufacturer.
     */
    fun parseDeviceInfo(bytes: ByteArray): DmxManufacturer?

    fun hasProfile(deviceName: String, deviceMode: Int): Boolean

    fun findProfilesByName(name: String): List<DmxColorMode>

    fun findProfilesByNameAndMode(name: String, mode: Int): List<DmxColorMode>

    fun findProfilesForDevice(fixture: Fixture): List<DmxColorMode>

    fun getDeviceModelName(fixture: Fixture): String

    /**
     * Returns at most one profile, unlike the list-returning finders, or null when none matches.
     */
    fun findProfileForParameter(fixture: Fixture, colorMode: ColorMode): DmxColorMode?

    fun findParameters(profileId: Int): List<DmxParameter>
}
