/*
 * Parses a sensor definition payload in the constructor. One-byte fields sit at offsets 0 to 3 and
 * 12, the two-byte range and normal limits at 4 to 11, and the description starts at 13. Type,
 * prefix and description are public, and the other fields are read only by toString.
 */
package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.ParameterData
import app.rdm.PrefixType
import app.rdm.SensorType
import app.rdm.UnitType
import kotlin.math.min

/**
 * Sensor definition parameter data; the description is read from at most 32 bytes.
 */
class SensorDefinitionParameterData(data: ByteArray) : ParameterData() {

    private val requestedSensor: Int
    val type: SensorType?
    private val unit: UnitType?
    val prefix: PrefixType?
    private val rangeMinimumValue: Int
    private val rangeMaximumValue: Int
    private val normalMinimumValue: Int
    private val normalMaximumValue: Int
    private val recordedValueSupport: Int
    val description: String

    init {
        this.data = data

        requestedSensor = ByteReader.readUint8(data, 0)
        // Type, unit and prefix are the nullable results of the fromCode lookups on their single
        // bytes.
        type = SensorType.fromCode(ByteReader.readUint8(data, 1))
        unit = UnitType.fromCode(ByteReader.readUint8(data, 2))
        prefix = PrefixType.fromCode(ByteReader.readUint8(data, 3))
        rangeMinimumValue = ByteReader.readUint16(data, 4)
        rangeMaximumValue = ByteReader.readUint16(data, 6)
        normalMinimumValue = ByteReader.readUint16(data, 8)
        normalMaximumValue = ByteReader.readUint16(data, 10)
        recordedValueSupport = ByteReader.readUint8(data, 12)
        // The description uses at most 32 bytes after offset 13. A 60-byte payload leaves 47
        // bytes, so only bytes 13 to 44 are read, while a 20-byte payload gives all 7 of its
        // bytes.
        description = ByteReader.readString(ByteReader.copyRange(data, 13, min(32, data.size - 13)))
    }

    override fun toString(): String {
        return "SensorDefinitionParameterData(" +
                "requestedSensor=$requestedSensor, " +
                "type=$type, unit=$unit, " +
                "prefix=$prefix, " +
                "rangeMinimumValue=$rangeMinimumValue, " +
                "rangeMaximumValue=$rangeMaximumValue, " +
                "normalMinimumValue=$normalMinimumValue, " +
                "normalMaximumValue=$normalMaximumValue, " +
                "recordedValueSupport=$recordedValueSupport, " +
                "description='$description')"
    }
}
