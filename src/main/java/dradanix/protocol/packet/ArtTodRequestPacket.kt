/*
 * Built from a ZalmeVex: it copies the node's net and sub switches and its port list, then writes
 * net at 21, the port count at 23, and one subnet/universe byte per port from offset 24. parse
 * stores at most 25 raw bytes and leaves the constructor-derived properties unchanged.
 */
package dradanix.protocol.packet

import dradanix.net.ZalmeVex
import dradanix.net.DradaNixOpCode
import dradanix.net.PortInfo

@Suppress("unused")
internal class ArtTodRequestPacket(zalmeVex: ZalmeVex) : DradaNixPacket(DradaNixOpCode.ART_TOD_REQUEST) {
    val net: Int = zalmeVex.netSwitch
    val subnet: Int = zalmeVex.subSwitch
    private val ports: List<PortInfo> = zalmeVex.ports

    init {
        val size = 24 + zalmeVex.ports.size
        setData(ByteArray(size))
        writeHeader()
        writeProtocolVersion()
        bytes[21] = net.toByte()
        bytes[23] = ports.size.toByte()

        for (i in ports.indices) {
            // Each port's outUniverse must be set; subnet 1 with universe 4 gives 20.
            bytes[24 + i] = (subnet * 16 + ports[i].outUniverse!!).toByte()
        }
    }

    override fun parse(raw: ByteArray): Boolean {
        // only the first port entry is kept
        setDataTruncated(raw, 25)

        return true
    }

    override fun toString(): String {
        return "ArtTodRequestPacket{" +
                "net=" + net +
                ", subnet=" + subnet +
                ", ports=" + ports.joinToString() +
                '}'.toString() + " HexData: " + data.hexString()
    }
}
