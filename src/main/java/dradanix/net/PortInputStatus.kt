/*
 * Holds the decoded input-status flags of one port; fromValue is the only place they are set and
 * toString the only place they are read.
 */
package dradanix.net

class PortInputStatus {
    private var dataReceived = false
    private var channelIncludesDmx512TestPackets = false
    private var channelIncludesDmx512SIPs = false
    private var channelIncludesDmx512Textpackets = false
    private var inputIsDisabled = false
    private var receiveErrorsDetected = false

    override fun toString(): String {
        return "PortInputStatus{" +
                "dataReceived=" + dataReceived +
                ", channelIncludesDmx512TestPackets=" + channelIncludesDmx512TestPackets +
                ", channelIncludesDmx512SIPs=" + channelIncludesDmx512SIPs +
                ", channelIncludesDmx512Textpackets=" + channelIncludesDmx512Textpackets +
                ", inputIsDisabled=" + inputIsDisabled +
                ", receiveErrorsDetected=" + receiveErrorsDetected +
                '}'.toString()
    }

    companion object {
        fun fromValue(value: Int): PortInputStatus {
            val parsed = PortInputStatus()
            // Bits 7 down to 2 map to the six flags in field order, while bits 1 and 0 and any
            // bits above 7 are ignored; e.g. 0x88 sets only dataReceived and inputIsDisabled.
            parsed.dataReceived = value shr 7 and 1 == 1
            parsed.channelIncludesDmx512TestPackets = value shr 6 and 1 == 1
            parsed.channelIncludesDmx512SIPs = value shr 5 and 1 == 1
            parsed.channelIncludesDmx512Textpackets = value shr 4 and 1 == 1
            parsed.inputIsDisabled = value shr 3 and 1 == 1
            parsed.receiveErrorsDetected = value shr 2 and 1 == 1
            return parsed
        }
    }
}
