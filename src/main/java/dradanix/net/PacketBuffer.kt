/*
 * Wraps a byte array for reading and writing unsigned bytes and 16-bit values at absolute indexes
 * in either byte order, and for copying ranges in or out. Every method works on the wrapped array
 * directly.
 */
package dradanix.net

class PacketBuffer(private var buffer: ByteArray) {

    companion object {
        /**
         * Maps a signed byte to 0..255, e.g. -1 becomes 255 and 127 stays 127.
         */
        fun unsigned(b: Byte): Int {
            val value = b.toInt()
            return if (value < 0) value + 256 else value
        }
    }

    val length = buffer.size

    val bytes: ByteArray
        get() = buffer

    fun startsWith(bytes: ByteArray, offset: Int, count: Int): Boolean {
        var match = offset + count < buffer.size
        var mi = 0
        var i = offset
        while (mi < count && match) {
            if (buffer[i++] != bytes[mi++]) {
                match = false
            }
        }
        return match
    }

    /**
     * Copies count bytes from start into bs at index 0, allocating an array of size count when bs
     * is null.
     */
    fun read(bs: ByteArray?, start: Int, count: Int): ByteArray {
        var bs = bs
        if (bs == null) {
            bs = ByteArray(count)
        }
        buffer.copyInto(bs, 0, start, start + count)
        return bs
    }

    /**
     * High byte first: bytes 0x12, 0x34 give 0x1234 (4660), while readShortLE reads the same pair
     * as 0x3412.
     */
    fun readShortBE(index: Int): Int {
        return (unsigned(buffer[index]) shl 8) or unsigned(buffer[index + 1])
    }

    fun readShortLE(index: Int): Int {
        return (unsigned(buffer[index + 1]) shl 8) or unsigned(buffer[index])
    }

    fun readByte(index: Int): Int {
        return unsigned(buffer[index])
    }

    fun write(source: ByteArray, start: Int, count: Int) {
        source.copyInto(buffer, start, 0, count)
    }

    fun writeShortBE(value: Int, index: Int) {
        buffer[index] = (value shr 8 and 0xFF).toByte()
        buffer[index + 1] = (value and 0xFF).toByte()
    }

    fun writeShortLE(value: Int, index: Int) {
        buffer[index] = (value and 0xFF).toByte()
        buffer[index + 1] = (value shr 8 and 0xFF).toByte()
    }

    fun writeByte(value: Int, index: Int) {
        buffer[index] = (value and 0xFF).toByte()
    }

    fun hexString(): String {
        val sb = StringBuilder()
        for (b in buffer) {
            // Each byte becomes two lowercase hex digits, so -1 gives ff and 10 gives 0a.
            sb.append((b.toInt() and 0xff).toString(16).padStart(2, '0'))
        }
        return sb.toString()
    }
}
