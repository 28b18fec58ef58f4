/*
 * Reads big-endian unsigned integers and zero-terminated strings out of raw byte arrays; each call
 * takes the buffer and an offset and returns a plain Int, copy or String.
 */
package app.rdm

object ByteReader {

    /**
     * Maps a signed byte to 0..255, so -1 becomes 255.
     */
    private fun Byte.toUnsigned() = if (toInt() < 0) (toInt() + 256) else toInt()

    fun copyRange(data: ByteArray, offset: Int, length: Int) =
        ByteArray(length).also {
            data.copyInto(it, 0, offset, offset + length)
        }

    fun readUint8(data: ByteArray, offset: Int) = data[offset].toUnsigned()

    /**
     * Big-endian: bytes 0x01 0x02 give 1*256+2 = 258.
     */
    fun readUint16(data: ByteArray, offset: Int) =
        data[offset].toUnsigned() * 256 +
                data[offset + 1].toUnsigned()

    fun readUint32(data: ByteArray, offset: Int) =
        data[offset].toUnsigned() * 256 * 256 * 256 +
                data[offset + 1].toUnsigned() * 256 * 256 +
                data[offset + 2].toUnsigned() * 256 +
                data[offset + 3].toUnsigned()

    fun readString(data: ByteArray): String {
        // Text stops at the first zero byte; with none, the whole array is decoded as UTF-8.
        val nullTerminator = data.indexOf(0x00)
        return if (nullTerminator >= 0) {
            data.copyOfRange(0, nullTerminator)
        } else {
            data
        }.decodeToString()
    }
}
