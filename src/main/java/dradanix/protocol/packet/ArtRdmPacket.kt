/*
 * Wraps an RdmPacket in a frame: a 24-byte front part, with the version at 12, net at 21, command
 * at 22 and the subnet/universe byte at 23, followed by the RDM bytes minus their first byte. The
 * four-argument constructor copies a given RdmPacket in. parse rebuilds an RdmPacket from the tail
 * of the raw bytes and stores it through the same setRdmPacket.
 */
package dradanix.protocol.packet

import app.rdm.RdmPacket
import dradanix.net.DradaNixOpCode

class ArtRdmPacket : DradaNixPacket {
    private var rdmVersion = 0
    private var net = 0
    private var subnet = 0
    private var universe = 0
    private var command = 0

    var rdmPacket: RdmPacket? = null
        private set

    constructor() : super(DradaNixOpCode.ART_RDM)

    constructor(net: Int, subnet: Int, universe: Int, rdmPacket: RdmPacket) : super(DradaNixOpCode.ART_RDM) {
        // Sized for the 24-byte front plus the RDM frame without its first byte, e.g. a 26-byte
        // RdmPacket gives 49 bytes.
        val data = ByteArray(24 + rdmPacket.totalLength - 1)

        // setData must run first. The later writes touch disjoint offsets (0-11, 12, 21, 23 and 24
        // onward), so their order among themselves does not matter.
        setData(data)
        setNet(net)
        setAddress(subnet, universe)
        writeHeader()
        writeProtocolVersion()
        setRdmVersion(1)
        setRdmPacket(rdmPacket)
    }

    private fun setAddress(subnet: Int, universe: Int) {
        this.subnet = subnet
        this.universe = universe
        // subnet 1 and universe 3 give 19.
        data.writeByte(subnet * 16 + universe, 23)
    }

    private fun setNet(net: Int) {
        this.net = net
        data.writeByte(net, 21)
    }

    private fun setRdmPacket(value: RdmPacket) {
        rdmPacket = value
        // Skips byte 0 of value.toByteArray() and copies bytes 1 through totalLength-1, so
        // toByteArray must be at least totalLength long.
        val data = ByteArray(rdmPacket!!.totalLength - 1)
        value.toByteArray().copyInto(data, 0, 1, data.size + 1)

        // When called from parse, this writes the RDM bytes back over offset 24 of the parsed
        // buffer.
        this.data.write(data, 24, data.size)
    }

    private fun setRdmVersion(rdmVer: Int) {
        rdmVersion = rdmVer
        data.writeByte(rdmVer, 12)
    }

    override fun parse(raw: ByteArray): Boolean {
        setData(raw)
        rdmVersion = data.readByte(12)
        net = data.readByte(21)
        command = data.readByte(22)

        // e.g. byte 0x25 gives subnet 2 and universe 5.
        subnet = data.readByte(23) / 16
        universe = data.readByte(23) and 0xf

        // The RDM start code is not carried in the Art-Net frame, so it is put back in front
        val rdmFrameRaw = ByteArray(data.length - 24 + 1)
        rdmFrameRaw[0] = 0xCC.toByte()
        data.bytes.copyInto(rdmFrameRaw, 1, 24, data.length)

        return try {
            val rdmFrame = RdmPacket(rdmFrameRaw)
            setRdmPacket(rdmFrame)
            true
        } catch (ex: IllegalArgumentException) {
            false
        }
    }

    override fun toString(): String {
        return "ArtRdmPacket{" +
                "rdmVer=" + rdmVersion +
                ", net=" + net +
                ", subnet=" + subnet +
                ", universe=" + universe +
                ", command=" + command +
                ", rdmPacket=" + rdmPacket +
                '}'
    }
}
