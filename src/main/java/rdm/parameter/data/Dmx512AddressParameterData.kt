package rdm.parameter.data

import app.rdm.ParameterData

/**
 * DMX512 address parameter data: the start address as two bytes, high byte first.
 */
class Dmx512AddressParameterData(private val dmxAddress: Int): ParameterData() {
    init{
        data = byteArrayOf(((dmxAddress shr 8) and 0xFF).toByte(), (dmxAddress and 0xFF).toByte())
    }

    override fun toString(): String {
        return "Dmx512AddressParameterData{" +
                "dmxAddress=" + dmxAddress +
                '}'
    }
}
