package dradanix.net

import dradanix.protocol.listener.PacketDispatcher
import dradanix.protocol.packet.DradaNixPacket

/**
 * The one Art-Net access point of the app: the server that sends and receives, and the node
 * discovery, which hears the server's packets.
 */
class DradaNix(private val server: DradaNixServer, val discovery: ZalmeVexDiscovery) {

    init {
        server.addServerListener(discovery)
    }

    val isRunning: Boolean
        get() = server.isRunning()

    fun start() = server.start()

    fun stop() = server.stop()

    fun send(packet: DradaNixPacket, ipAddress: String) = server.send(packet, ipAddress)

    fun addListener(listener: PacketDispatcher<*>) = server.addPacketListener(listener)

    fun removeListener(listener: PacketDispatcher<*>) = server.removePacketListener(listener)
}
