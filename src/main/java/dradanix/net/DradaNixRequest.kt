package dradanix.net

import dradanix.protocol.listener.PacketDispatcher
import dradanix.protocol.packet.DradaNixPacket
import kotlinx.coroutines.delay

/**
 * Sends one Art-Net packet to a node and collects the replies of responseOpCode that come from
 * that node's IP address, until expectedResponses have arrived. Each try waits about 3 s; retries
 * are the tries after the first.
 */
class DradaNixRequest<T : DradaNixPacket>(
    private val netArt: DradaNix,
    private val requestPacket: DradaNixPacket,
    private val node: ZalmeVex,
    private val responseOpCode: DradaNixOpCode,
    private val expectedResponses: Int,
    private val retries: Int = 2,
) : PacketDispatcher.Callback<T> {
    private val responses = ArrayList<T>()
    private val dispatcher = PacketDispatcher(responseOpCode, this)

    /**
     * Null when no reply came at all; fewer than expectedResponses when only some came.
     */
    suspend fun execute(): List<T>? {
        val ipAddress = node.ip!!.hostAddress!!
        netArt.addListener(dispatcher)
        try {
            for (i in 0..retries) {
                netArt.send(requestPacket, ipAddress)
                for (j in 0..99) {
                    delay(30)
                    if (received() >= expectedResponses) break
                }
                if (received() >= expectedResponses) break
            }
        } finally {
            netArt.removeListener(dispatcher)
        }
        return synchronized(responses) { responses.toList() }.ifEmpty { null }
    }

    private fun received() = synchronized(responses) { responses.size }

    override fun onPacket(packet: T, source: String) {
        if (source != node.ip?.hostAddress) return
        synchronized(responses) { responses.add(packet) }
    }
}
