/*
 * Describes the ports of one node as parsed from an ArtPollReplyPacket. fromPacket reads a port
 * count and then per-port bytes at fixed offsets, building one PortInfo per port whose protocol
 * and statuses are decoded through PortProtocol, PortOutputStatus and PortInputStatus. The
 * secondary constructor builds a port from an output universe alone. equals and hashCode cover all
 * nine fields.
 */
package dradanix.net

import dradanix.protocol.packet.ArtPollReplyPacket

/**
 * number is mutable and feeds hashCode, so changing it while the port is a key in a hashed set or
 * map breaks lookup.
 */
class PortInfo private constructor(
    var number: Int?,
    private val portType: PortProtocol?,
    val canOutput: Boolean,
    private val canInput: Boolean,
    val outUniverse: Int?,
    private val inUniverse: Int?,
    private val outputStatus: PortOutputStatus?,
    private val inputStatus: PortInputStatus?,
    val bindIndex: Int?
) {
    /**
     * Leaves number, portType, the statuses and bindIndex null, sets both direction flags to false
     * and sets inUniverse to 0.
     */
    constructor(outUniverse: Int) : this(number = null, portType = null, canOutput = false, canInput = false, outUniverse, 0, outputStatus = null, inputStatus = null, bindIndex = null) {
    }

    companion object {

        // An ArtPollReply describes at most four ports (offsets 174 to 193)
        private const val MAX_PORTS = 4

        internal fun fromPacket(packet: ArtPollReplyPacket): ArrayList<PortInfo> {
            val buffer = PacketBuffer(packet.bytes)
            // The count is a big-endian 16-bit value; anything above four is capped, so reads stay
            // within the four per-port slots.
            val numPorts = minOf(buffer.readShortBE(172), MAX_PORTS)
            val ports = ArrayList<PortInfo>()
            for (i in 0 until numPorts) {
                // Port i reads its flag byte at 174+i: bit 0x80 means output, 0x40 means input,
                // and the low six bits hold the protocol code, e.g. 0xC5 gives both directions and
                // code 5.
                val flag = buffer.readByte(i + 174)
                val canOutput = (flag and 0x80) > 0
                val canInput = (flag and 0x40) > 0
                val portType = PortProtocol.fromCode(flag and 0x3f)
                var outUniverse: Int? = null
                var inUniverse: Int? = null
                var outStatus: PortOutputStatus? = null
                var inStatus: PortInputStatus? = null
                // Universe and status stay null for a direction the port lacks; only the low four
                // bits of the universe byte are kept, so 0x23 gives 3.
                if (canOutput) {
                    outUniverse = buffer.readByte(i + 190) and 0xf
                    outStatus = PortOutputStatus.fromValue(buffer.readByte(i + 182))
                }
                if (canInput) {
                    inUniverse = buffer.readByte(i + 186) and 0xf
                    inStatus = PortInputStatus.fromValue(buffer.readByte(i + 178))
                }
                // Port numbers are 1-based, and every port shares the packet's bindIndex.
                ports.add(PortInfo(i + 1, portType, canOutput, canInput, outUniverse, inUniverse, outStatus, inStatus, packet.bindIndex))
            }
            return ports
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as PortInfo
        if (number != other.number) return false
        if (portType != other.portType) return false
        if (canOutput != other.canOutput) return false
        if (canInput != other.canInput) return false
        if (outUniverse != other.outUniverse) return false
        if (inUniverse != other.inUniverse) return false
        if (outputStatus != other.outputStatus) return false
        if (inputStatus != other.inputStatus) return false
        return bindIndex == other.bindIndex
    }

    override fun hashCode(): Int {
        var result = number ?: 0
        result = 31 * result + (portType?.hashCode() ?: 0)
        result = 31 * result + canOutput.hashCode()
        result = 31 * result + canInput.hashCode()
        result = 31 * result + (outUniverse ?: 0)
        result = 31 * result + (inUniverse ?: 0)
        result = 31 * result + (outputStatus?.hashCode() ?: 0)
        result = 31 * result + (inputStatus?.hashCode() ?: 0)
        result = 31 * result + (bindIndex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Port{" +
                "number=" + number +
                ", portType=" + portType +
                ", canOutput=" + canOutput +
                ", canInput=" + canInput +
                ", outUniverse=" + outUniverse +
                ", inUniverse=" + inUniverse +
                ", outputStatus=" + outputStatus +
                ", inputStatus=" + inputStatus +
                ", bindIndex=" + bindIndex +
                '}'.toString()
    }
}
