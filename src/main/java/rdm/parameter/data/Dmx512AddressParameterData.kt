package rdm.parameter.data

import app.rdm.ParameterData

/**
 * DMX512 address parameter data. The address is only kept for toString; the payload is empty.
 */
class Dmx512AddressParameterData(private val dmxAddress: Int): ParameterData() {
    init{
        setData(byteArrayOf())
    }

    override fun toString(): String {
        return "Dmx512AddressParameterData{" +
                "dmxAddress=" + dmxAddress +
                '}'
    }
}
