/*
 * Parses a sensor value payload: a one-byte sensor number followed by four two-byte values, nine
 * bytes in all. Only the present value is public, and the others are read only by toString.
 */
package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.ParameterData

/**
 * Sensor value parameter data.
 */
class SensorValueParameterData(data: ByteArray) : ParameterData() {

    private val requestedSensor: Int
    val presentValue: Int
    private val lowestDetectedValue: Int
    private val highestDetectedValue: Int
    private val recordedValue: Int

    init {
        this.data = data

        requestedSensor = ByteReader.readUint8(data, 0)
        // The present, lowest, highest and recorded values sit at offsets 1, 3, 5 and 7, each two
        // bytes wide.
        presentValue = ByteReader.readUint16(data, 1)
        lowestDetectedValue = ByteReader.readUint16(data, 3)
        highestDetectedValue = ByteReader.readUint16(data, 5)
        recordedValue = ByteReader.readUint16(data, 7)
    }

    override fun toString(): String {
        return "SensorValueParameterData(" +
                "requestedSensor=$requestedSensor, " +
                "presentValue=$presentValue, " +
                "lowestDetectedValue=$lowestDetectedValue, " +
                "highestDetectedValue=$highestDetectedValue, " +
                "recordedValue=$recordedValue)"
    }
}
