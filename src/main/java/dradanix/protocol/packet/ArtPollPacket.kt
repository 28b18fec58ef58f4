/*
 * Builds a 14-byte poll packet whose byte 12 carries two reply flags. parse decodes them from the
 * first 14 bytes of the raw data.
 */
package dradanix.protocol.packet

import dradanix.net.DradaNixOpCode

class ArtPollPacket : DradaNixPacket(DradaNixOpCode.ART_POLL) {
    private var replyOnce = true
    private var replyDirect = true

    init {
        setData(ByteArray(14))
        writeHeader()
        writeProtocolVersion()
        setReplyMode(replyOnce, replyDirect)
    }

    private fun setReplyMode(replyOnce: Boolean, replyDirect: Boolean) {
        this.replyOnce = replyOnce
        this.replyDirect = replyDirect
        // Bit 1 is set when replyOnce is false, and bit 0 when replyDirect is true; the defaults
        // (true, true) give 1.
        val replyMode = (if (replyOnce) 0 else 2) or (if (replyDirect) 1 else 0)
        this.data.writeByte(replyMode, 12)
    }

    override fun parse(raw: ByteArray): Boolean {
        setDataTruncated(raw, 14)
        val replyMode = data.readByte(12)
        // Infix and binds tighter than ==, so these two lines test that bit 1 is clear and that
        // bit 0 is set.
        replyOnce = 2 and replyMode == 0
        replyDirect = 1 == replyMode and 0x1

        return true
    }

    override fun toString(): String {
        return type.toString() + ": reply once:" + replyOnce + " direct: " + replyDirect
    }
}
