/*
 * Turns raw bytes into a packet. It checks the length and the 8-byte header, reads the opcode
 * little-endian at 8, and hands the whole array to the matching DradaNixOpCode's createPacket and
 * parse. Every failure returns null.
 */
package dradanix.protocol.packet

import app.fixture.util.logInfo
import app.fixture.util.logThrowable
import app.fixture.util.logWarning
import dradanix.net.DradaNixOpCode
import dradanix.net.PacketBuffer

@Suppress("unused")
object PacketParser {
    private fun parseByOpCode(opCode: Int, data: ByteArray): DradaNixPacket? {
        // The first matching opcode whose createPacket is non-null decides the result, and a
        // failed parse returns null at once. A null createPacket logs the type and falls through
        // to later constants.
        for (code in DradaNixOpCode.values()) {
            if (opCode == code.opCode) {
                val packet = code.createPacket()
                if (packet != null) {
                    if (packet.parse(data)) return packet
                    return null
                } else {
                    "packet type valid, but not yet supported: $code".logInfo()
                }
            }
        }

        return null
    }

    infix fun parse(raw: ByteArray): DradaNixPacket? {
        try {
            val buffer = PacketBuffer(raw)

            // Buffers of 10 bytes or fewer are rejected, which keeps the opcode read at 8-9 in
            // range.
            if (buffer.length > 10) {
                if (buffer.startsWith(DradaNixPacket.getHeader(), 0, 8)) {
                    return parseByOpCode(buffer.readShortLE(8), raw)
                } else {
                    "invalid header".logWarning()
                }
            } else {
                "invalid packet length: ${buffer.length}".logWarning()
            }
        } catch (exc: Exception) {
            // Any exception, including one thrown by a subclass parse, is logged and turned into
            // null.
            exc.logThrowable()
        }

        return null
    }
}
