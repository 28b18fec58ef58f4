/*
 * Builds a fixed 107-byte outgoing packet from the header, the protocol version, and constant byte
 * values at set offsets. parse only keeps the raw bytes and does not check them.
 */
package dradanix.protocol.packet

import dradanix.net.DradaNixOpCode

@Suppress("unused")
class ArtAddressPacket : DradaNixPacket(DradaNixOpCode.ART_ADDRESS) {

    init {
        // The buffer must exist before writeHeader and the writes below, since all of them write
        // into data.
        setData(ByteArray(107));
        writeHeader();
        writeProtocolVersion();
        data.writeByte(127, 12);
        data.writeByte(127, 96);
        data.writeByte(127, 97);
        data.writeByte(127, 98);
        data.writeByte(127, 99);
        data.writeByte(127, 100);
        data.writeByte(127, 101);
        data.writeByte(127, 102);
        data.writeByte(127, 103);
        data.writeByte(127, 104);
        data.writeByte(0x60, 106);
    }

    override fun parse(raw: ByteArray): Boolean {
        setData(raw)
        return true
    }
}
