/*
 * Holds one stored node connection record tied to a scene, covering its names, network position
 * and port count. Data classes compare array properties by reference, so equals and hashCode are
 * written out here to compare the MAC bytes by content. Both methods cover the same eleven fields,
 * and they must be kept in step when fields change.
 */
package com.syrivel.stellar.storage.model

/**
 * Database representation of an dradanix node connection
 */
data class DBZalmeVex(
    val id: String,
    val sceneId: String,
    val isConnected: Boolean,
    val shortName: String,
    val longName: String,
    val oemCode: Int?,
    val ipAddress: String,
    val macAddress: ByteArray?,
    val net: Int,
    val subNet: Int,
    val portCount: Int
) {
    // The MAC address is compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check above ensures that this cast cannot fail.
        other as DBZalmeVex

        if (id != other.id) return false
        if (sceneId != other.sceneId) return false
        if (isConnected != other.isConnected) return false
        if (shortName != other.shortName) return false
        if (longName != other.longName) return false
        if (oemCode != other.oemCode) return false
        if (ipAddress != other.ipAddress) return false
        // Two null MAC addresses count as equal, but a null and a present one do not.
        if (macAddress != null) {
            if (other.macAddress == null) return false
            if (!macAddress.contentEquals(other.macAddress)) return false
        } else if (other.macAddress != null) return false
        if (net != other.net) return false
        if (subNet != other.subNet) return false
        return portCount == other.portCount
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sceneId.hashCode()
        result = 31 * result + isConnected.hashCode()
        result = 31 * result + shortName.hashCode()
        result = 31 * result + longName.hashCode()
        // A null OEM code adds 0 to the hash, the same as an OEM code of 0.
        result = 31 * result + (oemCode ?: 0)
        result = 31 * result + ipAddress.hashCode()
        // contentHashCode pairs with contentEquals in equals, so equal byte arrays give equal
        // hashes, as hash maps and sets require.
        result = 31 * result + (macAddress?.contentHashCode() ?: 0)
        result = 31 * result + net
        result = 31 * result + subNet
        result = 31 * result + portCount
        return result
    }
}
