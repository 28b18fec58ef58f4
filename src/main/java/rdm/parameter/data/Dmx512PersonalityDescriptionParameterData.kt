/*
 * Splits a personality description payload into a one-byte personality number, a two-byte
 * footprint and a text description, all parsed once at construction.
 */
package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.ParameterData

/**
 * DMX512 personality description parameter data.
 */
class Dmx512PersonalityDescriptionParameterData(data: ByteArray) : ParameterData() {
    private var personality = 0
    private var footprint = 0
    private var description: String? = null

    init {
        this.data = data
        personality = ByteReader.readUint8(data, 0)
        footprint = ByteReader.readUint16(data, 1)
        // The description takes every byte from offset 3 on, with no trimming at a zero byte: a
        // 10-byte payload gives a 7-byte string.
        description = String(ByteReader.copyRange(data, 3, data.size - 3))
    }

    override fun toString(): String {
        return "Dmx512PersonalityDescriptionParameterData{" +
                "personality=" + personality +
                ", footprint=" + footprint +
                ", description='" + description + '\'' +
                '}'
    }
}
