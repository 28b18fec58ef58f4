/*
 * Decodes a reply buffer into read-only properties: address bytes 10-13 as a dotted string,
 * switches, OEM code, status, two NUL-terminated names, a report string, style code, bind index
 * and MAC bytes. Port details are delegated to PortInfo.fromPacket, which is given this packet. No
 * code here writes such a buffer; only parse fills the fields.
 */
package dradanix.protocol.packet

import dradanix.net.DradaNixOpCode
import dradanix.net.NodeStyle
import dradanix.net.PortInfo
import dradanix.net.ReportCode

internal class ArtPollReplyPacket : DradaNixPacket(DradaNixOpCode.ART_POLL_REPLY) {
    var ipAddress: String? = null
        private set
    var netSwitch = 0
        private set
    var subSwitch = 0
        private set
    var oemCode = 0
        private set
    var nodeStatus = 0
        private set
    var macAddress: ByteArray? = null
        private set
    var shortName: String? = null
        private set
    var longName: String? = null
        private set
    var reportCode: ReportCode? = null
        private set
    var ports: ArrayList<PortInfo>? = null
        private set
    var nodeStyle: NodeStyle? = null
        private set
    private var dmxIns: ByteArray? = null
    private var dmxOuts: ByteArray? = null
    var bindIndex = 0
        private set
    override fun parse(raw: ByteArray): Boolean {
        setData(raw)

        // toUByte maps each signed byte into 0-255, so the byte -64 prints as 192.
        ipAddress = "${data.bytes[10].toUByte()}.${data.bytes[11].toUByte()}.${data.bytes[12].toUByte()}.${data.bytes[13].toUByte()}"
        netSwitch = data.readByte(18)
        subSwitch = data.readByte(19)
        oemCode = data.readShortBE(20)
        nodeStatus = data.readByte(23)
        // Reads 17 bytes at offset 26 and cuts the name at the first NUL. A NUL at index 0 is not
        // > 0, and with no NUL at all indexOf gives -1, so in both cases the whole field, any
        // zeros included, is decoded.
        val shortName = data.read(null, 26, 17)
        this.shortName = if (shortName.indexOf(0.toByte()) > 0) {
            shortName.copyOfRange(0, shortName.indexOf(0.toByte())).decodeToString()
        } else {
            shortName.decodeToString()
        }

        // The same rule applies to the 64-byte long name at offset 44.
        val longName = data.read(null, 44, 64)
        this.longName = if (longName.indexOf(0.toByte()) > 0) {
            longName.copyOfRange(0, longName.indexOf(0.toByte())).decodeToString()
        } else {
            longName.decodeToString()
        }

        val reportCodeString = data.read(null, 108, 5).decodeToString()
        // ReportCode's fromString receives the 5 raw bytes decoded as text, with any NULs kept.
        reportCode = ReportCode fromString reportCodeString
        bindIndex = data.readByte(211)
        // PortInfo.fromPacket gets this packet after setData, so it sees the new buffer and the
        // fields already set above.
        ports = PortInfo.fromPacket(this)

        val nodeStyleCode = data.readByte(200)
        // Keeps the last NodeStyle whose code matches. With no match, nodeStyle keeps its earlier
        // value, which is null on a fresh packet.
        for (style in NodeStyle.values()) {
            if (nodeStyleCode == style.code) {
                nodeStyle = style
            }
        }

        macAddress = data.read(null, 201, 6)
        return true
    }

    override fun toString(): String {
        return "ArtPollReplyPacket{" +
                "ipAddress=" + ipAddress +
                ", netSwitch=" + netSwitch +
                ", subSwitch=" + subSwitch +
                ", oemCode=" + oemCode +
                ", nodeStatus=" + nodeStatus +
                ", macAddress=" + macAddress?.contentToString() +
                ", shortName=" + shortName +
                ", longName=" + longName +
                ", ports=" + ports?.joinToString() +
                ", nodeStyle=" + nodeStyle +
                ", reportCode=" + reportCode +
                ", dmxIns=" + dmxIns?.contentToString() +
                ", dmxOuts=" + dmxOuts?.contentToString() +
                ", bindIndex=" + bindIndex +
                '}'
    }
}
