/*
 * Parses a device info payload into fixed fields, read at set byte offsets when the object is
 * built, and keeps the raw bytes as its data. The reads span offsets 0 through 18, so the payload
 * must hold at least 19 bytes.
 */
package rdm.parameter.data

import app.rdm.ByteReader
import app.rdm.DeviceType
import app.rdm.ParameterData

/**
 * Device info parameter data read from a raw payload.
 */
class DeviceInfoParameterData(data: ByteArray) : ParameterData() {
    val rdmProtocolVersion: Int
    val deviceModelId: Int
    /**
     * Nullable because DeviceType.fromValue may yield no type for the two-byte value at offset 4.
     */
    val productCategory: DeviceType?
    val softwareVersionId: Int
    val dmx512Footprint: Int
    val currentPersonality: Int
    val totalPersonalities: Int
    val dmxStartAddress: Int
    val subDeviceCount: Int
    val sensorCount: Int

    init {
        this.data = data
        val byteReader = ByteReader
        rdmProtocolVersion = byteReader.readUint16(data, 0)
        deviceModelId = byteReader.readUint16(data, 2)
        productCategory = DeviceType.fromValue(byteReader.readUint16(data, 4))
        // The software version is four bytes wide, offsets 6 to 9, which is why the footprint
        // starts at offset 10.
        softwareVersionId = byteReader.readUint32(data, 6)
        dmx512Footprint = byteReader.readUint16(data, 10)
        // Both personality values are single bytes, at offsets 12 and 13, so the start address
        // takes offsets 14 and 15.
        currentPersonality = byteReader.readUint8(data, 12)
        totalPersonalities = byteReader.readUint8(data, 13)
        dmxStartAddress = byteReader.readUint16(data, 14)
        subDeviceCount = byteReader.readUint16(data, 16)
        sensorCount = byteReader.readUint8(data, 18)
    }

    override fun toString(): String {
        return "DeviceInfoParameterData{" +
                "rdmProtocolVersion=" + rdmProtocolVersion +
                ", deviceModelId=" + deviceModelId +
                ", productCategory=" + productCategory +
                ", softwareVersionId=" + softwareVersionId +
                ", dmx512Footprint=" + dmx512Footprint +
                currentPersonality +
                ", totalNumberOfDmx512Personalities=" + totalPersonalities +
                dmxStartAddress +
                ", subDeviceCount=" + subDeviceCount +
                ", sensorCount=" + sensorCount +
                '}'
    }
}
