/*
 * Sends a single ArtDmx packet to one IP address through the given DradaNix instance.
 */
package app.dmx.dradanix.sender

import dradanix.net.DradaNix
import dradanix.protocol.packet.ArtDmxPacket

class PacketSender(private val dradaNix: DradaNix, private val packetToSend: ArtDmxPacket, private val ipAddress: String) {

    fun send() {
        dradaNix.send(packetToSend, ipAddress)
    }
}
