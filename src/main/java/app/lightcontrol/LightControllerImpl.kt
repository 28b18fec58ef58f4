/*
 * Connects stored light-control records to a live network of gateway nodes and the RDM devices
 * behind them. runOnDevice waits for one discovery callback and reconciles the scene's stored
 * nodes and ports with the nodes seen. setFixtureState then discovers the devices behind one node,
 * reads DEVICE_INFO and creates, repatches or unpatches fixtures by UID. setColorMode and
 * setStartAddress send RDM SET commands; they mark fixtures virtual and drive the color
 * controllables around those commands, then re-read each fixture through findFixtureById. connect
 * starts the dradaNix service that every request is built with, and disconnect stops it.
 */
package app.lightcontrol

import app.io.service.FixtureController
import app.fixture.model.ZalmeVex as ZalmeVexModel
import app.fixture.model.ColorMode
import app.fixture.model.CompositeException
import app.fixture.model.EncodedPayload
import app.fixture.model.FirmwareVersion
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureModel
import app.fixture.model.MessageException
import app.fixture.model.OutPort
import app.fixture.model.PatchException
import app.scene.model.parameter.BooleanParameter
import app.usecase.settings.GetAppSettingUseCase
import zalmevex.usecases.GetZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.SaveZalmeVexUseCase
import zalmevex.usecases.RemoveZalmeVexUseCase
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.fixture.usecase.FixtureGroupUpdater
import app.fixture.usecase.ZalmeVexFixtureProvider
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.ConnectedFixtureProvider
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import port.usecases.GetPortUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import port.usecases.SavePortUseCase
import port.usecases.UpdatePortUseCase
import app.fixture.util.Labeled
import app.fixture.util.logException
import app.fixture.util.logVerbose
import dradanix.net.DradaNix
import dradanix.net.ZalmeVex as ArtNetNode
import dradanix.net.DradaNixOpCode
import dradanix.net.DradaNixRequest
import dradanix.net.PortInfo
import dradanix.protocol.packet.ArtAddressPacket
import dradanix.protocol.packet.ArtPollReplyPacket
import app.discovery.Discovery
import app.sensor.range.DmxRepository
import app.rdm.CommandClass
import app.rdm.ParameterId
import app.rdm.RdmNode
import app.rdm.RdmRequestFactory
import app.rdm.RdmResponse
import rdm.parameter.data.DeviceInfoParameterData
import rdm.parameter.data.Dmx512AddressParameterData
import rdm.parameter.data.IdentifyDeviceParameterData
import rdm.parameter.data.SetDmxPersonalityParameterData
import app.language.UiString
import java.net.InetAddress

/**
 * Implements FixtureController with dradaNix requests, RDM requests built by rdmRequestFactory,
 * and use cases that persist nodes, ports and fixtures. It keeps no mutable fields of its own, so
 * all state lives in the stored records and the objects passed in.
 */
class LightControllerImpl internal constructor(
    private val dradaNix: DradaNix,
    private val discovery: Discovery,
    private val idGenerator: Labeled,
    private val dmxProfileController: DmxRepository,
    private val dmxFixtureBlinker: LightBlinker,
    private val updateZalmeVexUseCase: RemoveZalmeVexUseCase,
    private val getFixturesForZalmeVexUseCase: ZalmeVexFixtureProvider,
    private val getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
    private val getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
    private val createPortUseCase: SavePortUseCase,
    private val createZalmeVexUseCase: SaveZalmeVexUseCase,
    private val updatePortUseCase: UpdatePortUseCase,
    private val getPortUseCase: GetPortUseCase,
    private val getDeselectedFixturesForSceneUseCase: ConnectedFixtureProvider,
    private val getZalmeVexUseCase: GetZalmeVexUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val createColorModeUseCase: CreateColorModeUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val addFixtureUseCase: FixtureGroupUpdater,
    private val createColorInformationUseCase: CreateColorInformationUseCase,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    private val rdmRequestFactory: RdmRequestFactory,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
    private val getFixtureUseCase: FixtureGetter,
) : FixtureController {

    // Unpacks a version packed into an int; a zero leading byte is skipped.
    private fun parseFirmwareVersion(version: Int): FirmwareVersion? {
        val byte1 = (version shr 24) and 0xFF
        val byte2 = (version shr 16) and 0xFF
        val byte3 = (version shr 8) and 0xFF
        val byte4 = version and 0xFF
        // Example: 0x01020300 has byte1 = 1, so the result is FirmwareVersion(1, 2, 3) and the
        // last byte is dropped; 0x00010203 has byte1 = 0, so the lower three bytes also give
        // FirmwareVersion(1, 2, 3); 0 gives null.
        return when {
            byte1 == 0 && byte2 == 0 && byte3 == 0 && byte4 == 0 -> null
            byte1 != 0 -> FirmwareVersion(byte1, byte2, byte3)
            else -> FirmwareVersion(byte2, byte3, byte4)
        }
    }

    // Compares the content of the stored UID bytes with the device UID; the !! throws if the
    // device UID carries no data.
    private fun matchesDeviceId(fixture: Fixture, rdmNode: RdmNode) =
        fixture.uid.bytes.contentEquals(rdmNode.uid.data!!)

    // Decides whether a discovered ArtNetNode is a given stored node. MAC addresses can only veto
    // a match, and only when both sides have one; the short and long names must always be equal.
    private fun matchesArtNode(
        zalmeVex: ArtNetNode,
        node: ZalmeVexModel
    ): Boolean {
        // The nested apply blocks run only when both MAC addresses are non-null. The return inside
        // the inline lambda is non-local, so a mismatch returns false from matchesArtNode itself.
        node.macAddress?.apply {
            zalmeVex.macAddress?.apply {
                if (!zalmeVex.macAddress.contentEquals(node.macAddress)) {
                    return false
                }
            }
        }
        // Example: a stored MAC of null with equal names gives true; two present but different
        // MACs give false whatever the names are.
        return zalmeVex.shortName == node.shortName &&
                zalmeVex.longName == node.longName
    }

    // Creates and stores a fixture for an RDM device that no stored fixture matched, then creates
    // its color information and its color modes. It needs the DEVICE_INFO fields that
    // addDeviceInfoToRdmNode already copied onto rdmNode.
    private fun addDiscoveredFixture(
        rdmNode: RdmNode, portId: String,
        sceneId: String, lock: Boolean
    ) {
        // Throws a NullPointerException if the repository parses no device info for this UID or
        // finds no model for the name and model id; nothing here catches it, so it leaves
        // setFixtureState.
        val deviceInfo = dmxProfileController.parseDeviceInfo(rdmNode.uid.data!!)
        val fixtureModel = dmxProfileController.findModel(
            deviceInfo!!.name, rdmNode.deviceModelId
        )!!
        val fixture = createFixtureFromDevice(
            rdmNode, sceneId, portId, fixtureModel
        )
        // The name is set after construction because createFixtureFromDevice passes an empty name,
        // and the repository derives the name from the built fixture.
        fixture.name = dmxProfileController.getDeviceModelName(fixture)
        fixture.isLocked = lock
        val profile = dmxProfileController
            .findProfilesByNameAndMode(fixtureModel.id, rdmNode.dmx512Personality).firstOrNull()
        // The first profile matching the device's current personality supplies the initial mode
        // name.
        var mode: String? = profile?.name
        if (mode != null) {
            // The mode is kept only when hasProfile for the current personality equals the
            // use_16_bit_by_default setting. For example, hasProfile true with the setting false
            // gives null, so the color information starts with no mode. The cast throws
            // ClassCastException if the setting isn't a BooleanParameter.
            mode = if (dmxProfileController.hasProfile(
                    fixtureModel.id, rdmNode.dmx512Personality
                ) != (getAppSettingUseCase.getAppSetting(
                    "use_16_bit_by_default"
                ) as BooleanParameter).value
            ) {
                null
            } else {
                mode
            }
        }
        val colorInformation = createColorInformationUseCase.createColorInformation(
            fixture.id, mode, null, false
        )
        // Each profile found for the fixture becomes a color mode under the new color information,
        // with that profile's name and minDmxVersion.
        dmxProfileController.findProfilesForDevice(fixture).forEach {
            createColorModeUseCase.createColorMode(
                colorInformation.id, it.name, it.minDmxVersion
            )
        }
        addFixtureUseCase.updateFixtureGroupNames(fixture)
    }

    // Copies net, subnet and IP from a discovered ArtNetNode onto its stored match. It then
    // refreshes the universe of each stored port that the node still reports, matching ports on
    // both number and bind index.
    private fun updateNodeFromDradaNix(
        node: ZalmeVexModel,
        zalmeVex: ArtNetNode
    ) {
        node.net = zalmeVex.netSwitch
        node.subNet = zalmeVex.subSwitch
        // InetAddress.toString() has the form host/address; with no host name it starts with a
        // slash, which removePrefix drops.
        node.ipAddress = zalmeVex.ip.toString().removePrefix("/")
        updateZalmeVexUseCase.remove(node)
        // Stored ports with no reported counterpart keep their old universe; a reported match
        // whose outUniverse is null throws at the !!.
        getPortsForZalmeVexUseCase.getPorts(node).forEach {
            zalmeVex.ports.find { port ->
                port.number == it.number && port.bindIndex == it.bindIndex
            }?.apply {
                it.universe = outUniverse!!
                updatePortUseCase.update(it)
            }
        }
    }

    // Stores a node seen for the first time in the scene. Every saved port shares one freshly
    // generated node id, and the node model is saved last.
    private fun registerNewZalmeVex(zalmeVex: ArtNetNode, sceneId: String) {
        val zalmeVexId = idGenerator.label
        // Only enabled ports are stored, but portCount in the node model counts every reported
        // port, including disabled ones.
        zalmeVex.ports.filter { it.canOutput }.forEach {
            val port = OutPort(
                id = idGenerator.label,
                zalmeVexId = zalmeVexId,
                number = it.number!!,
                universe = it.outUniverse!!,
                bindIndex = it.bindIndex!!
            )
            createPortUseCase.save(port)
        }
        // buildNodeModel throws at its !! if the node reported no short name, long name or MAC;
        // ports saved above stay stored in that case.
        createZalmeVexUseCase.save(zalmeVex.buildNodeModel(zalmeVexId, sceneId))
    }

    // Maps a discovered ArtNetNode to a connected node model under the given ids. The IP loses its
    // leading slash, as in updateNodeFromDradaNix.
    private fun ArtNetNode.buildNodeModel(
        zalmeVexId: String, sceneId: String
    ) = ZalmeVexModel(
        id = zalmeVexId,
        sceneId = sceneId,
        isConnected = true,
        shortName = shortName!!,
        longName = longName!!,
        oemCode = oemCode,
        ipAddress = ip.toString().removePrefix("/"),
        macAddress = macAddress!!,
        net = netSwitch,
        subNet = subSwitch,
        portCount = ports.size
    )

    // Builds an ArtNetNode from a stored node so that requests can be addressed to it. It sets
    // only the IP, net, subnet and the two names.
    private fun ZalmeVexModel.toZalmeVex() = ArtNetNode().apply {
        ip = InetAddress.getByName(ipAddress)
        netSwitch = net
        subSwitch = subNet
        shortName = this@toZalmeVex.shortName
        longName = this@toZalmeVex.longName
    }

    // Builds a new fixture from RDM device data. It uses a generated id and an empty name, which
    // addDiscoveredFixture fills in. The UID is kept both as raw bytes and in string form, and the
    // firmware version is parsed from softwareVersionId. The other positional arguments are fixed
    // literals.
    private fun createFixtureFromDevice(
        rdmNode: RdmNode,
        sceneId: String,
        portId: String,
        model: FixtureModel
    ) = Fixture(
        idGenerator.label,
        sceneId,
        "",
        portId,
        false,
        true,
        null,
        rdmNode.dmx512Footprint,
        rdmNode.dmx512startAddress,
        model.id,
        EncodedPayload(
            rdmNode.uid.data!!,
            rdmNode.uid.toString()
        ),
        null,
        null,
        false,
        false,
        parseFirmwareVersion(rdmNode.softwareVersionId),
        false
    )

    // Turns a DEVICE_INFO response into its payload, or into a DeviceInfoException that carries
    // the response error. The cast throws ClassCastException if a successful response carries
    // another payload type.
    private fun parseDeviceInfo(response: RdmResponse): DeviceInfoParameterData {
        if (response.successful) {
            return response.parameterData as DeviceInfoParameterData
        }
        throw FixtureController.DeviceInfoException(response.error!!)
    }

    // Addresses the GET to a discovered device through the given gateway node, so it works before
    // the device has a stored fixture.
    private suspend fun getDeviceInfo(rdmNode: RdmNode, node: ArtNetNode): DeviceInfoParameterData {
        val request = rdmRequestFactory.createFromRdmNode(
            dradaNix, rdmNode, node, CommandClass.GET_COMMAND, ParameterId.DEVICE_INFO
        )
        return parseDeviceInfo(request.execute())
    }

    // Keeps only the devices whose DEVICE_INFO query succeeded. A DeviceInfoException is logged
    // and drops that device, while any other exception propagates. setFixtureState compares the
    // size of the returned list with the discovery count.
    private suspend fun addDeviceInfoToNodes(
        rdmNodes: List<RdmNode>,
        node: ArtNetNode
    ): List<RdmNode> {
        val nodes = mutableListOf<RdmNode>()
        rdmNodes.forEach { rdmNode ->
            try {
                addDeviceInfoToRdmNode(rdmNode, node)
                nodes.add(rdmNode)
            } catch (exception: FixtureController.DeviceInfoException) {
                logException(exception)
            }
        }
        return nodes
    }

    // Mutates rdmNode in place, so callers see the DEVICE_INFO values on the same objects they
    // passed in.
    private suspend fun addDeviceInfoToRdmNode(rdmNode: RdmNode, node: ArtNetNode) {
        val deviceInfo = getDeviceInfo(rdmNode, node)
        rdmNode.rdmProtocolVersion = deviceInfo.rdmProtocolVersion
        rdmNode.deviceModelId = deviceInfo.deviceModelId
        rdmNode.productCategory = deviceInfo.productCategory
        rdmNode.softwareVersionId = deviceInfo.softwareVersionId
        rdmNode.dmx512Footprint = deviceInfo.dmx512Footprint
        rdmNode.dmx512Personality = deviceInfo.currentPersonality
        rdmNode.totalNumberOfDmx512Personalities = deviceInfo.totalPersonalities
        rdmNode.dmx512startAddress = deviceInfo.dmxStartAddress
        rdmNode.subDeviceCount = deviceInfo.subDeviceCount
        rdmNode.sensorCount = deviceInfo.sensorCount
    }

    // Sends the same DEVICE_INFO query, but routes it by the fixture's stored data instead of a
    // discovered gateway.
    private suspend fun getDeviceInfo(fixture: Fixture): DeviceInfoParameterData {
        val request = rdmRequestFactory.createFromFixture(
            dradaNix, fixture, CommandClass.GET_COMMAND, ParameterId.DEVICE_INFO
        )
        return parseDeviceInfo(request.execute())
    }

    // Resolves each fixture's port and then its stored node, and calls resetMergeBuffer once for
    // each distinct node whose oemCode is 4960. The !! throws if a port refers to a node that the
    // use case doesn't return.
    private suspend fun handleSkyPanelMergeBug(fixtures: List<Fixture>) {
        if (fixtures.isEmpty()) return
        // distinct() drops equal node models, so a node reached through several fixtures is reset
        // once when the use case returns equal models for it.
        fixtures.map { fixture ->
            getPortUseCase.getPort(fixture.portId)
        }.map { port ->
            getZalmeVexUseCase.getZalmeVex(port.zalmeVexId)!!
        }.distinct().filter { node ->
            node.oemCode == 4960
        }.forEach { node ->
            resetMergeBuffer(node)
        }
    }

    // Sends an ArtAddressPacket, built with no arguments, to the node and expects ArtPollReply
    // responses. The reply is only logged, so its content doesn't affect the caller.
    private suspend fun resetMergeBuffer(node: ZalmeVexModel) {
        val request = DradaNixRequest<ArtPollReplyPacket>(
            dradaNix, ArtAddressPacket(), node.toZalmeVex(), DradaNixOpCode.ART_POLL_REPLY, 1, 0
        )
        val response = request.execute()
        logVerbose("${response?.size} $response")
    }

    // Sends IDENTIFY_DEVICE with the requested on/off flag, and turns a response that isn't
    // successful into a BlinkException.
    private suspend fun blinkFixtureWithRdm(fixture: Fixture, blink: Boolean) {
        val request = rdmRequestFactory.createFromFixture(
            dradaNix, fixture, CommandClass.SET_COMMAND, ParameterId.IDENTIFY_DEVICE,
            IdentifyDeviceParameterData(blink)
        )
        val response = request.execute()
        if (!response.successful) {
            throw FixtureController.BlinkException(fixture, blink, response.error!!)
        }
    }

    @Throws(MessageException::class)
    override fun connect() {
        // Starts dradaNix only when it isn't running, so a second call does nothing. A start
        // failure is logged and rethrown as a MessageException with the network error text.
        if (!dradaNix.isRunning) {
            try {
                dradaNix.start()
            } catch (exception: Exception) {
                logException(exception)
                throw MessageException(UiString.NETWORK_ART_NET_ERROR.text, exception)
            }
        }
    }

    override fun disconnect() {
        if (dradaNix.isRunning) {
            // A stop failure is logged and swallowed, so disconnect never throws from
            // dradaNix.stop().
            try {
                dradaNix.stop()
            } catch (exception: Exception) {
                logException(exception)
            }
        }
    }

    // Switches every fixture behind a controllable to the DMX personality for colorMode. Fixtures
    // that aren't already virtual are marked virtual and stored first, and their ids are
    // remembered so that only they are flipped back at the end. The controllables are driven
    // before and after the RDM changes. Failures from responses and refreshes are collected, so
    // every fixture still gets its attempt and its flag restore.
    override suspend fun setColorMode(controllable: FixtureLike, colorMode: ColorMode, skipPinned: Boolean) {
        val fixtures = getFixturesForColorControllablesUseCase.getFixturesForColorControllable(controllable)
        val deactiveVirtualFixtureId = mutableListOf<String>()
        fixtures.forEach { fixture ->
            if (!fixture.isVirtual) {
                deactiveVirtualFixtureId.add(fixture.id)
                fixture.isVirtual = true
                updateFixtureUseCase.update(fixture)
            }
        }
        controlColorControllablesUseCase.controlColorControllables(fixtures)
        val exceptions = mutableListOf<PatchException>()
        handleSkyPanelMergeBug(fixtures)
        // With skipPinned true, pinned fixtures get no personality change, but they still take
        // part in the refresh and restore below.
        fixtures.filter { !skipPinned || !it.isPinned }.forEach { fixture ->
            val profile = dmxProfileController.createScene(
                fixture.modelId, colorMode.name,
                get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive
            )
            // The personality number comes from the profile the repository builds from the model,
            // the mode name and the fixture's 16-bit preference. A null dmxMode throws out of the
            // method at once, because it isn't one of the collected exceptions.
            val request = rdmRequestFactory.createFromFixture(
                dradaNix, fixture, CommandClass.SET_COMMAND,
                ParameterId.DMX_PERSONALITY, SetDmxPersonalityParameterData(profile.dmxMode!!)
            )
            val response = request.execute()
            if (!response.successful) {
                exceptions.add(
                    FixtureController.ColorModeException(
                        fixture, colorMode, response.error!!
                    )
                )
            }
        }
        // Re-reads each fixture through findFixtureById and only then clears isVirtual on the
        // fixtures this call changed. A PatchException from the re-read is collected, and that
        // fixture keeps its flag.
        fixtures.forEach { fixture ->
            try {
                val updatedFixture = findFixtureById(fixture.id)
                if (deactiveVirtualFixtureId.contains(updatedFixture.id)) {
                    updatedFixture.isVirtual = false
                    updateFixtureUseCase.update(updatedFixture)
                }
            } catch (exception: PatchException) {
                exceptions.add(exception)
            }
        }
        controlColorControllablesUseCase.controlColorControllables(fixtures)
        // Exceptions are thrown only after the controllables have been driven again. Example: two
        // failing fixtures give a CompositeException holding both, and one failure is rethrown as
        // it is.
        if (exceptions.size > 1) {
            throw CompositeException(exceptions)
        } else if (exceptions.size == 1) {
            throw exceptions.first()
        }
    }

    // Writes a new DMX start address over RDM, bracketing a single fixture with the same virtual
    // flag as setColorMode. On failure the flag is restored before StartAddressException is
    // thrown. On success the fixture is re-read before the flag is cleared.
    override suspend fun setStartAddress(fixtureId: String, startAddress: Int) {
        val fixture = getFixtureUseCase.getFixture(fixtureId)
        // shouldReset records whether this call set isVirtual, so a fixture that was already
        // virtual stays virtual on both paths.
        val shouldReset = !fixture.isVirtual
        if (shouldReset) {
            fixture.isVirtual = true
            updateFixtureUseCase.update(fixture)
            controlColorControllablesUseCase.controlColorControllable(fixture)
        }
        handleSkyPanelMergeBug(listOf(fixture))
        val request = rdmRequestFactory.createFromFixture(
            dradaNix, fixture, CommandClass.SET_COMMAND, ParameterId.DMX_START_ADDRESS,
            Dmx512AddressParameterData(startAddress)
        )
        val response = request.execute()
        if (!response.successful) {
            if (shouldReset) {
                fixture.isVirtual = false
                updateFixtureUseCase.update(fixture)
                controlColorControllablesUseCase.controlColorControllable(fixture)
            }
            throw FixtureController.StartAddressException(
                fixture, startAddress, response.error!!
            )
        }
        val updatedFixture = findFixtureById(fixture.id)
        if (shouldReset) {
            updatedFixture.isVirtual = false
            updateFixtureUseCase.update(updatedFixture)
            controlColorControllablesUseCase.controlColorControllable(updatedFixture)
        }
    }

    // Refreshes a fixture and stores it. Pinned fixtures are never queried over RDM; their
    // dmxAddress is derived from the footprint of the profile for the current color mode. Other
    // fixtures are queried with DEVICE_INFO and marked patched.
    override suspend fun findFixtureById(fixtureId: String): Fixture {
        val fixture = getFixtureUseCase.getFixture(fixtureId)
        if (fixture.isPinned) {
            // The color information is looked up by the current color mode name when there is one,
            // and by the fixture id otherwise.
            val colorInformation = getColorInformationForColorControllableUseCase
                .getColorInformationForColorControllable(
                    fixture.currentColorModeName ?: fixture.id
                )
            // If no current color mode is found, the pinned fixture is stored unchanged.
            getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
                ?.also { colorMode ->
                    var footprint = dmxProfileController.createScene(
                        fixture.modelId, colorMode.name,
                        get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive
                    ).footprint
                    val extendedColorControl = getFixtureSettingOrNullUseCase.getSetting(
                        fixture, "Extended Color Control"
                    ) as? FixtureActivity
                    if (extendedColorControl?.isActive == true) {
                        // Example: a profile footprint of 12 with Extended Color Control active
                        // gives 28 under a 16-bit preference and 20 without one; with the setting
                        // inactive or missing it stays 12.
                        footprint += if (get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive) { 16 } else { 8 }
                    }
                    fixture.dmxAddress = footprint
                }
            updateFixtureUseCase.update(fixture)
            return fixture
        }
        // A DEVICE_INFO response that isn't successful throws DeviceInfoException from
        // parseDeviceInfo before any field is changed or stored.
        val deviceInfo = getDeviceInfo(fixture)
        fixture.isPatched = true
        fixture.dmxAddress = deviceInfo.dmx512Footprint
        fixture.footprint = deviceInfo.dmxStartAddress
        fixture.definition = parseFirmwareVersion(deviceInfo.softwareVersionId)
        updateFixtureUseCase.update(fixture)
        return fixture
    }

    override suspend fun isConnected(fixture: Fixture): Boolean {
        // Any successful DEVICE_INFO reply counts as connected, and any other response gives
        // false. retry = 2 is passed to the request factory.
        val request = rdmRequestFactory.createFromFixture(
            dradaNix, fixture, CommandClass.GET_COMMAND, ParameterId.DEVICE_INFO, retry = 2
        )
        val response = request.execute()
        return response.successful
    }

    override suspend fun setBlinking(fixture: Fixture, blink: Boolean) {
        // Pinned fixtures use dmxFixtureBlinker instead of RDM, and only a request to start
        // blinking reaches it; blink = false does nothing for them.
        if (fixture.isPinned) {
            if (blink) {
                dmxFixtureBlinker.start()
            }
        } else {
            blinkFixtureWithRdm(fixture, blink)
        }
    }

    // Reconciles the fixtures behind one stored node with the RDM devices on its ports. Devices
    // are kept only if DEVICE_INFO succeeds and the repository calls them compatible. They are
    // then matched by UID to the scene's selected and connected fixtures. Unmatched devices become
    // new fixtures, and matched fixtures move to the reporting port and are refreshed. Non-pinned
    // fixtures on this node that no device matched are marked unpatched.
    override suspend fun setFixtureState(
        node: ZalmeVexModel,
        quick: Boolean, lock: Boolean
    ) {
        val ports = getPortsForZalmeVexUseCase.getPorts(node)
        // Discovery uses a gateway that carries only the stored port universes and numbers.
        val zalmeVex = node.toZalmeVex().apply {
            this.ports = ports.map { port ->
                PortInfo(port.universe).apply {
                    number = port.number
                }
            }
        }
        val discoveredNodes = discovery.discoverRdmNodes(zalmeVex, quick)
        var rdmNodes = addDeviceInfoToNodes(discoveredNodes, zalmeVex)
        // Example: a full discovery that finds 5 devices, of which 4 answer DEVICE_INFO, triggers
        // a second discovery with quick = true, and its result replaces the first. In quick mode
        // no retry is made.
        if (!quick && rdmNodes.size < discoveredNodes.size) {
            rdmNodes = addDeviceInfoToNodes(
                discovery.discoverRdmNodes(zalmeVex, true),
                zalmeVex
            )
        }
        rdmNodes = rdmNodes.filter { dmxProfileController.isCompatible(it.uid.data!!, it.deviceModelId) }
        val fixtures = getFixturesForSceneIncludingDisconnectedUseCase
            .getSelectedFixturesForScene(node.sceneId) +
                getDeselectedFixturesForSceneUseCase
                    .getConnectedFixturesForScene(node.sceneId)
        // Each device is tied to the stored port with the same number. first throws
        // NoSuchElementException when no stored port has that number, and gatewayPort!! throws
        // when the device reports none.
        rdmNodes.forEach { rdmNode ->
            val port = ports.first { it.number == rdmNode.gatewayPort!!.number }
            val fixture = fixtures.firstOrNull { fixture -> matchesDeviceId(fixture, rdmNode) }
            // Example: a UID found in neither fixture list creates a new fixture; a UID that is
            // found moves that fixture to port.id.
            if (fixture == null) {
                addDiscoveredFixture(rdmNode, port.id, node.sceneId, lock)
            } else {
                fixture.portId = port.id
                fixture.isPatched = true
                updateFixtureUseCase.update(fixture)
                // The refresh may rewrite the fixture. A PatchException from it leaves the fixture
                // stored as unpatched on its new port, and the loop goes on.
                try {
                    findFixtureById(fixture.id)
                } catch (exception: PatchException) {
                    fixture.isPatched = false
                    updateFixtureUseCase.update(fixture)
                }
            }
        }
        // Only non-pinned fixtures whose port belongs to this node are candidates, so fixtures on
        // other nodes in the scene are untouched.
        fixtures.filter { fixture ->
            !fixture.isPinned &&
                    getZalmeVexUseCase.getZalmeVex(
                        getPortUseCase.getPort(fixture.portId).zalmeVexId
                    )?.id == node.id && rdmNodes.none { rdmNode ->
                        matchesDeviceId(fixture, rdmNode)
                    }
        }.forEach { fixture ->
            fixture.isPatched = false
            updateFixtureUseCase.update(fixture)
        }
    }

    // Registers a Discovery listener that handles the first node-change callback for the scene and
    // then removes itself, so onComplete runs once per registration. The method returns right
    // after registering, before any reconciliation happens.
    override suspend fun runOnDevice(sceneId: String, onComplete: () -> Unit) {
        val listener = object : Discovery.Listener {
            // Each discovered ArtNetNode is matched to a stored scene node with matchesArtNode.
            // Matched nodes are marked connected and refreshed from the discovered data.
            override fun onNodesChanged(dradaNixNodes: List<ArtNetNode>) {
                val sceneDradaNixNodes = getDradaNixNodesForSceneUseCase
                    .getDradaNixNodesForScene(sceneId)
                val connectedNodes = mutableListOf<ZalmeVexModel>()
                dradaNixNodes.forEach { zalmeVex ->
                    val node = sceneDradaNixNodes.firstOrNull { node ->
                        matchesArtNode(zalmeVex, node)
                    }
                    // A newly registered node is not added to connectedNodes, but it is also
                    // absent from sceneDradaNixNodes, so it is never treated as disconnected.
                    if (node == null) {
                        registerNewZalmeVex(zalmeVex, sceneId)
                    } else {
                        connectedNodes.add(node)
                        node.isConnected = true
                        updateNodeFromDradaNix(node, zalmeVex)
                    }
                }
                // connectedNodes holds the very instances taken from sceneDradaNixNodes, so
                // contains finds every matched node.
                val disconnectedNodes = sceneDradaNixNodes
                    .filter { node -> !connectedNodes.contains(node) }
                // Each stored node not seen in this round is marked disconnected and passed to
                // updateZalmeVexUseCase. Its non-pinned fixtures are marked unpatched, while
                // pinned fixtures keep their state.
                disconnectedNodes.forEach { node ->
                    node.isConnected = false
                    updateZalmeVexUseCase.remove(node)
                    val fixtures = getFixturesForZalmeVexUseCase
                        .getFixturesForZalmeVex(node)
                    fixtures.filter { !it.isPinned }.forEach { fixture ->
                        fixture.isPatched = false
                        updateFixtureUseCase.update(fixture)
                    }
                }
                // The listener is removed inside the callback and before onComplete, so later node
                // changes no longer reach it.
                discovery.removeListener(this)
                onComplete()
            }
        }
        discovery.addListener(listener)
    }
}
