/*
 * Builds RdmRequest objects addressed to a device behind a network node, either from a stored
 * Fixture record or from a discovered RdmNode. Both public paths resolve an IP address, net,
 * subnet, universe, device UID and label, then pass them to buildCommand. buildCommand adds the
 * last byte of the sender's UID and a running sequence number. The instance holds both as mutable
 * state, so requests built through one factory take the next number in turn.
 */
package app.rdm

import app.fixture.model.ZalmeVex
import app.fixture.model.Fixture
import app.fixture.model.OutPort
import app.scene.model.parameter.LongParameter
import app.usecase.settings.GetAppSettingUseCase
import dradanix.net.DradaNix
import zalmevex.usecases.GetZalmeVexUseCase
import port.usecases.GetPortUseCase

class RdmRequestFactory(
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getPortUseCase: GetPortUseCase,
    private val getZalmeVexUseCase: GetZalmeVexUseCase,
) {
    /**
     * Incremented before each request, so the first request carries 1, and the request after 255
     * carries 0.
     */
    private var sequenceNumber: Int = 0

    /**
     * Null until the first buildCommand call; later changes to the setting are not picked up by
     * this instance.
     */
    private var uidLastByte: Byte? = null

    /**
     * Takes the setting's long value and keeps only its low eight bits, so 300 becomes 44.
     */
    private fun buildCommand(
        dradaNix: DradaNix,
        ip: String,
        net: Int,
        subnet: Int,
        universe: Int,
        uid: HexBytes,
        model: String,
        commandClass: CommandClass,
        parameterId: ParameterId,
        parameterData: ParameterData?,
        retry: Int
    ): RdmRequest {
        // The last byte of our own RDM UID is read once from the app settings and cached
        val uidLast: Byte = uidLastByte
            ?: (getAppSettingUseCase.getAppSetting("rdm_uid_last_byte") as LongParameter).timestamp
                .toByte()
                .also { uidLastByte = it }

        // Transaction number wraps around after one byte
        sequenceNumber = (sequenceNumber + 1) % 256

        // Arguments are positional, so their order must match the RdmRequest constructor, with the
        // sender byte first and the just-incremented sequence number last.
        return RdmRequest(
            uidLast,
            dradaNix,
            ip,
            net,
            subnet,
            universe,
            uid,
            model,
            commandClass,
            parameterId,
            parameterData,
            retry,
            sequenceNumber
        )
    }

    /**
     * Defaults are resolved in order: the port from the fixture's portId, then the node from that
     * port. A missing node makes the !! throw. Callers can pass either one to skip the lookup, and
     * retry falls back to 3.
     */
    fun createFromFixture(
        dradaNix: DradaNix,
        fixture: Fixture,
        commandClass: CommandClass,
        parameterId: ParameterId,
        parameterData: ParameterData? = null,
        port: OutPort = getPortUseCase.getPort(fixture.portId),
        zalmeVex: ZalmeVex = getZalmeVexUseCase.getZalmeVex(port.zalmeVexId)!!,
        retry: Int? = null,
    ): RdmRequest {

        return buildCommand(
            dradaNix,
            zalmeVex.ipAddress,
            zalmeVex.net,
            zalmeVex.subNet,
            port.universe,
            HexBytes.fromBytes(fixture.uid.bytes),
            fixture.name,
            commandClass,
            parameterId,
            parameterData,
            retry ?: 3
        )
    }

    /**
     * Uses live discovery data instead of stored records; the node's IP with its host address, and
     * the gateway port with its out-universe, must all be present or the !! calls throw.
     */
    fun createFromRdmNode(
        dradaNix: DradaNix,
        rdmNode: RdmNode,
        zalmeVex: dradanix.net.ZalmeVex,
        commandClass: CommandClass,
        parameterId: ParameterId,
        parameterData: ParameterData? = null,
        retry: Int? = null,
    ): RdmRequest {
        val ip = zalmeVex.ip!!.hostAddress!!
        val net = zalmeVex.netSwitch
        val subnet = zalmeVex.subSwitch
        val universe = rdmNode.gatewayPort!!.outUniverse!!
        val uid = rdmNode.uid
        // The label is the UID's colon-separated hex text.
        val model = rdmNode.uid.toString() //TODO model

        return buildCommand(
            dradaNix,
            ip,
            net,
            subnet,
            universe,
            uid,
            model,
            commandClass,
            parameterId,
            parameterData,
            retry ?: 3
        )
    }

}
