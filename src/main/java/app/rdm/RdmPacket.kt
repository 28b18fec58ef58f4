/*
 * Builds and parses RDM messages. One constructor fills in an outgoing request, another decodes
 * and checks received bytes, and toByteArray serialises a packet. Both paths share
 * computeChecksum, which sums the header fields, the two UIDs and the message data block. The wire
 * layout is a 20-byte header, then the data block from offset 20, then a two-byte checksum with
 * the high byte first.
 */
package app.rdm

class RdmPacket {
    private var startCode = 0
    private var subStartCode = 0
    private var messageLength = 0
    private var checksum = 0

    private var destinationUid: HexBytes? = null
    var sourceUid: HexBytes? = null
        private set
    private var transactionNumber = 0
    private var portId = 0
    var responseType: RdmResponseType? = null
        private set
    private var messageCount = 0
    private var subDevice = 0
    var messageDataBlock: MessageDataBlock? = null
        private set

    constructor()

    constructor(
        sourceUid: HexBytes,
        destinationUid: HexBytes,
        commandClass: CommandClass,
        parameterId: ParameterId,
        parameterData: ParameterData?,
        transactionNumber: Int
    ) : super() {
        // Request packets use fixed start codes 0xCC and 0x01, port 1 and sub-device 0, and they
        // leave responseType null.
        startCode = 0xCC
        subStartCode = 0x01
        this.destinationUid = destinationUid
        this.sourceUid = sourceUid
        this.transactionNumber = transactionNumber
        portId = 1
        subDevice = 0
        messageDataBlock = MessageDataBlock(
            commandClass, parameterId, parameterData
        )
    }

    /**
     * Byte 16 holds portId when sending but is read as responseType when parsing, so both are
     * added. A built request has no responseType and a parsed packet keeps portId at 0, which
     * leaves exactly one value counted for that slot. The sum is kept modulo 0x10000 so it fits
     * the two trailing bytes.
     */
    private fun computeChecksum() {
        checksum = ((startCode and 0xFF) + (subStartCode and 0xFF) + (messageLength and 0xFF)
                + destinationUid!!.checksum()
                + sourceUid!!.checksum() + (transactionNumber and 0xFF) + (portId and 0xFF) + (if (responseType != null) ((responseType?.code ?: 0) and 0xFF) else 0) + (messageCount and 0xFF) + (subDevice shr 8 and 0xFF) + (subDevice and 0xFF) + +messageDataBlock!!.computeChecksum()) % 0x10000
    }

    /**
     * The length excludes the two checksum bytes: a 4-byte data block gives 4 + 20 = 24.
     */
    private fun computeMessageLength() {
        messageLength = messageDataBlock!!.toByteArray().size + 20
    }

    val totalLength: Int
        get() = 20 + messageDataBlock!!.getTotalLength() + 2

    /**
     * Length and checksum are recomputed first because the checksum includes messageLength. For a
     * 4-byte block the array is 26 bytes, with the checksum at offsets 24 and 25.
     */
    fun toByteArray(): ByteArray {
        computeMessageLength()
        computeChecksum()
        val length = messageDataBlock!!.toByteArray().size
        val bytes = ByteArray(22 + length)
        bytes[0] = (startCode and 0xFF).toByte()
        bytes[1] = (subStartCode and 0xFF).toByte()
        bytes[2] = (messageLength and 0xFF).toByte()
        // Each UID contributes exactly its first six bytes, so its data must hold at least six.
        destinationUid!!.data!!.copyInto(bytes, 3, 0, 6)
        sourceUid!!.data!!.copyInto(bytes, 9, 0, 6)
        bytes[15] = (transactionNumber and 0xFF).toByte()
        bytes[16] = (portId and 0xFF).toByte()
        bytes[17] = (messageCount and 0xFF).toByte()
        bytes[18] = (subDevice shr 8 and 0xFF).toByte()
        bytes[19] = (subDevice and 0xFF).toByte()
        messageDataBlock!!.toByteArray().copyInto(bytes, 20, 0, length)
        bytes[20 + length] = (checksum shr 8 and 0xFF).toByte()
        bytes[20 + length + 1] = (checksum and 0xFF).toByte()
        return bytes
    }

    override fun toString(): String {
        return "RdmPacket{" +
                "startCode=" + startCode +
                ", subStartCode=" + subStartCode +
                ", messageLength=" + messageLength +
                ", destinationUid=" + destinationUid +
                ", sourceUid=" + sourceUid +
                ", transactionNumber=" + transactionNumber +
                ", portId=" + portId +
                ", responseType=" + responseType +
                ", messageCount=" + messageCount +
                ", subDevice=" + subDevice +
                ", messageDataBlock=" + messageDataBlock +
                ", checksum=" + checksum +
                '}'
    }

    constructor(bytes: ByteArray) {
        // The shortest accepted input is a 20-byte header plus the two checksum bytes.
        require(bytes.size >= 22) { "RDM packet is too short: " + bytes.size + " bytes" }
        startCode = ByteReader.readUint8(bytes, 0)
        subStartCode = ByteReader.readUint8(bytes, 1)
        messageLength = ByteReader.readUint8(bytes, 2)
        // The checksum is read at offset messageLength, so that offset plus two must lie inside
        // the array.
        require(messageLength >= 20 && messageLength + 2 <= bytes.size) {
            "RDM packet message length is invalid: " + messageLength + ", packet size: " + bytes.size
        }
        destinationUid = HexBytes.fromBytes(ByteReader.copyRange(bytes, 3, 6))
        sourceUid = HexBytes.fromBytes(ByteReader.copyRange(bytes, 9, 6))
        transactionNumber = ByteReader.readUint8(bytes, 15)
        // Byte 16 is taken as the response type. If fromCode returns null, the non-null assertion
        // below throws before the data block is parsed.
        responseType = RdmResponseType.fromCode(ByteReader.readUint8(bytes, 16))
        messageCount = ByteReader.readUint8(bytes, 17)
        subDevice = ByteReader.readUint16(bytes, 18)
        messageDataBlock = MessageDataBlock.parse(
            responseType!!, ByteReader.copyRange(bytes, 20, messageLength - 20)
        )
        // Recomputes the checksum from the decoded fields and throws IllegalArgumentException when
        // it differs from the two received checksum bytes.
        computeChecksum()
        require(checksum == ByteReader.readUint16(
            bytes,
            messageLength
        )) { "RDM packet checksum is wrong, reported: " + ByteReader.readUint16(
            bytes,
            messageLength
        ) + ", calculated " + checksum + ", packet: " + this.toString() }
    }
}
