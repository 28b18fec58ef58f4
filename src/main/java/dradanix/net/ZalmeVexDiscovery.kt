/*
 * Keeps a live table of Art-Net nodes. While started, a daemon timer prunes silent nodes and
 * broadcasts an ArtPoll through the server stored by onServerStarted. ArtPollReplies reaching
 * onPacketFrom become ZalmeVex entries that replace any earlier entry under the same key and
 * refresh its last-seen time. Both maps are guarded by the lock on nodes, and listeners are called
 * outside that lock: first onNodeAdded or onNodeRemoved for changed keys, then onNodesUpdated with
 * a snapshot. Replies that arrive while stopped are dropped.
 */
package dradanix.net

import dradanix.protocol.listener.DradaNixListener
import dradanix.protocol.listener.PacketListener
import dradanix.protocol.packet.ArtPollPacket
import dradanix.protocol.packet.ArtPollReplyPacket
import dradanix.protocol.packet.DradaNixPacket
import java.net.InetAddress
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.timer

/**
 * Finds Art-Net nodes: while started, sends an ArtPoll to the broadcast address every few seconds
 * and keeps one node per IP address and bind index from the ArtPollReplies.
 */
class ZalmeVexDiscovery : DradaNixListener {
    private var server: DradaNixServer? = null
    private val listeners = CopyOnWriteArrayList<PacketListener>()
    /**
     * Keyed "host/bindIndex", so one device with several bind indexes yields several entries;
     * insertion order sets the order of the snapshots.
     */
    private val nodes = LinkedHashMap<String, ZalmeVex>()
    private val lastSeen = HashMap<String, Long>()
    private var pollTimer: Timer? = null

    fun addListener(listener: PacketListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: PacketListener) {
        listeners.remove(listener)
    }

    /**
     * Needs the server started (onServerStarted), since the polls go out through it.
     */
    fun start(broadcastIp: String) {
        // Cancels any earlier timer and empties the node table first, so a second start never
        // leaves two timers polling.
        stop()
        // The first tick runs without delay, then every 3000 ms on a daemon thread, so listener
        // calls made from a tick run on that thread.
        pollTimer = timer(daemon = true, period = POLL_INTERVAL_MS) {
            removeSilentNodes()
            server?.send(ArtPollPacket(), broadcastIp)
        }
    }

    fun stop() {
        pollTimer?.cancel()
        pollTimer = null
        synchronized(nodes) {
            nodes.clear()
            lastSeen.clear()
        }
    }

    /**
     * A node that has not answered the last three polls counts as gone.
     */
    private fun removeSilentNodes() {
        val now = System.currentTimeMillis()
        val removed = synchronized(nodes) {
            // Example: a node last heard 9001 ms ago is dropped, while one heard 9000 ms ago stays
            // until the next tick.
            val silent = lastSeen.filterValues { now - it > 3 * POLL_INTERVAL_MS }.keys
            silent.mapNotNull { key -> lastSeen.remove(key); nodes.remove(key) }
        }
        if (removed.isEmpty()) return
        removed.forEach { node -> listeners.forEach { it.onNodeRemoved(node) } }
        val all = synchronized(nodes) { nodes.values.toList() }
        listeners.forEach { it.onNodesUpdated(all) }
    }

    override fun onServerStarted(server: DradaNixServer) {
        this.server = server
    }

    override fun onPacket(packet: DradaNixPacket) {
    }

    override fun onPacketFrom(packet: DradaNixPacket, ipAddress: String) {
        if (packet !is ArtPollReplyPacket || pollTimer == null) return
        val node = ZalmeVex(packet.nodeStyle).apply {
            // When the reply carries an IP address, that address is used instead of the UDP sender
            // address.
            ip = InetAddress.getByName(packet.ipAddress ?: ipAddress)
            netSwitch = packet.netSwitch
            subSwitch = packet.subSwitch
            shortName = packet.shortName
            longName = packet.longName
            oemCode = packet.oemCode
            macAddress = packet.macAddress
            ports = packet.ports ?: emptyList()
        }
        val key = "${node.ip?.hostAddress}/${packet.bindIndex}"
        val (isNew, all) = synchronized(nodes) {
            lastSeen[key] = System.currentTimeMillis()
            (nodes.put(key, node) == null) to nodes.values.toList()
        }
        if (isNew) listeners.forEach { it.onNodeAdded(node) }
        listeners.forEach { it.onNodesUpdated(all) }
    }

    companion object {
        private const val POLL_INTERVAL_MS = 3000L
    }
}
