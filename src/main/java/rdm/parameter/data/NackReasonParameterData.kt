/*
 * Reads the reason of a NACK response from the first two bytes of the payload and maps that code
 * through NackReason.fromCode.
 */
package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.NackReason
import app.rdm.ParameterData

/**
 * Parameter data holding the reason of a NACK response.
 */
class NackReasonParameterData(data: ByteArray) : ParameterData() {
    val nackReason: NackReason

    init {
        this.data = data
        nackReason = NackReason.fromCode(ByteReader.readUint16(data, 0))
    }

    override fun toString(): String {
        return "NACKReasonParameterData{" +
                "nackReason=" + nackReason +
                '}'
    }
}
