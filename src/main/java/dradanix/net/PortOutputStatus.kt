/*
 * Holds the decoded output-status flags of one port. fromValue maps a status byte onto nine
 * private flags, which only toString exposes. equals and hashCode compare all nine, so two
 * statuses decoded from the same byte are equal, and PortInfo's equality depends on this.
 */
package dradanix.net

class PortOutputStatus {
    /**
     * All flags start false and only fromValue sets them, so a status built with the plain
     * constructor has both transmit-selection flags false, a state fromValue never produces.
     */
    private var dataIsBeingTransmitted = false
    private var channelIncludesDmx512TestPackets = false
    private var channelIncludesDmx512SIPs = false
    private var channelIncludesDmx512TextPackets = false
    private var outputIsMergingDradaNixData = false
    private var dmxOutputShortDetectedOnPowerUp = false
    private var mergeModeIsLTP = false
    private var outputIsSelectedToTransmitDradaNix = false
    private var outputIsSelectedToTransmitSACN = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, then compares the flags one by one and returns at the
        // first difference.
        if (other == null || this::class != other::class) return false
        other as PortOutputStatus
        if (dataIsBeingTransmitted != other.dataIsBeingTransmitted) return false
        if (channelIncludesDmx512TestPackets != other.channelIncludesDmx512TestPackets) return false
        if (channelIncludesDmx512SIPs != other.channelIncludesDmx512SIPs) return false
        if (channelIncludesDmx512TextPackets != other.channelIncludesDmx512TextPackets) return false
        if (outputIsMergingDradaNixData != other.outputIsMergingDradaNixData) return false
        if (dmxOutputShortDetectedOnPowerUp != other.dmxOutputShortDetectedOnPowerUp) return false
        if (mergeModeIsLTP != other.mergeModeIsLTP) return false
        if (outputIsSelectedToTransmitDradaNix != other.outputIsSelectedToTransmitDradaNix) return false
        return outputIsSelectedToTransmitSACN == other.outputIsSelectedToTransmitSACN
    }

    override fun hashCode(): Int {
        // Folds the nine flags in declaration order with factor 31, covering the same fields that
        // equals compares.
        var result = dataIsBeingTransmitted.hashCode()
        result = 31 * result + channelIncludesDmx512TestPackets.hashCode()
        result = 31 * result + channelIncludesDmx512SIPs.hashCode()
        result = 31 * result + channelIncludesDmx512TextPackets.hashCode()
        result = 31 * result + outputIsMergingDradaNixData.hashCode()
        result = 31 * result + dmxOutputShortDetectedOnPowerUp.hashCode()
        result = 31 * result + mergeModeIsLTP.hashCode()
        result = 31 * result + outputIsSelectedToTransmitDradaNix.hashCode()
        result = 31 * result + outputIsSelectedToTransmitSACN.hashCode()
        return result
    }

    override fun toString(): String {
        return "PortOutputStatus{" +
                "dataIsBeingTransmitted=" + dataIsBeingTransmitted +
                ", channelIncludesDmx512TestPackets=" + channelIncludesDmx512TestPackets +
                ", channelIncludesDmx512SIPs=" + channelIncludesDmx512SIPs +
                ", channelIncludesDmx512TextPackets=" + channelIncludesDmx512TextPackets +
                ", outputIsMergingDradaNixData=" + outputIsMergingDradaNixData +
                ", dmxOutputShortDetectedOnPowerUp=" + dmxOutputShortDetectedOnPowerUp +
                ", mergeModeIsLTP=" + mergeModeIsLTP +
                ", outputIsSelectedToTransmitDradaNix=" + outputIsSelectedToTransmitDradaNix +
                ", outputIsSelectedToTransmitSACN=" + outputIsSelectedToTransmitSACN +
                '}'.toString()
    }

    companion object {
        fun fromValue(value: Int): PortOutputStatus {
            val parsed = PortOutputStatus()
            // Bits above 7 are ignored; e.g. 0x82 sets dataIsBeingTransmitted and mergeModeIsLTP,
            // and because bit 0 is clear it selects DradaNix output.
            parsed.dataIsBeingTransmitted = value shr 7 and 1 == 1
            parsed.channelIncludesDmx512TestPackets = value shr 6 and 1 == 1
            parsed.channelIncludesDmx512SIPs = value shr 5 and 1 == 1
            parsed.channelIncludesDmx512TextPackets = value shr 4 and 1 == 1
            parsed.outputIsMergingDradaNixData = value shr 3 and 1 == 1
            parsed.dmxOutputShortDetectedOnPowerUp = value shr 2 and 1 == 1
            parsed.mergeModeIsLTP = value shr 1 and 1 == 1
            // Bits 7 to 1 are single flags, bit 0 selects Art-Net or sACN output
            parsed.outputIsSelectedToTransmitDradaNix = value and 1 == 0
            // After fromValue the two transmit flags are always opposite, so exactly one is true.
            parsed.outputIsSelectedToTransmitSACN = value and 1 == 1
            return parsed
        }
    }
}
