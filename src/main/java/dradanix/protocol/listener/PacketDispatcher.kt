/*
 * Binds one opcode to a typed callback. dispatch casts any packet to T without a check, and the
 * cast is erased at runtime, so a packet of the wrong type is not stopped here; it fails later
 * where the callback uses it.
 */
package dradanix.protocol.listener

import dradanix.net.DradaNixOpCode
import dradanix.protocol.packet.DradaNixPacket

class PacketDispatcher<T : DradaNixPacket>(val packetType: DradaNixOpCode, private val listener: Callback<T>) {
    interface Callback<in T> {
        fun onPacket(packet: T, source: String)
    }

    fun dispatch(packet: DradaNixPacket, ipAddress: String) {
        @Suppress("UNCHECKED_CAST") listener.onPacket(packet as T, ipAddress)
    }
}
