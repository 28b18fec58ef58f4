package app.lightcontrol

import app.dradanix.socket.DradaNixSocketImpl
import app.fixture.model.FirmwareVersion
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureSensor
import app.fixture.model.MeasurementType
import app.fixture.model.OutPort
import app.io.service.FixtureController
import app.mapping.SettingLookup
import app.scene.model.parameter.BooleanParameter
import dradanix.net.DradaNix
import dradanix.net.DradaNixServer
import dradanix.net.ZalmeVexDiscovery
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.artnet.StandInArtNetNode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The real light controller, RDM settings and sensors, discovery and DMX output against the
 * stand-in node. The node sits on a loopback address of its own; the app reaches it only through
 * the broadcast_address setting and the stored node's IP (the Art-Net port is a constructor
 * argument of DradaNixServer, here the stand-in's).
 */
@RunWith(RobolectricTestRunner::class)
class LightJobsTest {
    private val ip = "127.0.0.2"
    /**
     * Two devices whose UIDs differ only in the last byte, 1 and 2, each with one setting at 0 and
     * two sensors.
     */
    private val devices = listOf(1, 2).map {
        StandInArtNetNode.Device(
            byteArrayOf(0x7F, 0xF0.toByte(), 0, 0, 0, it.toByte()), modelId = 0x0160,
            footprints = listOf(3, 6, 3, 6, 5, 10), settings = mutableMapOf(0x8010 to 0),
            sensors = listOf(StandInArtNetNode.Sensor(0, 1, 0, "NTC LedEngine", 47), StandInArtNetNode.Sensor(1, 5, 3, "U-Main [V]", 2345))
        )
    }
    private val standIn = StandInArtNetNode(ip, 0, devices, universe = 3)
    private val dradaNix = DradaNix(DradaNixServer(DradaNixSocketImpl(), 0, standIn.port, false), ZalmeVexDiscovery())
    private val world = LightWorld(ip)
    /**
     * connect() runs while the field is built, so every test starts connected.
     */
    private val controller = world.lightController(dradaNix).apply { connect() }

    @After
    fun tearDown() {
        controller.disconnect()
        standIn.close()
    }

    /**
     * Discovers fixtures on the world's single node; quick is passed as the second argument and
     * the third is always true.
     */
    private fun discoverFixtures(quick: Boolean = false) = runBlocking {
        controller.setFixtureState(world.nodes.single(), quick, true)
    }

    @Test
    fun nodeDiscoveryStoresTheStandInWithItsOutputPort() {
        // The callback may run on another thread, so a latch with a 5 s timeout shows whether it
        // ran.
        val done = CountDownLatch(1)
        runBlocking { controller.runOnDevice("s1") { done.countDown() } }

        assertTrue(done.await(5, TimeUnit.SECONDS))
        val node = world.nodes.single()
        assertEquals(listOf("Stand-in node", ip, "s1"), listOf(node.shortName, node.ipAddress, node.sceneId))
        assertTrue(node.isConnected)
        assertEquals(listOf(1 to 3), world.ports.map { it.number to it.universe })
        assertEquals(node.id, world.ports.single().zalmeVexId)
    }

    @Test
    fun rdmDiscoveryAddsEachFixtureOnceWithItsDeviceInfoAndColorModes() {
        world.node(ip)
        discoverFixtures()
        // The second, quick discovery must not add the devices again: two fixtures remain, and the
        // second is named with a (1) suffix.
        discoverFixtures(quick = true)

        assertEquals(listOf("Panel 60 RGBW", "Panel 60 RGBW (1)"), world.fixtures.map { it.name })
        val fixture = world.fixtures.first()
        // The UID string is the device's six bytes in hex, separated by colons.
        assertEquals(listOf(1, 3, LightWorld.PANEL, "7F:F0:00:00:00:01"), listOf(fixture.footprint, fixture.dmxAddress, fixture.modelId, fixture.uid.string))
        assertEquals(FirmwareVersion(0, 0, 1), fixture.definition)
        assertTrue(fixture.isPatched && fixture.isLocked)
        assertEquals("CCT", world.infos.first { it.colorControllableId == fixture.id }.currentColorModeName)
        assertEquals(7, world.modes.count { it.colorInformationId == world.infos.first().id })
    }

    @Test
    fun startAddressSettingBlinkAndSensorsReachTheFixture() = runBlocking {
        world.node(ip)
        discoverFixtures()
        val fixture = world.fixtures[1]

        controller.setStartAddress(fixture.id, 100)
        // Only the second device moves; the first stays at 1.
        assertEquals(100 to 1, devices[1].startAddress to devices[0].startAddress)
        assertEquals(100, world.fixtures[1].footprint)
        assertFalse(world.fixtures[1].isVirtual)
        // A refused address leaves the fixture at its address and its DMX output on.
        assertThrows(FixtureController.StartAddressException::class.java) { runBlocking { controller.setStartAddress(fixture.id, 600) } }
        assertEquals(100 to false, world.fixtures[1].footprint to world.fixtures[1].isVirtual)

        // Built on the world's assets and RDM requests, this settings controller turns the
        // calibrated mode on by writing 1 to the device's setting.
        val settings = CyreTiaControllerImpl(dradaNix, SettingLookup(world.assets), world.rdmRequests(), world.getProfile)
        settings.setSetting(fixture, FixtureActivity(fixture.id, "RGBW Calibrated Mode", "", true, true, true))
        assertEquals(1, devices[1].settings[0x8010])
        // An app-side setting without an RDM parameter sends nothing.
        settings.setSetting(fixture, FixtureActivity(fixture.id, "Prefer 16 Bit Mode", "", true, true, true))

        controller.setBlinking(fixture, true)
        assertTrue(devices[1].identify)
        controller.setBlinking(fixture, false)
        assertFalse(devices[1].identify)

        // Sensor names and types come from the app's own mapping, not from the device's
        // descriptions; the reading 2345 becomes 2.345.
        assertEquals(
            // A millivolt reading keeps its fraction.
            listOf(FixtureSensor("Temp. Light Engine", 47.0, MeasurementType.TEMPERATURE), FixtureSensor("Voltage - Mains", 2.345, MeasurementType.VOLTAGE)),
            FixtureSensorControllerImpl(dradaNix, world.rdmRequests()).importFavorites(fixture)
        )
    }

    @Test
    fun colourArrivesAsDmxBytesIn8And16BitToTheNodeOrTheBroadcastAddress() {
        // Channel values are given by name, as fractions of full.
        world.values.putAll(mapOf("Dimmer" to 1.0, "Red" to 1.0, "Green" to 0.5, "Blue" to 0.0, "White" to 0.25))
        world.node(ip)
        val output = world.dmxOutput(dradaNix)

        output.loadFixtures(listOf(world.fixture("f8", 10, 5, "RGBW")), null)
        // In 8 bits, dimmer and red at 1.0 give 0xFF (-1 as a signed byte), green at 0.5 gives
        // 0x80 (-128), blue gives 0 and white at 0.25 gives 0x40 (64), in slots 10 to 14 of the
        // first frame.
        assertArrayEquals(byteArrayOf(-1, -1, -128, 0, 64), frameSlots(0, 10, 5))

        world.fixtures.clear()
        world.nodes.single().ipAddress = "127.0.0.9"
        (world.settings["dmx_broadcast_mode"] as BooleanParameter).value = true
        (world.settings["use_16_bit_by_default"] as BooleanParameter).value = true
        output.loadFixtures(listOf(world.fixture("f16", 10, 10, "RGBW")), null)
        // In 16 bits each channel takes a coarse and a fine byte: 1.0 is FF FF, 0.5 is 80 00, 0.25
        // is 40 00, which fills ten slots from slot 10.
        assertArrayEquals(byteArrayOf(-1, -1, -1, -1, -128, 0, 0, 0, 64, 0), frameSlots(1, 10, 10))

        // Two universes sent in one pass to the one broadcast address both go out.
        world.ports += OutPort("port2", "n1", 2, 4, 1)
        output.loadFixtures(listOf(world.fixture("u3", 1, 5, "RGBW"), world.fixture("u4", 1, 5, "RGBW").apply { portId = "port2" }), null)
        // The first two frames come from the earlier loads; after them, byte 14 must take both 3
        // and 4.
        waitFor { standIn.dmxFrames.drop(2).map { it[14].toInt() }.toSet() == setOf(3, 4) }
    }

    @Test
    fun pinnedFixtureBlinksByItsDmxOutputUntilItsBlinkingEnds() = runBlocking {
        world.values["Dimmer"] = 1.0
        world.node(ip)
        val fixture = world.fixture("pinned", 1, 5, "RGBW").apply { isPinned = true; isDisabled = true }

        controller.setBlinking(fixture, true)
        // While the fixture blinks, slot 1 (frame byte 18) alternates between 0 and 0xFF.
        waitFor { standIn.dmxFrames.map { it[18].toInt() }.toSet() == setOf(0, -1) }
        fixture.isDisabled = false
        // Once the fixture is enabled and a pause has passed, slot 1 must end at 0xFF with
        // isVirtual false.
        Thread.sleep(700)
        waitFor { !fixture.isVirtual && standIn.dmxFrames.last()[18].toInt() == -1 }
        // No device was asked to identify at any point.
        assertFalse(devices.any { it.identify })

        // blinking again, and unpatched while its output is off: it gets its output back
        fixture.isDisabled = true
        controller.setBlinking(fixture, true)
        // Blinking a disabled fixture sets isVirtual, and unpatching it must clear that.
        waitFor { fixture.isVirtual }
        fixture.isPatched = false
        waitFor { !fixture.isVirtual }
    }

    /**
     * Polls every 10 ms for up to 5 s, then asserts once more, so a timeout fails the test with
     * the condition still false.
     */
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(check())
    }

    /** DMX slots [first] to first + count - 1 of the stand-in's [index]th ArtDmx frame. */
    private fun frameSlots(index: Int, first: Int, count: Int): ByteArray {
        // Waits up to 3 s for the frame at index to exist. ArtDmx keeps the universe's low byte at
        // offset 14 and the DMX data from offset 18, and slots count from 1, so slot 10 is byte
        // 27.
        val deadline = System.currentTimeMillis() + 3000
        while (standIn.dmxFrames.size <= index && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val frame = standIn.dmxFrames[index]
        assertEquals(3, frame[14].toInt())
        return frame.copyOfRange(18 + first - 1, 18 + first - 1 + count)
    }
}
