/*
 * Parse-only packet. It reads flags, port, bind index, net, an availability flag and the
 * subnet/universe byte, then a 16-bit count and a list of 6-byte UIDs starting at offset 28, each
 * turned into an RdmNode via RdmNode.fromBytes.
 */
package dradanix.protocol.packet

import app.rdm.RdmNode
import dradanix.net.DradaNixOpCode

/**
 * This class does not support PortAddressing with more than 4 bits (0-F) and handles them as if they were only 4 bits per subnet / universe.
 */
class ArtTodDataPacket : DradaNixPacket(DradaNixOpCode.ART_TOD_DATA) {

    private var rdmStandardSupported: Boolean = false
    var port: Int = 0
        private set
    private var bindIndex: Int = 0
    var net: Int = 0
        private set
    var subnet: Int = 0
        private set
    var universe: Int = 0
        private set
    var todUnavailable: Boolean = false
        private set
    private var rdmDeviceCount: Int = 0
    private var indexNumber: Int = 0
    private var rdmUidCount: Int = 0
    /**
     * parse appends here without clearing first, so parsing twice on one instance collects the
     * nodes of both buffers.
     */
    val rdmNodes = ArrayList<RdmNode>()

    override fun parse(raw: ByteArray): Boolean {
        setData(raw)

        rdmStandardSupported  = data.readByte(12) == 0x01

        port = data.readByte(13)

        bindIndex = data.readByte(20)

        net = data.readByte(21)

        todUnavailable = data.readByte(22) != 0

        // e.g. byte 0x37 gives subnet 3 and universe 7.
        subnet = data.readByte(23) / 16
        universe = data.readByte(23) and 0xf

        // This 16-bit value is only stored and printed; byte 27 alone sets how many UIDs the loop
        // reads.
        rdmDeviceCount = data.readShortBE(24)
        indexNumber = data.readByte(26)

        rdmUidCount = data.readByte(27)

        // Takes the count from byte 27 as it is. UID i starts at 28 + 6*i, so the third starts at
        // 40.
        for (i in 0 until rdmUidCount) {
            val macAddress = ByteArray(6)

            // A new 6-byte array is made for each UID, so no two nodes are built from a shared
            // array.
            val uid = data.read(macAddress, 28 + i * 6, 6)

            rdmNodes.add(RdmNode.fromBytes(uid))
        }

        return true
    }

    override fun toString(): String {
        return "ArtTodDataPacket{" +
                "rdmStandardSupported=" + rdmStandardSupported +
                ", port=" + port +
                ", bindIndex=" + bindIndex +
                ", net=" + net +
                ", subnet=" + subnet +
                ", universe=" + universe +
                ", todNotAvailableOrDiscoveryIsIncomplete=" + todUnavailable +
                ", numberOfRdmDevicesDiscovered=" + rdmDeviceCount +
                ", indexNumber=" + indexNumber +
                ", numberOfRDMUIDsInThisPacket=" + rdmUidCount +
                ", rdmNodes=" + rdmNodes +
                '}'.toString() + data.toString()
    }

}
