/*
 * Implements Discovery on top of DradaNix. It relays node-list updates to registered listeners,
 * and network discovery runs only while at least one listener is registered. RDM queries send
 * ArtTod packets to a node and tag each returned RDM node with its matching gateway port. Any
 * exception during a query is logged and turns into an empty result.
 */
package app.discovery

import app.scene.model.parameter.TextParameter
import app.fixture.util.KeyedCache
import app.fixture.util.logDebug
import app.fixture.util.logThrowable
import app.rdm.RdmNode
import app.usecase.settings.GetAppSettingUseCase
import dradanix.net.DradaNix
import dradanix.net.ZalmeVex
import dradanix.net.DradaNixOpCode
import dradanix.net.DradaNixRequest
import dradanix.protocol.listener.PacketListener
import dradanix.protocol.packet.ArtTodControlPacket
import dradanix.protocol.packet.ArtTodDataPacket
import dradanix.protocol.packet.ArtTodRequestPacket

class DiscoveryImpl internal constructor(
    private val dradaNix: DradaNix,
    private val getAppSettingUseCase: GetAppSettingUseCase
) : Discovery, PacketListener {

    /**
     * Listeners are keyed by their toString() value.
     */
    private val listeners = KeyedCache<Discovery.Listener>()

    override suspend fun discoverRdmNodes(node: ZalmeVex, useTodControl: Boolean): List<RdmNode> {
        // A caught failure returns emptyList(), so callers cannot tell it apart from a node with
        // no RDM devices.
        return try {
            if (useTodControl) getRdmNodesWithTodControl(node) else getRdmNodesWithTodRequest(node)
        } catch (e: Exception) {
            logThrowable(e)
            emptyList()
        }
    }

    override suspend fun addListener(listener: Discovery.Listener) {
        listeners.put(listener.toString(), listener)
        // Only a listener count of exactly one starts discovery. If starting throws, every
        // listener is dropped and discovery is stopped before the exception is rethrown.
        if (listeners.size() == 1) {
            try {
                startDiscovery()
            } catch (e: Exception) {
                listeners.clear()
                stopDiscovery()
                throw e
            }
        }
    }

    override fun removeListener(listener: Discovery.Listener) {
        listeners.remove(listener.toString())
        // Once the cache is empty, the packet listener is removed and discovery is stopped.
        if (listeners.size() == 0) {
            stopDiscovery()
        }
    }

    override fun onNodeAdded(node: ZalmeVex) {}

    /**
     * Each cached listener receives the same list.
     */
    override fun onNodesUpdated(nodes: List<ZalmeVex>) {
        listeners.values().forEach { it.onNodesChanged(nodes) }
    }

    override fun onNodeRemoved(node: ZalmeVex) {}

    private suspend fun getRdmNodesWithTodControl(node: ZalmeVex): List<RdmNode> {
        return mutableListOf<RdmNode>().apply {
            // Ports are queried one after another, each with its own control packet expecting a
            // single reply.
            node.ports.forEach { port ->
                DradaNixRequest<ArtTodDataPacket>(
                    netArt = dradaNix,
                    requestPacket = ArtTodControlPacket(node.netSwitch, node.subSwitch, port),
                    node = node,
                    responseOpCode = DradaNixOpCode.ART_TOD_DATA,
                    expectedResponses = 1
                ).let { request ->
                    val response = request.execute()
                    // Only the first response packet is evaluated per port
                    response?.get(0)?.let { packet ->
                        packet.rdmNodes.forEach { rdmNode ->
                            val portInfo =
                                node.ports.firstOrNull { it.number == packet.port }
                            // The port is matched by the number that the reply reports. It is null
                            // when no port of the node has that number.
                            rdmNode.gatewayPort = portInfo
                            add(rdmNode)
                        }
                    } ?: logDebug("No response received")

                }
            }
        }
    }

    private suspend fun getRdmNodesWithTodRequest(node: ZalmeVex): List<RdmNode> {
        return mutableListOf<RdmNode>().apply {
            // One request covers the whole node and expects one reply per port. For example, three
            // ports give expectedResponses = 3.
            DradaNixRequest<ArtTodDataPacket>(
                netArt = dradaNix,
                requestPacket = ArtTodRequestPacket(node),
                node = node,
                responseOpCode = DradaNixOpCode.ART_TOD_DATA,
                expectedResponses = node.ports.size
            ).let { request ->
                val response = request.execute()
                // Every received packet contributes its RDM nodes, not just the first.
                response?.forEach { packet ->
                    packet.rdmNodes.forEach { rdmNode ->
                        val portInfo =
                            node.ports.firstOrNull { it.number == packet.port }
                        rdmNode.gatewayPort = portInfo
                        add(rdmNode)
                    }
                } ?: logDebug("No response received")
            }
        }
    }

    private suspend fun startDiscovery() {
        // This object is registered as the discovery listener before discovery starts with the
        // broadcast address.
        dradaNix.discovery.addListener(this)
        // The cast throws if the setting is not a TextParameter. addListener then rolls back.
        dradaNix.discovery.start((getAppSettingUseCase.getAppSetting("broadcast_address") as TextParameter).value)
    }

    private fun stopDiscovery() {
        // The listener is removed before the stop call. addListener's rollback also runs these
        // steps when the start fails.
        dradaNix.discovery.removeListener(this)
        dradaNix.discovery.stop()
    }

}
