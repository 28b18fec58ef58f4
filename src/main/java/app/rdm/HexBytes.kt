/*
 * Wraps a nullable byte array so it can act as a key that is compared by content, printed as hex
 * and summed.
 */
package app.rdm

class HexBytes {
    /**
     * Stays null until set; checksum then throws, while toString returns an empty string.
     */
    var data: ByteArray? = null

    companion object Factory {
        fun fromBytes(data: ByteArray): HexBytes {
            return HexBytes().also { it.data = data }
        }
    }

    /**
     * Formats the bytes as colon-separated upper-case hex pairs.
     */
    private fun toHex(bytes: ByteArray): String {
        val HEX_ARRAY = "0123456789ABCDEF".toCharArray()
        val joiner = mutableListOf<String>()
        bytes.forEach { byte ->
            val unsignedInt = byte.toInt() and 0xff
            // The upper four bits pick the first digit and the lower four the second, so byte -85
            // (0xAB) prints as AB.
            val high = HEX_ARRAY[unsignedInt ushr 4]
            val low = HEX_ARRAY[unsignedInt and 0x0f]
            joiner.add("$high$low")
        }
        return joiner.joinToString(":")
    }

    /**
     * Adds each byte as 0..255 with no modulo, so bytes FF 01 give 256.
     */
    fun checksum(): Int {
        var sum = 0
        data!!.forEach { sum += (it.toInt() and 0xff) }
        return sum
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HexBytes

        // Two wrappers whose arrays are both null compare equal, and their hash is the same.
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    override fun toString(): String = data?.let { toHex(it) } ?: ""

}
