/*
 * Base class holding a packet's opcode and its PacketBuffer. data is lateinit, so subclasses must
 * call setData before writeHeader or any read, or the access throws. writeHeader writes the 8-byte
 * header plus the opcode little-endian at 8, and writeProtocolVersion writes 14 big-endian at 10.
 */
package dradanix.protocol.packet

import dradanix.net.DradaNixOpCode
import dradanix.net.PacketBuffer

abstract class DradaNixPacket internal constructor(type: DradaNixOpCode) {
    lateinit var data: PacketBuffer
    val type: DradaNixOpCode

    init {
        this.type = type
    }

    fun setData(data: ByteArray) {
        this.data = PacketBuffer(data)
    }

    /**
     * Copies only the first length bytes when the input is longer. Shorter or equal input is used
     * as it is, so the buffer can end up shorter than length.
     */
    fun setDataTruncated(bytes: ByteArray, length: Int) {
        val truncated = ByteArray(length)
        if (bytes.size > length) {
            System.arraycopy(bytes, 0, truncated, 0, length)
        } else {
            setData(bytes)
            return
        }
        setData(truncated)
    }

    protected fun writeHeader() {
        data.write(HEADER, 0, 8)
        data.writeShortLE(type.opCode, 8)
    }

    protected fun writeProtocolVersion() {
        data.writeShortBE(14, 10)
    }

    abstract fun parse(raw: ByteArray): Boolean
    val bytes: ByteArray
        get() = data.bytes

    companion object {
        private val HEADER = "Art-Net\u0000".encodeToByteArray()
        fun getHeader(): ByteArray {
            return HEADER
        }
    }

}
