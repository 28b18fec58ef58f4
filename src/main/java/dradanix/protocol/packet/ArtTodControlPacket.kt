/*
 * Builds a 24-byte packet holding net at 21, a fixed 0x01 at 22, and subnet with the port's
 * outUniverse at 23. parse only stores the raw bytes, so net, subnet and port keep their
 * constructor values.
 */
package dradanix.protocol.packet

import dradanix.net.DradaNixOpCode
import dradanix.net.PortInfo

class ArtTodControlPacket(val net: Int, val subnet: Int, val port: PortInfo) : DradaNixPacket(DradaNixOpCode.ART_TOD_CONTROL) {

    init {
        setData(ByteArray(24))
        writeHeader()
        writeProtocolVersion()
        bytes[21] = net.toByte()
        bytes[22] = 0x01
        // outUniverse must be non-null or !! throws; subnet 2 with universe 3 gives 35.
        bytes[23] = (subnet * 16 + port.outUniverse!!).toByte()
    }

    override fun parse(raw: ByteArray): Boolean {
        setData(raw)
        return true
    }

    override fun toString(): String {
        return "ArtTodControlPacket{" +
                "net=" + net +
                ", subnet=" + subnet +
                ", port=" + port.toString() +
                '}'.toString() + " HexData:" + data.hexString()
    }
}
