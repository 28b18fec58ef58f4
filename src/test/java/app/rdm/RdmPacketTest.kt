/*
 * Tests RdmPacket both ways. A SET request built from UIDs, command class, parameter id, data and
 * transaction number is checked byte by byte against the E1.20 layout. Responses assembled by the
 * response helper are parsed back into typed parameter data, and a response with a bad checksum is
 * rejected. ReportCode's reading of a '#'-prefixed hex code is checked as well.
 */
package app.rdm

import dradanix.net.ReportCode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import rdm.parameter.data.DeviceInfoParameterData
import rdm.parameter.data.Dmx512AddressParameterData
import rdm.parameter.data.IdentifyDeviceParameterData
import rdm.parameter.data.NackReasonParameterData

class RdmPacketTest {
    /**
     * Six-byte UIDs: the controller is the source of requests and the destination of responses,
     * and the fixture the reverse.
     */
    private val controller = HexBytes.fromBytes(byteArrayOf(0x20, 0xB9.toByte(), 0, 0, 2, 7))
    private val fixture = HexBytes.fromBytes(byteArrayOf(0x12, 0x34, 0, 0, 0, 1))

    /** A responder's answer as E1.20 lays it out: 24 header bytes, the data, a 16-bit sum. */
    private fun response(type: Int, commandClass: Int, pid: Int, data: ByteArray): ByteArray {
        // The length byte counts the 24 header bytes and the data, but not the two checksum bytes
        // after them.
        val length = 24 + data.size
        val bytes = ByteArray(length + 2)
        bytes[0] = 0xCC.toByte(); bytes[1] = 1; bytes[2] = length.toByte()
        // The destination UID fills bytes 3 to 8 and the source bytes 9 to 14, so this answer goes
        // from fixture to controller.
        controller.data!!.copyInto(bytes, 3); fixture.data!!.copyInto(bytes, 9)
        // Byte 16 holds the response type and byte 20 the command class. The transaction, message
        // count and sub-device bytes stay zero.
        bytes[16] = type.toByte(); bytes[20] = commandClass.toByte()
        bytes[21] = (pid shr 8).toByte(); bytes[22] = pid.toByte(); bytes[23] = data.size.toByte()
        data.copyInto(bytes, 24)
        // The checksum is the plain sum of every byte before it, read as unsigned, and is stored
        // high byte first.
        val sum = (0 until length).sumOf { bytes[it].toInt() and 0xFF }
        bytes[length] = (sum shr 8).toByte(); bytes[length + 1] = sum.toByte()
        return bytes
    }

    @Test
    fun setStartAddressRequestCarriesAddressBigEndianAndChecksum() {
        val bytes = RdmPacket(controller, fixture, CommandClass.SET_COMMAND, ParameterId.DMX_START_ADDRESS,
            Dmx512AddressParameterData(300), 9).toByteArray()

        // 24 header bytes plus the two-byte address make 26, and the checksum brings the total to
        // 28.
        assertEquals(28, bytes.size)
        assertEquals(26, bytes[2].toInt())
        // In a request the fixture is the destination and the controller the source.
        assertArrayEquals(fixture.data, bytes.copyOfRange(3, 9))
        assertArrayEquals(controller.data, bytes.copyOfRange(9, 15))
        // From byte 15: transaction 9, port 1, message count 0, sub-device 0, command class 0x30,
        // parameter 0x00F0, data length 2, then address 300 as 0x01 0x2C.
        assertArrayEquals(byteArrayOf(9, 1, 0, 0, 0, 0x30, 0x00, 0xF0.toByte(), 2, 0x01, 0x2C), bytes.copyOfRange(15, 26))
        val sum = (0 until 26).sumOf { bytes[it].toInt() and 0xFF }
        assertEquals(sum, ((bytes[26].toInt() and 0xFF) shl 8) or (bytes[27].toInt() and 0xFF))
    }

    @Test
    fun identifySendsOneByte() {
        assertArrayEquals(byteArrayOf(1), IdentifyDeviceParameterData(true).data)
        assertArrayEquals(byteArrayOf(0), IdentifyDeviceParameterData(false).data)
    }

    @Test
    fun deviceInfoResponseParses() {
        // Protocol 1.0, model 0x0102, category 0x0101, software 0x00000100 = 256, footprint 16,
        // personality 2 of 3, start 0x012C = 300, no sub-devices, one sensor.
        val info = byteArrayOf(1, 0, 0x01, 0x02, 0x01, 0x01, 0, 0, 0x01, 0x00, 0, 16, 2, 3, 0x01, 0x2C, 0, 0, 1)
        // Response type 0 with the GET response class 0x21 and parameter 0x0060 parses as an ACK
        // carrying DeviceInfoParameterData.
        val packet = RdmPacket(response(0, 0x21, 0x0060, info))

        val data = packet.messageDataBlock!!.parameterData as DeviceInfoParameterData
        assertEquals(RdmResponseType.ACK, packet.responseType)
        assertEquals(fixture, packet.sourceUid)
        assertEquals(0x0102, data.deviceModelId)
        assertEquals(DeviceType.FIXTURE_FIXED, data.productCategory)
        assertEquals(256, data.softwareVersionId)
        assertEquals(16, data.dmx512Footprint)
        assertEquals(2, data.currentPersonality)
        assertEquals(3, data.totalPersonalities)
        assertEquals(300, data.dmxStartAddress)
        assertEquals(1, data.sensorCount)
    }

    @Test
    fun nackResponseGivesItsReason() {
        // Response type 2 is parsed as a NACK, and its two data bytes, reason 6, become the
        // NackReason.
        val packet = RdmPacket(response(2, 0x31, 0x00F0, byteArrayOf(0, 6)))

        val data = packet.messageDataBlock!!.parameterData as NackReasonParameterData
        assertEquals(NackReason.NR_DATA_OUT_OF_RANGE, data.nackReason)
    }

    @Test(expected = IllegalArgumentException::class)
    fun wrongChecksumIsRejected() {
        val bytes = response(0, 0x21, 0x00F0, byteArrayOf(0, 1))
        // Adding one to the low checksum byte makes the stored sum differ from the computed one,
        // so the constructor throws.
        bytes[bytes.size - 1]++
        RdmPacket(bytes)
    }

    @Test
    fun nodeReportCodeIsReadFromItsHexDigits() {
        // Only '#' followed by hex digits in either case is read. A missing '#', trailing space or
        // non-hex digits give null.
        assertEquals(ReportCode.RC_POWER_OK, ReportCode fromString "#0001")
        assertEquals(ReportCode.RC_DMX_SHORT, ReportCode fromString "#000d")
        assertNull(ReportCode fromString "0001 ")
        assertNull(ReportCode fromString "#00zz")
    }
}
