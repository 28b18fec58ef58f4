package dradanix.net

import dradanix.protocol.packet.ArtAddressPacket
import dradanix.protocol.packet.ArtDmxPacket
import dradanix.protocol.packet.ArtPollPacket
import dradanix.protocol.packet.ArtPollReplyPacket
import dradanix.protocol.packet.ArtRdmPacket
import dradanix.protocol.packet.ArtTodDataPacket
import dradanix.protocol.packet.DradaNixPacket

/**
 * Art-Net 4 opcodes, sent little-endian at bytes 8-9. createPacket gives an empty packet to parse
 * into, or null for the requests that a controller only sends.
 */
enum class DradaNixOpCode(val opCode: Int) {
    ART_POLL(0x2000),
    ART_POLL_REPLY(0x2100),
    ART_DMX(0x5000),
    ART_ADDRESS(0x6000),
    ART_TOD_REQUEST(0x8000),
    ART_TOD_DATA(0x8100),
    ART_TOD_CONTROL(0x8200),
    ART_RDM(0x8300);

    fun createPacket(): DradaNixPacket? = when (this) {
        ART_POLL -> ArtPollPacket()
        ART_POLL_REPLY -> ArtPollReplyPacket()
        ART_DMX -> ArtDmxPacket()
        ART_ADDRESS -> ArtAddressPacket()
        ART_TOD_DATA -> ArtTodDataPacket()
        ART_RDM -> ArtRdmPacket()
        ART_TOD_REQUEST, ART_TOD_CONTROL -> null
    }
}
