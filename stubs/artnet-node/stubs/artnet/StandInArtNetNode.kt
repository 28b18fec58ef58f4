// A stand-in for an Art-Net node device, for tests: a UDP socket on a loopback address that answers
// like an Art-Net 4 node with RDM fixtures behind its one output port (written from the public
// Art-Net 4 and ANSI E1.20 RDM standards).
// ArtPoll / ArtAddress -> ArtPollReply; ArtTodRequest / ArtTodControl -> ArtTodData with the given
// UIDs; ArtRdm GET/SET -> ArtRdm response (SET values are kept, so a later GET returns them;
// unknown parameters get a NACK); ArtDmx frames are kept in dmxFrames.
package stubs.artnet

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class StandInArtNetNode(
    address: String,
    port: Int,
    val devices: List<Device>,
    private val net: Int = 0,
    private val subNet: Int = 0,
    private val universe: Int = 1,
) : AutoCloseable {

    class Sensor(val type: Int, val unit: Int, val prefix: Int, val description: String, var value: Int)

    class Device(
        val uid: ByteArray,
        val modelId: Int = 0x0101,
        val footprints: List<Int> = listOf(8, 16),
        val sensors: List<Sensor> = emptyList(),
        /** Manufacturer-specific PIDs with a one-byte value. */
        val settings: MutableMap<Int, Int> = HashMap(),
    ) {
        var personality = 1
        var startAddress = 1
        var identify = false
    }

    /** Whole ArtDmx datagrams as received. */
    val dmxFrames = CopyOnWriteArrayList<ByteArray>()
    private val ip = InetAddress.getByName(address)
    private val socket = DatagramSocket(InetSocketAddress(ip, port))
    val port: Int get() = socket.localPort

    init {
        thread(isDaemon = true, name = "stand-in Art-Net node") {
            val buffer = ByteArray(2048)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (e: SocketException) {
                    break
                }
                val data = packet.data.copyOfRange(0, packet.length)
                if (data.size < 12 || String(data, 0, 8, Charsets.US_ASCII) != "Art-Net\u0000") continue
                answer(data)?.forEach { socket.send(DatagramPacket(it, it.size, packet.socketAddress)) }
            }
        }
    }

    override fun close() = socket.close()

    private fun u8(b: ByteArray, i: Int) = b[i].toInt() and 0xFF
    private fun u16(b: ByteArray, i: Int) = (u8(b, i) shl 8) or u8(b, i + 1)
    private fun put16(b: ByteArray, i: Int, v: Int) {
        b[i] = (v shr 8).toByte(); b[i + 1] = v.toByte()
    }
    private val portAddress get() = (subNet shl 4) or universe

    private fun header(opCode: Int, size: Int) = ByteArray(size).also {
        "Art-Net\u0000".toByteArray(Charsets.US_ASCII).copyInto(it)
        it[8] = opCode.toByte(); it[9] = (opCode shr 8).toByte()
        it[11] = 14
    }

    private fun answer(data: ByteArray): List<ByteArray>? = when (u8(data, 8) or (u8(data, 9) shl 8)) {
        // ArtPoll and ArtAddress get the same reply here, and ArtAddress's programming fields
        // (names, net, switches) are ignored, whereas a real node applies them before replying.
        0x2000, 0x6000 -> listOf(pollReply())
        0x8000 -> if (u8(data, 21) == net && (0 until u8(data, 23)).any { u8(data, 24 + it) == portAddress }) listOf(todData()) else null
        0x8200 -> if (u8(data, 21) == net && u8(data, 23) == portAddress) listOf(todData()) else null
        0x8300 -> rdm(data)?.let { listOf(it) }
        // Every ArtDmx frame is kept whatever universe it addresses, whereas a real node outputs
        // only frames for its own port address.
        0x5000 -> { dmxFrames.add(data); null }
        else -> null
    }

    private fun pollReply() = header(0x2100, 239).also {
        ip.address.copyInto(it, 10)
        it[14] = 0x36; it[15] = 0x19
        it[18] = net.toByte(); it[19] = subNet.toByte()
        put16(it, 20, 0x1234)
        "Stand-in node".toByteArray().copyInto(it, 26)
        "Stand-in Art-Net node for tests".toByteArray().copyInto(it, 44)
        "#0001 [0001] Power On Tests Successful".toByteArray().copyInto(it, 108)
        put16(it, 172, 1)
        it[174] = 0x80.toByte()
        it[182] = 0x80.toByte()
        it[190] = universe.toByte()
        byteArrayOf(0x02, 0, 0, 0, 0, 0x01).copyInto(it, 201)
        it[211] = 1
    }

    private fun todData() = header(0x8100, 28 + 6 * devices.size).also {
        it[12] = 1; it[13] = 1; it[20] = 1
        it[21] = net.toByte(); it[23] = portAddress.toByte()
        put16(it, 24, devices.size)
        it[27] = devices.size.toByte()
        devices.forEachIndexed { i, d -> d.uid.copyInto(it, 28 + 6 * i) }
    }

    /** The RDM message starts at 24, without its start code 0xCC. */
    private fun rdm(data: ByteArray): ByteArray? {
        // The request's checksum is never checked and its port address is not matched, whereas an
        // E1.20 responder ignores a message with a bad checksum.
        val request = byteArrayOf(0xCC.toByte()) + data.copyOfRange(24, data.size)
        val device = devices.firstOrNull { it.uid.contentEquals(request.copyOfRange(3, 9)) } ?: return null
        val pd = request.copyOfRange(24, 24 + u8(request, 23))
        val (type, reply) = parameter(device, u8(request, 20) == 0x30, u16(request, 21), pd)
        val length = 24 + reply.size
        val response = ByteArray(length + 2)
        response[0] = 0xCC.toByte(); response[1] = 1; response[2] = length.toByte()
        request.copyInto(response, 3, 9, 15)
        device.uid.copyInto(response, 9)
        response[15] = request[15]
        response[16] = type.toByte()
        response[18] = request[18]; response[19] = request[19]
        response[20] = (u8(request, 20) + 1).toByte()
        response[21] = request[21]; response[22] = request[22]
        response[23] = reply.size.toByte()
        reply.copyInto(response, 24)
        put16(response, length, (0 until length).sumOf { u8(response, it) })
        return header(0x8300, 24 + length + 1).also {
            it[12] = 1; it[21] = net.toByte(); it[23] = portAddress.toByte()
            response.copyInto(it, 24, 1)
        }
    }

    private fun ack(vararg bytes: Int) = 0 to ByteArray(bytes.size) { bytes[it].toByte() }
    private fun nack(reason: Int) = 2 to byteArrayOf(0, reason.toByte())
    private fun text(s: String) = s.toByteArray().map { it.toInt() }.toIntArray()

    /** Returns the response type (0 ACK, 2 NACK) and the parameter data. */
    private fun parameter(d: Device, set: Boolean, pid: Int, pd: ByteArray): Pair<Int, ByteArray> = when {
        pid == 0x0060 && !set -> ack(1, 0, d.modelId shr 8, d.modelId and 0xFF, 0x01, 0x01, 0, 0, 0, 1,
            d.footprints[d.personality - 1] shr 8, d.footprints[d.personality - 1] and 0xFF, d.personality, d.footprints.size,
            d.startAddress shr 8, d.startAddress and 0xFF, 0, 0, d.sensors.size)
        pid == 0x0050 && !set -> ack(*(listOf(0x0080, 0x00E0, 0x00E1, 0x00F0, 0x0200, 0x0201, 0x1000) + d.settings.keys)
            .flatMap { listOf(it shr 8, it and 0xFF) }.toIntArray())
        pid == 0x0051 && !set -> u16(pd, 0).let { p ->
            if (p in d.settings) ack(p shr 8, p and 0xFF, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xFF, 0, 0, 0, 0, *text("Setting $p"))
            else nack(6)
        }
        pid == 0x0080 && !set -> ack(*text("Stand-in fixture"))
        pid == 0x00E0 && set -> if (u8(pd, 0) in 1..d.footprints.size) { d.personality = u8(pd, 0); ack() } else nack(6)
        pid == 0x00E0 -> ack(d.personality, d.footprints.size)
        pid == 0x00E1 && !set -> u8(pd, 0).let { p ->
            if (p in 1..d.footprints.size) ack(p, d.footprints[p - 1] shr 8, d.footprints[p - 1] and 0xFF, *text("Mode $p")) else nack(6)
        }
        pid == 0x00F0 && set -> if (u16(pd, 0) in 1..512) { d.startAddress = u16(pd, 0); ack() } else nack(6)
        pid == 0x00F0 -> ack(d.startAddress shr 8, d.startAddress and 0xFF)
        pid == 0x1000 && set -> if (pd.size == 1) { d.identify = pd[0].toInt() != 0; ack() } else nack(1)
        pid == 0x1000 -> ack(if (d.identify) 1 else 0)
        (pid == 0x0200 || pid == 0x0201) && !set -> d.sensors.getOrNull(u8(pd, 0))?.let { s ->
            if (pid == 0x0200) ack(u8(pd, 0), s.type, s.unit, s.prefix, 0, 0, 0xFF, 0xFF, 0, 0, 0xFF, 0xFF, 0, *text(s.description))
            else ack(u8(pd, 0), s.value shr 8, s.value and 0xFF, 0, 0, 0, 0, 0, 0)
        } ?: nack(6)
        pid in d.settings && set -> { d.settings[pid] = u8(pd, 0); ack() }
        pid in d.settings -> ack(d.settings[pid]!!)
        else -> nack(0)
    }
}
