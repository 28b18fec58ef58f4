package rdm.parameter.data

import app.rdm.ParameterData

/**
 * Identify device parameter data. The state is only kept for toString; the payload is empty.
 */
class IdentifyDeviceParameterData(private val on: Boolean): ParameterData() {
    init{
        setData(byteArrayOf())
    }

    override fun toString(): String {
        return "IdentifyDeviceParameterData{" +
                "on=" + on +
                '}'
    }
}
