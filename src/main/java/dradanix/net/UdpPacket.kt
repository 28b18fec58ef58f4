package dradanix.net

/**
 * UDP packet with its remote address and port
 */
class UdpPacket(
    val ipAddress: String,
    val port: Int,
    val data: ByteArray
)
