/*
 * Holds one DMX frame in a 530-byte buffer: an 18-byte front part, with the sequence at 12, subnet
 * and universe at 14, net at 15 and the length at 16, followed by up to 512 channel bytes. The
 * public constructor builds an outgoing frame, and setData(ByteArray, Int) then fills the channels
 * and the length field. The internal constructor is for parse, which reads the fields back from
 * raw bytes. toString renders the channels as a bar-graph line.
 */
package dradanix.protocol.packet

import app.fixture.util.logThrowable
import dradanix.net.DradaNixOpCode

class ArtDmxPacket : DradaNixPacket {
    /**
     * Number of channel bytes dmxData returns. For parsed packets it is capped by how many bytes
     * actually follow the 18-byte front.
     */
    private var dataLength = 0
    private var sequenceNumber = 0
    private var net = 0
    private var subnet = 0
    private var universe = 0

    internal constructor() : super(DradaNixOpCode.ART_DMX)
    constructor(net: Int, subnet: Int, universe: Int) : super(DradaNixOpCode.ART_DMX) {
        setData(ByteArray(530))
        writeHeader()
        writeProtocolVersion()
        setNet(net)
        setAddress(subnet, universe)
        data.writeByte(0x02, 13)
    }

    /**
     * Packs subnet into the high nibble and universe into the low nibble of byte 14, e.g. subnet 2
     * and universe 5 give 0x25.
     */
    private fun setAddress(subnet: Int, universe: Int) {
        this.subnet = subnet and 0xf
        this.universe = universe and 0xf
        data.writeByte((subnet shl 4) + universe, 14)
    }

    override fun parse(raw: ByteArray): Boolean {
        setData(raw)

        try {
            sequenceNumber = data.readByte(12)
            subnet = data.readByte(14) shr 4 and 0xf
            universe = (data.readByte(14) and 0xf)
            setNet(data.readByte(15))
            // Takes the smaller of the declared length and the bytes left after offset 18, e.g. a
            // declared 512 in a 200-byte buffer gives 182.
            dataLength = minOf(data.readShortBE(16), raw.size - 18)
            return true
        } catch (exc: IndexOutOfBoundsException) {
            exc.logThrowable()
            return false
        }
    }

    fun getNet(): Int {
        return net
    }

    internal fun getSubnet(): Int {
        return subnet
    }

    internal fun getUniverse(): Int {
        return universe
    }

    /**
     * Copies dataLength bytes from offset 18 into a new array. A packet built by the public
     * constructor returns an empty array until setData is called.
     */
    val dmxData: ByteArray
        get() {
            val channels = ByteArray(dataLength)
            return data.read(channels, 18, dataLength)
        }

    /**
     * This two-argument overload writes numChannels bytes at offset 18 and stores an even length
     * in bytes 16-17, e.g. 5 channels are written but the field says 6. The base
     * setData(ByteArray), by contrast, replaces the whole buffer.
     */
    fun setData(dmxData: ByteArray, numChannels: Int) {
        dataLength = numChannels
        data.write(dmxData, 18, numChannels)
        val length = if (1 == numChannels % 2) numChannels + 1 else numChannels
        data.writeShortBE(length, 16)
    }

    /**
     * Writes byte 15 and also caches the value. Because parse goes through here, parsing writes
     * the value it read back into the buffer.
     */
    fun setNet(net: Int) {
        data.writeByte(net, 15)
        this.net = net
    }

    // Maps a channel value (0-255) to a bar character for the text preview
    private fun toChar(i: Int): Char {
        var res = ' '.code
        // rint rounds (i+1)/32 to the nearest integer, ties to even: 0 gives 0 and a space, 15
        // gives 0.5 and rounds to 0, 127 gives '▄', and 255 gives '█'.
        val fac = Math.rint((i + 1) / 32.0).toInt()

        if (fac == 1) res = '▁'.code
        if (fac == 2) res = '▂'.code
        if (fac == 3) res = '▃'.code
        if (fac == 4) res = '▄'.code
        if (fac == 5) res = '▅'.code
        if (fac == 6) res = '▆'.code
        if (fac == 7) res = '▇'.code
        if (fac == 8) res = '█'.code

        return res.toChar()
    }

    /**
     * Reads a fixed 512 channel bytes from offset 18, not dataLength, so it expects the full
     * 530-byte buffer.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        val sbb = StringBuilder()
        var count = 0
        for (by in data.read(null, 18, 512)) {
            var i = by.toInt()
            count++
            if (count % 50 == 0) {
                sbb.append(count)
            }
            // Bytes are signed, so -1 becomes 255 here.
            if (i < 0) {
                i = i + 256
            }
            i = i and 0xFF
            sb.append(i).append(", ")
            sbb.append(toChar(i))
        }

        return "ArtDmxPacket: numChannels=$dataLength, sequenceNumber=$sequenceNumber, net=$net, subnet=$subnet, universe=$universe, data=\n$sbb"
    }
}
