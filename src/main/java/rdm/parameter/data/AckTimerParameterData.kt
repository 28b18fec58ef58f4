package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.ParameterData

/**
 * ACK timer parameter data. The timeout is in tenths of seconds and stays 10
 * when the data holds fewer than two bytes.
 */
class AckTimerParameterData(data: ByteArray) : ParameterData() {
    var tenthsOfSecondsTimeout: Int = 10
        private set

    init {
        this.data = data
        if (data.size >= 2) {
            tenthsOfSecondsTimeout = ByteReader.readUint16(data, 0)
        }
    }

    override fun toString(): String {
        return "ACKTimerParameterData{" +
                "tenthsOfSecondsTimeout=" + tenthsOfSecondsTimeout +
                '}'
    }
}
