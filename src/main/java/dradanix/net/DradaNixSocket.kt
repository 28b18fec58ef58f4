package dradanix.net

/**
 * UDP socket interface for Art-Net communication
 */
interface DradaNixSocket {
    /**
     * Every received datagram is handed to onPacketReceived; send reports failures through
     * onError.
     */
    fun start(port: Int, onPacketReceived: (UdpPacket) -> Unit)
    fun close()
    fun send(packet: UdpPacket, onError: (Exception) -> Unit)
    fun isOpen(): Boolean
}
