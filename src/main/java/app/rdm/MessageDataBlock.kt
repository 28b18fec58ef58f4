/*
 * Builds and parses an RDM message block: a command class byte, a two-byte parameter ID, a length
 * byte, then the parameter data. toByteArray writes this layout and computeChecksum sums the same
 * bytes. parse reads the layout back and lets ParameterDataFactory pick the payload subclass.
 */
package app.rdm

import rdm.parameter.data.EmptyParameterData

class MessageDataBlock(
    private val commandClass: CommandClass,
    val parameterId: ParameterId,
    parameterData: ParameterData?,
) {

    /**
     * A null payload becomes an EmptyParameterData, so later code reads data without null checks.
     */
    val parameterData = parameterData ?: EmptyParameterData()

    private val parameterDataLength = this.parameterData.data.size

    fun getTotalLength(): Int {
        // The four header bytes come before the payload, so two data bytes give a length of 6.
        return parameterDataLength + 4
    }

    fun computeChecksum(): Int {
        // Adds the header bytes that toByteArray writes to the unsigned data sum. For example,
        // command class 0x20, ID 0x0060 and no data give 0x20 + 0x00 + 0x60 + 0 = 0x80.
        return (commandClass.code and 0xFF) +
                ((parameterId.value shr 8) and 0xFF) +
                (parameterId.value and 0xFF) +
                (parameterDataLength and 0xFF) +
                parameterData.computeChecksum()
    }

    fun toByteArray(): ByteArray {
        val bytes = ByteArray(parameterData.data.size + 4)
        bytes[0] = (commandClass.code and 0xFF).toByte()
        bytes[1] = ((parameterId.value shr 8) and 0xFF).toByte()
        bytes[2] = (parameterId.value and 0xFF).toByte()
        bytes[3] = (parameterDataLength and 0xFF).toByte()
        parameterData.data.copyInto(bytes, 4, 0, parameterData.data.size)
        return bytes
    }

    override fun toString(): String {
        return "MessageDataBlock{" +
                "commandClass=" + commandClass +
                ", parameterId=" + parameterId +
                ", parameterDataLength=" + parameterDataLength +
                ", parameterData=" + parameterData +
                "}"
    }

    companion object {
        /**
         * The byte array must hold exactly one block. If its size is not the length byte plus
         * four, parse throws IllegalArgumentException. The !! throws if the first byte matches no
         * command class.
         */
        fun parse(responseType: RdmResponseType, bytes: ByteArray): MessageDataBlock {
            val parameterId = ParameterId.fromValue(ByteReader.readUint16(bytes, 1))
            val parameterDataLength = ByteReader.readUint8(bytes, 3)
            if (bytes.size != parameterDataLength + 4) {
                throw IllegalArgumentException("MessageDataBlock has wrong length!")
            }
            return MessageDataBlock(
                commandClass = CommandClass.fromValue(ByteReader.readUint8(bytes, 0))!!,
                parameterId = parameterId,
                parameterData = ParameterDataFactory.create(
                    parameterId = parameterId,
                    responseType = responseType,
                    data = ByteReader.copyRange(bytes, 4, parameterDataLength),
                )
            )
        }
    }
}
