/*
 * Holds what is known about one device identified by its UID: the gateway port it is reached
 * through and a set of device information fields. All of these are mutable, so they can be filled
 * in after the node is created.
 */
package app.rdm

import dradanix.net.PortInfo

class RdmNode(val uid: HexBytes) {

    var gatewayPort: PortInfo? = null

    /**
     * Numeric fields start at 0, and productCategory and gatewayPort start at null, so toString
     * shows these defaults for anything not yet assigned.
     */
    var rdmProtocolVersion = 0
    var deviceModelId = 0
    var productCategory: DeviceType? = null
    var softwareVersionId = 0
    var dmx512Footprint = 0
    var dmx512Personality = 0
    var totalNumberOfDmx512Personalities = 0
    var dmx512startAddress = 0
    var subDeviceCount = 0
    var sensorCount = 0

    companion object {

        /**
         * Wraps the raw bytes as the node's UID via HexBytes.fromBytes; no other field is set.
         */
        fun fromBytes(data: ByteArray): RdmNode {
            return RdmNode(HexBytes.fromBytes(data))
        }

    }

    override fun toString(): String {
        return "RdmNode{" +
                "gatewayPort=" + gatewayPort +
                ", uid=" + uid +
                ", rdmProtocolVersion=" + rdmProtocolVersion +
                ", deviceModelId=" + deviceModelId +
                ", productCategory=" + productCategory +
                ", softwareVersionId=" + softwareVersionId +
                ", dmx512Footprint=" + dmx512Footprint +
                ", dmx512Personality=" + dmx512Personality +
                ", totalNumberOfDmx512Personalities=" + totalNumberOfDmx512Personalities +
                ", dmx512startAddress=" + dmx512startAddress +
                ", subDeviceCount=" + subDeviceCount +
                ", sensorCount=" + sensorCount +
                '}'
    }
}
