package rdm.parameter.data

import app.rdm.ParameterData

/**
 * Identify device parameter data: one byte, 1 to start identifying, 0 to stop.
 */
class IdentifyDeviceParameterData(private val on: Boolean): ParameterData() {
    init{
        data = byteArrayOf(if (on) 1 else 0)
    }

    override fun toString(): String {
        return "IdentifyDeviceParameterData{" +
                "on=" + on +
                '}'
    }
}
