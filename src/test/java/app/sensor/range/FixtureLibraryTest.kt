/*
 * Checks FixtureLibrary against the profile assets of Robolectric's application: manufacturers,
 * models, color modes, scenes, the controls built for a fixture, lookup from RDM data, firmware
 * minimums, and how demo fixtures and per-model settings agree with it. One ParameterMapper
 * instance goes to the library and to the color mode and property mappers. Every fixture built
 * here is of the 60 RGBW panel model, so each expected list and count comes from that model's
 * profile.
 */
package app.sensor.range

import app.content.source.AssetRepository
import app.dmx.mapping.ColorModeMapper
import app.dmx.mapping.ManufacturerMapper
import app.dmx.mapping.ParameterMapper
import app.dmx.mapping.PersonalityMapper
import app.dmx.mapping.PropertyMapper
import app.encoding.Base64Codec
import app.fixture.model.ChoiceSetting
import app.fixture.model.ColorMode
import app.fixture.model.EncodedPayload
import app.fixture.model.FirmwareVersion
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureRangeControl
import app.fixture.model.ListSetting
import app.fixture.model.Manufacturer
import app.mapping.SettingLookup
import app.storage.AssetReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FixtureLibraryTest {
    private val assets = AssetRepository(AssetReader(RuntimeEnvironment.getApplication().assets))
    private val parameterMapper = ParameterMapper()
    private val library = FixtureLibrary(
        assets, Base64Codec(), parameterMapper, ColorModeMapper(parameterMapper), PersonalityMapper(),
        ManufacturerMapper(), PropertyMapper(parameterMapper)
    )
    private val panel = "lumen_forge_panel_60_rgbw"

    /**
     * Only the eighth argument and the firmware vary between tests; the rest, including the empty
     * payload and the panel model, stays fixed.
     */
    private fun fixture(dmxAddress: Int, firmware: FirmwareVersion? = null) = Fixture(
        "f", "s", "", "p", false, true, null, dmxAddress, 1, panel, EncodedPayload(byteArrayOf(), ""),
        null, null, false, false, firmware, false
    )

    /**
     * The selected index picks one of three versions: 0 is V4.0 and 1 is V4.4, the two values used
     * to cross the V4.4 threshold below.
     */
    private fun version(selected: Int) = ListSetting("f", "DMX Protocol Version", "", true, true, listOf("V4.0", "V4.4", "V5.0"), selected, 2, 2)

    @Test
    fun profileGivesModelsPersonalitiesColorModesAndParameters() {
        assertEquals(listOf("Lumen Forge", "Brightwave"), library.getManufacturers().map { it.name })
        assertEquals(listOf("Panel 30 RGBW", "Panel 60 RGBW"), library.getFixtures(Manufacturer("Lumen Forge")).map { it.name })
        assertEquals("SkyPanel -C", library.getModel(panel).groupName)
        assertEquals(
            listOf("CCT", "HSI", "RGBW", "X,Y Coordinates", "Gel", "Source Matching", "Effects"),
            library.getColorModes(panel).map { it.name })
        // With the flag true the RGBW scene takes 10 slots, twice the five RGBW controls listed
        // below.
        val rgbw16 = library.createScene(panel, "RGBW", true)
        assertEquals(10, rgbw16.footprint)
        assertEquals(listOf("RGBW"), library.getPersonalityColorModes(panel, rgbw16).map { it.name })
        assertEquals(14, library.getScenes(panel).size)

        // Only the name in ColorMode differs between these calls; controls come back in profile
        // order with the dimmer first, so index 1 is Red.
        val rgbw = library.getChannels(fixture(5), ColorMode("m", "c", "RGBW", null), null, null)
        assertEquals(listOf("Dimmer", "Red", "Green", "Blue", "White"), rgbw.map { it.label })
        assertEquals("#FF0000", (rgbw[1] as FixtureRangeControl).text)
        // Gel and Effects each end with a ChoiceSetting: the gel's selected option holds a
        // sub-option named "hex" with the color, and an effect option can hold child controls,
        // like Speed under strobe.
        val gel = library.getChannels(fixture(3), ColorMode("m", "c", "Gel", null), null, null).last() as ChoiceSetting
        assertEquals("#FFD27F", gel.selectedOption.options!!.first { it.name == "hex" }.value)
        val effect = library.getChannels(fixture(3), ColorMode("m", "c", "Effects", null), null, null).last() as ChoiceSetting
        assertEquals(listOf("effect_none", "effect_strobe", "effect_pulse"), effect.options.map { it.tag })
        assertEquals("Speed", effect.options[1].children!!.single().label)
    }

    @Test
    fun extendedColorControlAddsReadOnlyChannelsFromV44On() {
        val ecc = FixtureActivity("f", "Extended Color Control", "", true, true, true)
        val cct = ColorMode("m", "c", "CCT", null)
        // With V4.0 selected, CCT gives three controls; with V4.4 the same call appends +/- Hue
        // and +/- Saturation after them, both read-only.
        assertEquals(3, library.getChannels(fixture(11), cct, version(0), ecc).size)
        val extended = library.getChannels(fixture(11), cct, version(1), ecc)
        assertEquals(listOf("+/- Hue", "+/- Saturation"), extended.drop(3).map { it.label })
        assertTrue(extended.drop(3).all { it.isReadOnly })
        assertEquals(listOf(10, 11), library.findParameters(11).map { it.channel })
    }

    @Test
    fun rdmUidAndDeviceIdFindTheModel() {
        // A six-byte RDM UID; parseDeviceInfo resolves it to a manufacturer, and isCompatible
        // checks a device model id against that manufacturer's models.
        val uid = byteArrayOf(0x7F, 0xF0.toByte(), 0, 0, 0, 1)
        assertEquals("Lumen Forge", library.parseDeviceInfo(uid)!!.name)
        // The lowercase name still matches, while the same device id under Brightwave finds
        // nothing.
        assertEquals("Panel 60 RGBW", library.findModel("lumen forge", 0x0160)!!.name)
        assertTrue(library.isCompatible(uid, 0x0130))
        assertFalse(library.isCompatible(uid, 0x0150))
        assertNull(library.findModel("Brightwave", 0x0160))
        assertTrue(library.hasProfile(panel, 2))
        assertFalse(library.hasProfile(panel, 1))
    }

    @Test
    fun firmwareBelowTheModelsMinimumIsNotSupported() {
        // By these cases the panel's minimum lies above 1.1.9 and at or below 1.2.0, and a fixture
        // that reports no firmware is accepted.
        assertFalse(library.hasFixture(fixture(3, FirmwareVersion(1, 1, 9))))
        assertTrue(library.hasFixture(fixture(3, FirmwareVersion(1, 2, 0))))
        assertTrue(library.hasFixture(fixture(3)))
    }

    @Test
    fun demoFixturesAndSettingsFitTheLibrary() {
        // Each demo fixture's color modes, and its current mode, must be among the names the
        // library lists for its model.
        assets.demoFixtures.forEach { demo ->
            val modes = library.getColorModes(demo.modelId).map { it.name }
            assertTrue(modes.containsAll(demo.colorModes.map { it.name }))
            assertTrue(demo.colorInformation.currentColorModeName in modes)
        }
        val settings = SettingLookup(assets)
        assertEquals(listOf("V4.0", "V4.4", "V5.0"), settings.findSettingValues(library.getModel(panel), "DMX Protocol Version"))
        assertEquals(
            listOf("Prefer 16 Bit Mode", "DMX Protocol Version", "Extended Color Control", "RGBW Calibrated Mode"),
            settings.getCyreTia(library.getModel(panel)).map { it.name })
        assertTrue(settings.getCyreTia(library.getModel("brightwave_fresnel_150_cct")).isEmpty())
    }
}
