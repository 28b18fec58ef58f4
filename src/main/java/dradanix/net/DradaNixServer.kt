/*
 * Runs a packet server over a DradaNixSocket: start opens the socket on port and, for each
 * datagram PacketParser can parse, logs it and passes it to every server listener and then to each
 * dispatcher whose packetType matches. send addresses a packet's bytes to sendPort, sends only
 * while the socket is open, logs the outcome and notifies server listeners. Both directions share
 * packetLog, which is written only when loggingActive is true. onServerStarted fires once inside
 * start, so listeners added after that never receive it.
 */
package dradanix.net

import app.fixture.model.MessageException
import app.fixture.util.KeyedCache
import app.fixture.util.currentTimeMillis
import app.fixture.util.logInfo
import app.language.UiString
import dradanix.protocol.listener.DradaNixListener
import dradanix.protocol.listener.PacketDispatcher
import dradanix.protocol.packet.DradaNixPacket
import dradanix.protocol.packet.PacketParser

class DradaNixServer(
    private val socket: DradaNixSocket,
    private val port: Int,
    private val sendPort: Int,
    private val loggingActive: Boolean
) : ZalmeVex(NodeStyle.ST_SERVER) {

    /**
     * logPacket caps this list at 200 entries, dropping the oldest first, and getPacketLog returns
     * this same mutable list.
     */
    private val packetLog = ArrayList<LogEntry>(200)
    /**
     * Both caches are keyed by the listener's toString(), and removal looks up that same string.
     */
    private val serverListeners = KeyedCache<DradaNixListener>()
    private val packetListeners = KeyedCache<PacketDispatcher<*>>()

    fun getPacketLog(): ArrayList<LogEntry> = packetLog

    fun isRunning(): Boolean = socket.isOpen()

    fun addServerListener(listener: DradaNixListener) {
        serverListeners.put(listener.toString(), listener)
    }

    fun removePacketListener(listener: PacketDispatcher<*>) {
        packetListeners.remove(listener.toString())
    }

    fun addPacketListener(listener: PacketDispatcher<*>) {
        packetListeners.put(listener.toString(), listener)
    }

    private fun logPacket(packet: DradaNixPacket, ipAddress: String, incoming: Boolean, wasSent: Boolean) {
        if (loggingActive) {
            // An outgoing packet that was not sent reads '--> <type> <address> WAS NOT SENT',
            // followed by the packet's text on an indented line.
            val content = (if (incoming) "<--" else "-->") + " " + packet.type + " " + ipAddress + (if (wasSent) "" else " WAS NOT SENT") + "\n    " + packet

            packetLog.add(LogEntry(currentTimeMillis(), content, packet.bytes.toString()))

            // Keep only the latest 200 entries
            while (packetLog.size > 200) {
                packetLog.removeAt(0)
            }
            logInfo(content)
        }
    }

    fun send(dradaNixPacket: DradaNixPacket, ipAddress: String) {
        val packet = UdpPacket(ipAddress, sendPort, dradaNixPacket.bytes)
        val wasSent = if (socket.isOpen()) {
            // If the socket invokes onError during send, the MessageException propagates out of
            // send before logging or notification.
            socket.send(packet, { throw MessageException(UiString.NETWORK_CONNECTION_ERROR.text, it) })
            true
        } else false
        logPacket(dradaNixPacket, ipAddress, false, wasSent)
        // Listeners hear about outgoing packets even when the socket was closed and nothing was
        // sent.
        for (dradaNixServerListener in serverListeners.values()) {
            dradaNixServerListener.onPacket(dradaNixPacket)
        }
    }

    fun start() {
        if (socket.isOpen() == false) {
            // Data that PacketParser cannot parse (null) is dropped without logging or notifying
            // anyone.
            socket.start(port) { packet ->
                PacketParser.parse(packet.data)?.let { dradaNixPacket ->
                    logPacket(dradaNixPacket, packet.ipAddress, true, true)
                    when (dradaNixPacket.type) {
                        DradaNixOpCode.ART_POLL -> {
                        }
                        else -> {
                        }
                    }
                    for (dradaNixServerListener in serverListeners.values()) {
                        dradaNixServerListener.onPacketFrom(dradaNixPacket, packet.ipAddress)
                    }
                    for (dradaNixPacketListener in packetListeners.values()) {
                        if (dradaNixPacketListener.packetType == dradaNixPacket.type) {
                            dradaNixPacketListener.dispatch(dradaNixPacket, packet.ipAddress)
                        }
                    }
                }
            }
            logInfo("Art-Net server started")
            for (dradaNixServerListener in serverListeners.values()) {
                dradaNixServerListener.onServerStarted(this)
            }
        } else {
            logInfo("Art-Net server was already running")
        }
    }

    fun stop() {
        socket.close()
    }
}
