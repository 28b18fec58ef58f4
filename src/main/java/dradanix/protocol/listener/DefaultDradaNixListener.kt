/*
 * Implements every DradaNixListener callback as a no-op, so an open subclass can override only the
 * events it cares about and ignore the rest.
 */
package dradanix.protocol.listener

import dradanix.net.DradaNixServer
import dradanix.protocol.packet.DradaNixPacket

@Suppress("unused")
internal open class DefaultDradaNixListener : DradaNixListener {
    override fun onPacket(packet: DradaNixPacket) {
        // Do nothing
    }

    override fun onPacketFrom(packet: DradaNixPacket, ipAddress: String) {
        // Do nothing
    }

    override fun onServerStarted(server: DradaNixServer) {
        // Do nothing
    }
}
