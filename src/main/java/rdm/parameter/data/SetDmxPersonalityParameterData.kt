package rdm.parameter.data

import app.rdm.ParameterData

/**
 * Parameter data selecting a DMX personality by its one-byte number.
 */
class SetDmxPersonalityParameterData(private val personality: Int): ParameterData() {
    init{
        data = byteArrayOf((personality and 0xFF).toByte())
    }

    override fun toString(): String {
        return "SetDmxPersonalityParameterData{" +
                "personality=" + personality +
                '}'
    }
}
