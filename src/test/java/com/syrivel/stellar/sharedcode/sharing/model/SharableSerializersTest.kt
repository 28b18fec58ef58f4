/*
 * Checks the kotlinx.serialization JSON forms of shared scene files: a current-shape fixture
 * written and read back inside a whole file, an older fixture shape read into the current model,
 * and colour modes versus the older personalities. file wraps one fixture's JSON in a scene with
 * one node, one port and no groups or looks, and fixture() reaches back to that fixture. The
 * custom serializers are expected to map older fields onto current ones and to throw
 * NullPointerException when a required value is missing.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class SharableSerializersTest {
    private val json = Json
    /**
     * One colour mode's JSON, used both as a colour mode and as an older personality.
     */
    private val mode = """{"name":"CCT","rangeParameters":[],"listParameters":[]}"""
    /**
     * The decoded form of mode.
     */
    private val colorModes = listOf(SharableColorMode("CCT", null, emptyList(), emptyList()))

    /**
     * The fixture text goes in raw, as the single entry of the one port's fixture list.
     */
    private fun file(fixture: String) = """{"platform":"android","version":127,"sharableScene":{"name":"s","location":"l",
        "creationDate":1,"lastEditedDate":2,"isDemo":false,"masterIntensity":1.0,"blackout":false,"currentLookHasChanged":false,
        "iconScale":1.0,"plotWhiteOverlayVisible":false,"groups":[],"looks":[],"dradaNixNodes":[{"shortName":"n","longName":"node",
        "oemCode":null,"ipAddress":"127.0.0.1","macAddress":null,"net":0,"subNet":0,"portCount":1,
        "ports":[{"number":0,"universe":1,"fixtures":[$fixture]}]}]}}"""

    /**
     * Fails with a NullPointerException when the file has no scene.
     */
    private fun Sharable.fixture() = sharableScene!!.dradaNixNodes[0].ports[0].fixtures[0]

    @Test
    fun readsASceneFileWithAFixtureInTheCurrentShapeAndWritesItBack() {
        val fixture = SharableFixture("f1", "Key", true, null, "g", 12, 1, "arri_skypanel_s60", listOf(1, 2), "0102", 0.5f,
            colorInformation = SharableColorInformation("c1", false, "CCT", colorModes), cyreTia = emptyList(),
            firmwareVersion = SharableFirmwareVersion(4, 2, 1))
        val text = json.encodeToString(SharableFixture.SharableFixtureSerializer, fixture)
        // The written form leaves out addedManually and isConnected.
        assertFalse(text.contains("addedManually") || text.contains("isConnected"))

        val sharable = json.decodeFromString(Sharable.serializer(), file(text))
        // The text has no sharableVersion key, yet it reads as 1.
        assertEquals(1, sharable.sharableVersion)
        assertEquals(fixture, sharable.fixture())
        // The port's missing bindIndex reads as 0.
        assertEquals(0, sharable.sharableScene!!.dradaNixNodes[0].ports[0].bindIndex)
    }

    @Test
    fun readsAFixtureInTheOlderShape() {
        // The older shape: customName, a numeric modelId with icon and model names, firmware as
        // separate major and minor, and personalities.
        val old = """{"id":"f1","customName":"Old","isIncludedInScene":true,"footprint":12,"startAddress":1,"modelId":7,
            "iconName":"model_S60","modelName":"S60","modelGroupName":"SkyPanel","uidBytes":[1,2],"uidString":"0102","plotX":null,
            "colorInformation":{"colorControllableId":"c1","blackout":true,"currentPersonalityName":"CCT","personalities":[$mode]},
            "cyreTia":[],"firmwareVersionMajor":2,"firmwareVersionMinor":1}"""
        val fixture = json.decodeFromString(Sharable.serializer(), file(old)).fixture()

        assertEquals("Old", fixture.name)
        // The older model fields become the current string modelId.
        assertEquals("arri_skypanel_s60", fixture.modelId)
        // The missing patch reads as 0, giving 2.1.0.
        assertEquals(SharableFirmwareVersion(2, 1, 0), fixture.firmwareVersion)
        // Personalities become colour modes, and currentPersonalityName becomes the current colour
        // mode name.
        assertEquals(SharableColorInformation("c1", true, "CCT", colorModes), fixture.colorInformation)
        // "name" wins over "customName"
        val both = old.replace("\"customName\"", "\"name\":\"New\",\"customName\"")
        assertEquals("New", json.decodeFromString(SharableFixture.SharableFixtureSerializer, both).name)
        // A null minor version throws instead of reading as 0.
        assertThrows(NullPointerException::class.java) {
            json.decodeFromString(SharableFixture.SharableFixtureSerializer, old.replace("\"firmwareVersionMinor\":1", "\"firmwareVersionMinor\":null"))
        }
    }

    @Test
    fun colorModeWinsOverPersonalityAndOneOfThemIsRequired() {
        val other = mode.replace("CCT", "HSI")
        val info = """{"colorControllableId":"c","blackout":false,"currentColorModeName":"HSI","colorModes":[$other],
            "currentPersonalityName":"CCT","personalities":[$mode]}"""
        // With both present, the colour mode fields win over the personality fields.
        val decoded = json.decodeFromString(SharableColorInformation.SharableColorInformationSerializer, info)
        assertEquals("HSI", decoded.currentColorModeName)
        assertEquals("HSI", decoded.colorModes.single().name)
        // The written form holds no personality field.
        assertFalse(json.encodeToString(SharableColorInformation.SharableColorInformationSerializer, decoded).contains("personalit"))

        // A preset's older personality key reads as its colour mode.
        val preset = """{"id":"p","name":"n","creationDate":5,"description":"d","personality":$mode}"""
        assertEquals(SharablePreset("p", "n", 5, "d", colorModes[0]),
            json.decodeFromString(SharablePreset.SharablePresetSerializer, preset))

        // A preset with neither colour mode nor personality throws NullPointerException, as does
        // colour information with neither.
        assertThrows(NullPointerException::class.java) {
            json.decodeFromString(SharablePreset.SharablePresetSerializer, """{"id":"p","colorMode":null}""")
        }
        assertThrows(NullPointerException::class.java) {
            json.decodeFromString(SharableColorInformation.SharableColorInformationSerializer, """{"colorControllableId":"c"}""")
        }
    }
}
