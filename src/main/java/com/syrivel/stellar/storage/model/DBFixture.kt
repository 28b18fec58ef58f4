/*
 * Holds one stored fixture record: its scene, port and optional group, start address and
 * footprint, model, device UID as both bytes and a string, optional plot position, firmware
 * version and several flags. Equality and hashing are written by hand so that the UID byte array
 * counts by its contents, letting two records built separately compare equal and work as keys in
 * hash sets and maps.
 */
package com.syrivel.stellar.storage.model

/**
 * The generated copy() is shallow, so a copy shares the same uidBytes array as its source.
 */
data class DBFixture(
    val id: String,
    val name: String,
    val sceneId: String,
    val portId: String,
    val isIncludedInScene: Boolean,
    val isConnected: Boolean,
    val groupId: String?,
    val footprint: Int,
    val startAddress: Int,
    val modelId: String,
    val uidBytes: ByteArray,
    val uidString: String,
    val plotX: Float?,
    val plotY: Float?,
    val doNotSendDMX: Boolean,
    val isBlinking: Boolean,
    val firmwareVersionMajor: Int,
    val firmwareVersionMinor: Int,
    val firmwareVersionRevision: Int,
    val addedManually: Boolean
) {
    // uidBytes is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        // The same instance skips the field-by-field walk below.
        if (this === other) return true
        // Null or any other class gives false, and since data classes can't be subclassed, only
        // another DBFixture gets past this check.
        if (javaClass != other?.javaClass) return false

        // The cast can't fail after the class check; it smart-casts other so its fields can be
        // read.
        other as DBFixture

        if (id != other.id) return false
        if (name != other.name) return false
        if (sceneId != other.sceneId) return false
        if (portId != other.portId) return false
        if (isIncludedInScene != other.isIncludedInScene) return false
        if (isConnected != other.isConnected) return false
        if (groupId != other.groupId) return false
        if (footprint != other.footprint) return false
        if (startAddress != other.startAddress) return false
        if (modelId != other.modelId) return false
        // Two arrays each made as byteArrayOf(1, 2) pass here, though == on them would be false.
        if (!uidBytes.contentEquals(other.uidBytes)) return false
        if (uidString != other.uidString) return false
        if (plotX != other.plotX) return false
        if (plotY != other.plotY) return false
        if (doNotSendDMX != other.doNotSendDMX) return false
        if (isBlinking != other.isBlinking) return false
        if (firmwareVersionMajor != other.firmwareVersionMajor) return false
        if (firmwareVersionMinor != other.firmwareVersionMinor) return false
        if (firmwareVersionRevision != other.firmwareVersionRevision) return false
        return addedManually == other.addedManually
    }

    /**
     * This must agree with equals: every field compared there feeds in here as result = 31 *
     * result + fieldHash, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + sceneId.hashCode()
        result = 31 * result + portId.hashCode()
        result = 31 * result + isIncludedInScene.hashCode()
        result = 31 * result + isConnected.hashCode()
        // A null field adds 0, so null and non-null values still hash in a fixed way.
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + footprint
        result = 31 * result + startAddress
        result = 31 * result + modelId.hashCode()
        // contentHashCode pairs with contentEquals above, because the array's own hashCode differs
        // for each instance and would split equal fixtures across hash buckets.
        result = 31 * result + uidBytes.contentHashCode()
        result = 31 * result + uidString.hashCode()
        result = 31 * result + (plotX?.hashCode() ?: 0)
        result = 31 * result + (plotY?.hashCode() ?: 0)
        result = 31 * result + doNotSendDMX.hashCode()
        result = 31 * result + isBlinking.hashCode()
        result = 31 * result + firmwareVersionMajor
        result = 31 * result + firmwareVersionMinor
        result = 31 * result + firmwareVersionRevision
        result = 31 * result + addedManually.hashCode()
        return result
    }
}
