/*
 * Callbacks for a server having started and for a packet, given either alone or together with an
 * IP address string.
 */
package dradanix.protocol.listener

import dradanix.net.DradaNixServer
import dradanix.protocol.packet.DradaNixPacket

interface DradaNixListener {
    fun onServerStarted(server: DradaNixServer)

    fun onPacket(packet: DradaNixPacket)
    fun onPacketFrom(packet: DradaNixPacket, ipAddress: String)
}
