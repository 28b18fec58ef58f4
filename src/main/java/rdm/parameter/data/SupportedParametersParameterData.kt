/*
 * Turns a payload into a list of parameter ids, each taken from two consecutive bytes and kept in
 * payload order.
 */
package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.ParameterData
import app.rdm.ParameterId

/**
 * List of supported parameter ids, read as consecutive 16-bit values.
 */
class SupportedParametersParameterData(data: ByteArray) : ParameterData() {
    val supportedParameters: List<ParameterId>

    init {
        this.data = data
        val params: MutableList<ParameterId> = ArrayList(data.size / 2)
        // Integer division drops an odd trailing byte: a 5-byte payload gives two ids, read at
        // offsets 0 and 2.
        for (i in 0 until data.size / 2) {
            params.add(ParameterId.fromValue(ByteReader.readUint16(data, i * 2)))
        }
        supportedParameters = params
    }

    override fun toString(): String {
        return "SupportedParametersParameterData{" +
                "supportedParameters=" + supportedParameters +
                '}'
    }
}
