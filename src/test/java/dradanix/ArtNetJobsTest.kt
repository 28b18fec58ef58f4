/*
 * Runs the app's DradaNix Art-Net stack against a StandInArtNetNode over loopback UDP. It covers
 * node discovery, a table-of-devices request, RDM GET and SET with ACK and NACK replies, the bytes
 * of an outgoing ArtDmx frame, and the packet parser. Each test instance binds the node to a free
 * port, gives that port to the DradaNix server and starts the server in init. tearDown stops
 * discovery and the server and closes the node's socket.
 */
package dradanix

import app.dradanix.socket.DradaNixSocketImpl
import app.rdm.CommandClass
import app.rdm.HexBytes
import app.rdm.ParameterData
import app.rdm.ParameterId
import app.rdm.RdmRequest
import app.rdm.RdmResponse
import dradanix.net.DradaNix
import dradanix.net.DradaNixOpCode
import dradanix.net.DradaNixRequest
import dradanix.net.DradaNixServer
import dradanix.net.PortInfo
import dradanix.net.ZalmeVex
import dradanix.net.ZalmeVexDiscovery
import dradanix.protocol.listener.PacketListener
import dradanix.protocol.packet.ArtDmxPacket
import dradanix.protocol.packet.ArtTodDataPacket
import dradanix.protocol.packet.ArtTodRequestPacket
import dradanix.protocol.packet.PacketParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rdm.parameter.data.DeviceInfoParameterData
import rdm.parameter.data.Dmx512AddressParameterData
import rdm.parameter.data.SensorRequestParameterData
import rdm.parameter.data.SensorValueParameterData
import stubs.artnet.StandInArtNetNode
import java.net.InetAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ArtNetJobsTest {
    private val loopback = "127.0.0.1"
    /**
     * Two fixtures differing only in the last UID byte; the RDM tests address uids[1].
     */
    private val uids = listOf(byteArrayOf(0x12, 0x34, 0, 0, 0, 1), byteArrayOf(0x12, 0x34, 0, 0, 0, 2))
    /**
     * Port 0 lets the system pick a free port; node.port reads back the one chosen.
     */
    private val node = StandInArtNetNode(loopback, 0, uids.map {
        StandInArtNetNode.Device(it, sensors = listOf(StandInArtNetNode.Sensor(0, 1, 0, "LED", 47)))
    }, universe = 3)
    private val dradaNix = DradaNix(DradaNixServer(DradaNixSocketImpl(), 0, node.port, false), ZalmeVexDiscovery())
    /**
     * Built by hand rather than discovered, so the TOD test does not wait for a poll reply.
     */
    private val zalmeVex = ZalmeVex().apply {
        ip = InetAddress.getByName(loopback)
        ports = listOf(PortInfo(3))
    }

    init {
        dradaNix.start()
    }

    @After
    fun tearDown() {
        dradaNix.discovery.stop()
        dradaNix.stop()
        node.close()
    }

    /**
     * runBlocking waits for the suspending execute; the request targets uids[1] and passes the
     * same 3 as the node's universe.
     */
    private fun rdm(commandClass: CommandClass, pid: ParameterId, data: ParameterData? = null): RdmResponse = runBlocking {
        RdmRequest(7, dradaNix, loopback, 0, 0, 3, HexBytes.fromBytes(uids[1]), "fixture", commandClass, pid, data, 2, 1).execute()
    }

    @Test
    fun discoveryFindsTheNodeFromItsPollReply() {
        // The listener runs on another thread; the future carries the node across, and get fails
        // after 5 seconds instead of hanging.
        val found = CompletableFuture<ZalmeVex>()
        dradaNix.discovery.addListener(object : PacketListener {
            override fun onNodeAdded(node: ZalmeVex) { found.complete(node) }
            override fun onNodesUpdated(nodes: List<ZalmeVex>) {}
            override fun onNodeRemoved(node: ZalmeVex) {}
        })
        dradaNix.discovery.start(loopback)

        val node = found.get(5, TimeUnit.SECONDS)
        assertEquals(loopback, node.ip!!.hostAddress)
        assertEquals("Stand-in node", node.shortName)
        // The stub writes 0x1234 as its OEM code and reports one output port on universe 3.
        assertEquals(0x1234, node.oemCode)
        assertEquals(1, node.ports.size)
        assertEquals(3, node.ports[0].outUniverse)
        assertTrue(node.ports[0].canOutput)
    }

    @Test
    fun todRequestListsTheUidsBehindThePort() {
        val replies = runBlocking {
            DradaNixRequest<ArtTodDataPacket>(dradaNix, ArtTodRequestPacket(zalmeVex), zalmeVex, DradaNixOpCode.ART_TOD_DATA, 1).execute()
        }

        // UIDs come back in the order the stub lists its devices.
        assertEquals(uids.map { HexBytes.fromBytes(it) }, replies!!.single().rdmNodes.map { it.uid })
        assertEquals(3, replies.single().universe)
    }

    @Test
    fun rdmGetDeviceInfoParses() {
        val response = rdm(CommandClass.GET_COMMAND, ParameterId.DEVICE_INFO)

        val info = response.parameterData as DeviceInfoParameterData
        // Personality 1 of the default footprints 8 and 16 gives 8; two footprints make two
        // personalities; each device has one sensor.
        assertEquals(8, info.dmx512Footprint)
        assertEquals(2, info.totalPersonalities)
        assertEquals(1, info.sensorCount)
    }

    @Test
    fun rdmSetStartAddressReachesTheFixture() {
        assertTrue(rdm(CommandClass.SET_COMMAND, ParameterId.DMX_START_ADDRESS, Dmx512AddressParameterData(301)).successful)

        // Only the addressed device changes; the other keeps the default start address 1.
        assertEquals(301, node.devices[1].startAddress)
        assertEquals(1, node.devices[0].startAddress)
    }

    @Test
    fun rdmSensorValueParses() {
        val response = rdm(CommandClass.GET_COMMAND, ParameterId.SENSOR_VALUE, SensorRequestParameterData(0))

        // 47 is the value given to sensor 0 of each device.
        assertEquals(47, (response.parameterData as SensorValueParameterData).presentValue)
    }

    @Test
    fun rdmNackIsAnErrorWithItsReason() {
        // 600 is outside the range 1 to 512 that the stub accepts, so it NACKs, and the response's
        // error carries this reason text.
        val response = rdm(CommandClass.SET_COMMAND, ParameterId.DMX_START_ADDRESS, Dmx512AddressParameterData(600))

        assertFalse(response.successful)
        assertEquals("Value for given Parameter out of allowable range or not supported.", response.error)
    }

    @Test
    fun artDmxFrameArrivesWithHeaderAddressAndEvenLength() {
        dradaNix.send(ArtDmxPacket(0, 0, 3).apply { setData(byteArrayOf(10, 20, 30), 3) }, loopback)

        // The frame lands on the node's receive thread, so poll for up to 3 seconds.
        val deadline = System.currentTimeMillis() + 3000
        while (node.dmxFrames.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val frame = node.dmxFrames.single()
        // Worked frame: the ID, then opcode 0x5000 low byte first, then protocol version 14 high
        // byte first.
        assertEquals("Art-Net\u0000", String(frame, 0, 8))
        assertArrayEquals(byteArrayOf(0x00, 0x50, 0, 14), frame.copyOfRange(8, 12))
        // From offset 14: universe 3, net 0, length 4 because 3 data bytes round up to an even
        // count, then 10, 20, 30 and a padding 0.
        assertArrayEquals(byteArrayOf(0x03, 0, 0, 4, 10, 20, 30, 0), frame.copyOfRange(14, 22))
        // 530 = 18 header bytes + 512 channel bytes, though the length field says 4.
        assertEquals(530, frame.size)
    }

    @Test
    fun parserRejectsShortAndForeignPackets() {
        // The eight-byte ID alone, with no opcode, is too short and gives null.
        assertNull(PacketParser.parse("Art-Net\u0000".toByteArray()))
        // A foreign ID gives null even with an opcode and version after it.
        assertNull(PacketParser.parse("Other-Net\u0000\u0000\u0020\u0000\u000e".toByteArray()))
        // Round trip through the packet's own bytes; one data byte is padded to two.
        val dmx = PacketParser.parse(ArtDmxPacket(1, 2, 5).apply { setData(byteArrayOf(7), 1) }.bytes) as ArtDmxPacket
        assertEquals(1, dmx.getNet())
        assertArrayEquals(byteArrayOf(7, 0), dmx.dmxData)
    }
}
