/*
 * Holds a parameter description in one of two forms. The ParameterId constructor builds a request
 * whose data is only the id, with both limits at zero and no description. The byte-array
 * constructor parses a received description and fills every field from the payload.
 */
package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.ParameterData
import app.rdm.ParameterId

/**
 * Parameter description data: either a request for one parameter id or a parsed description.
 */
class ParameterDescriptionParameterData : ParameterData {
    val parameterId: ParameterId
    val minValidValue: Int
    val maxValidValue: Int
    val description: String?

    constructor(parameterId: ParameterId) {
        this.parameterId = parameterId
        minValidValue = 0
        maxValidValue = 0
        description = null
        // High byte first: an id value of 0x0120 becomes the bytes 0x01, 0x20.
        data = byteArrayOf(
            ((parameterId.value shr 8) and 0xFF).toByte(),
            (parameterId.value and 0xFF).toByte()
        )
    }

    constructor(data: ByteArray) {
        this.data = data
        parameterId = ParameterId.fromValue(ByteReader.readUint16(data, 0))
        // Bytes 2 to 7 are not read; the two limits are four-byte values at offsets 8 and 12.
        minValidValue = ByteReader.readUint32(data, 8)
        maxValidValue = ByteReader.readUint32(data, 12)
        val dataSubstring = ByteReader.copyRange(data, 20, data.size - 20)
        // The text from offset 20 is cut at its first zero byte, so padding after it is dropped.
        description = if (dataSubstring.indexOf(0) >= 0) {
            String(dataSubstring.copyOfRange(0, dataSubstring.indexOf(0)))
        } else {
            String(dataSubstring)
        }
    }

    override fun toString(): String {
        return "ParameterDescriptionParameterData{" +
                "parameterId=" + parameterId +
                ", minValidValue=" + minValidValue +
                ", maxValidValue=" + maxValidValue +
                ", description='" + description + '\'' +
                '}'
    }
}
