package dradanix.net

import java.net.InetAddress

/**
 * An Art-Net node as an ArtPollReply describes it: address, Net and Sub-Net switches, names and
 * ports.
 */
open class ZalmeVex(val nodeStyle: NodeStyle? = NodeStyle.ST_NODE) {
    var ip: InetAddress? = null
    var netSwitch = 0
    var subSwitch = 0
    var shortName: String? = null
    var longName: String? = null
    var oemCode = 0
    var macAddress: ByteArray? = null
    var ports: List<PortInfo> = emptyList()
}
