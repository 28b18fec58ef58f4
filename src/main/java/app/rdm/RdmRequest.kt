/*
 * Sends one RDM command to a node over the network and waits for its answer. execute registers
 * this object as an ART_RDM listener, sends the packet and polls the response field, which
 * onPacket sets when a matching reply arrives. The listener is removed in a finally block whatever
 * happens. The reply is then turned into a success or failure RdmResponse.
 */
package app.rdm

import app.fixture.util.logWarning
import dradanix.net.DradaNix
import dradanix.net.DradaNixOpCode
import dradanix.protocol.listener.PacketDispatcher
import dradanix.protocol.packet.ArtRdmPacket
import rdm.parameter.data.AckTimerParameterData
import rdm.parameter.data.NackReasonParameterData
import rdm.parameter.data.ParameterDescriptionParameterData
import kotlinx.coroutines.delay

class RdmRequest(
    sourceId: Byte,
    private val dradaNix: DradaNix,
    private val ipAddress: String,
    private val net: Int,
    private val subnet: Int,
    private val universe: Int,
    private val nodeUid: HexBytes,
    private val nodeName: String,
    private val commandClass: CommandClass,
    private val parameterId: ParameterId,
    private val parameterData: ParameterData?,
    private val retries: Int,
    private val transactionNumber: Int
) : PacketDispatcher.Callback<ArtRdmPacket> {
    /**
     * Written by onPacket and read by the polling loop in execute; null means no matching reply
     * has arrived yet.
     */
    private var response: RdmPacket? = null

    private val dispatcher =
        PacketDispatcher(DradaNixOpCode.ART_RDM, this)

    /**
     * The last byte is sourceId, so requests built with different sourceId values carry different
     * source UIDs.
     */
    private val sourceUid = HexBytes.fromBytes(
        byteArrayOf(
            0x20.toByte(), 0xB9.toByte(),  // hard coded manufacturer ID
            0x00, 0x00, 0x02, sourceId
        )
    )

    suspend fun execute(): RdmResponse {
        dradaNix.addListener(dispatcher)
        try {
        val rdmPacket = RdmPacket(
            sourceUid, nodeUid, commandClass,
            parameterId, parameterData, transactionNumber
        )
        val packet = ArtRdmPacket(net, subnet, universe, rdmPacket)

        // Each attempt resends the same packet, then polls 100 times at 30 ms intervals, about 3
        // seconds, before retrying. With retries of 0 or less nothing is sent and the no-answer
        // result is returned.
        for (i in 0..<retries) {
            dradaNix.send(packet, ipAddress)
            for (j in 0..99) {
                delay(30)
                if (response != null) break
            }
            if (response != null) break
        }
        } finally {
            dradaNix.removeListener(dispatcher)
        }

        if (response == null) return RdmResponse(
            false, null,
            "Did not receive an answer from $nodeName (IP: $ipAddress, Net: $net, Subnet: $subnet, Universe: $universe)."
        )

        // An ACK_TIMER reply to a SET suspends for the given tenths of a second, so 15 tenths
        // gives 1500 ms. It then reports success with the timer data itself. ACK_TIMER replies to
        // other command classes fall through to the last branch.
        return if (response!!.responseType == RdmResponseType.ACK_TIMER && commandClass == CommandClass.SET_COMMAND) {
            val tenthsOfSecondsTimeOut =
                ((response!!.messageDataBlock!!.parameterData) as AckTimerParameterData).tenthsOfSecondsTimeout
            delay(tenthsOfSecondsTimeOut * 100L)
            val parameterData = response!!.messageDataBlock!!.parameterData
            RdmResponse(true, parameterData, null)
        } else if (response!!.responseType == RdmResponseType.NACK_REASON) {
            val description = (response!!.messageDataBlock!!.parameterData as NackReasonParameterData)
                .nackReason.description
            RdmResponse(false, null, description)
        } else {
            val parameterData = response!!.messageDataBlock!!.parameterData
            RdmResponse(true, parameterData, null)
        }
    }

    override fun onPacket(packet: ArtRdmPacket, ipAddress: String) {
        // Replies are accepted only from the target IP address and node UID, and only for the
        // requested parameterId; anything else leaves response unchanged.
        if (ipAddress != this.ipAddress) return
        if (packet.rdmPacket!!.sourceUid != nodeUid) return
        if (packet.rdmPacket!!.messageDataBlock!!.parameterId != parameterId) {
            logWarning("Was expecting response with parameterId $parameterId but received ${packet.rdmPacket!!.messageDataBlock}.")
            return
        }
        // For parameter description requests the reply must also describe the same parameter, so
        // an answer about another parameter is logged and dropped.
        if (parameterData is ParameterDescriptionParameterData) {
            if (packet.rdmPacket!!.messageDataBlock!!.parameterData !is ParameterDescriptionParameterData || (packet.rdmPacket!!.messageDataBlock!!.parameterData as ParameterDescriptionParameterData).parameterId != parameterData.parameterId) {
                logWarning("Was expecting response with parameter description for parameterId ${parameterData.parameterId} but received ${packet.rdmPacket!!.messageDataBlock}.")
                return
            }
        }
        response = packet.rdmPacket
    }

}
