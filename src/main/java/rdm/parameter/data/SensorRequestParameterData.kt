package rdm.parameter.data

import app.rdm.ParameterData

/**
 * Parameter data selecting a sensor by its one-byte number.
 */
class SensorRequestParameterData(requestedSensor: Int): ParameterData() {
    init{
        data = byteArrayOf((requestedSensor and 0xFF).toByte())
    }
}
