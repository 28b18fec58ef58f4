/*
 * Stands in for live fixture hardware behind the FixtureController interface by writing configured
 * demo data into repositories instead of talking to devices. runOnDevice seeds a scene's nodes and
 * their ports from configuration after a fixed pause. setFixtureState then adds the configured
 * fixtures on that node's ports, together with their color information and color modes. Every path
 * that applies a color mode ends in updateFixtureChannels, which recomputes the channel count from
 * the DMX profile and the fixture's settings and stores the fixture. Fixtures appear only for
 * ports that are already saved, as runOnDevice does for new nodes.
 */
package app.demo.light

import app.content.source.AssetRepository
import app.sensor.range.DmxRepository
import app.io.service.FixtureController
import app.fixture.model.ZalmeVex
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureLike
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.SaveZalmeVexUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import port.usecases.SavePortUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.FixtureGroupUpdater
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.UpdateFixtureUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import config.demo.model.ConfigDemoFixture
import config.demo.model.DemoZalmeVex
import kotlinx.coroutines.delay

/**
 * Emulates a connection to real light fixtures controlled by DradaNix Nodes.
 * Creates the demo DradaNix Nodes, ports and fixtures from the configuration.
 * Furthermore, it creates the color information and the ColorModes for every fixture instance and updates the
 * fixture's footprint according to the current ColorMode.
 */

class FakeLightControllerImpl internal constructor(
    private val dmxProfileController: DmxRepository,
    private val configuration: AssetRepository,
    private val getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
    private val createZalmeVexUseCase: SaveZalmeVexUseCase,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
    private val addFixtureUseCase: FixtureGroupUpdater,
    private val createPortUseCase: SavePortUseCase,
    private val createColorInformationUseCase: CreateColorInformationUseCase,
    private val createColorModeUseCase: CreateColorModeUseCase,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    private val demoZalmeVexMapper: ZalmeVexMapper,
    private val demoDradaNixPortMapper: PortMapper,
    private val demoFixtureMapper: FixtureMapper,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getFixtureUseCase: FixtureGetter,
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase
) : FixtureController {
    /**
     * Connecting is a no-op, and isConnected reports true for every fixture.
     */
    override fun connect() {}

    override fun disconnect() {}

    /**
     * Re-read from the asset repository on every access rather than cached.
     */
    private val configDradaNixNodes: List<DemoZalmeVex>
        get() = configuration.demoDradaNixNodes

    private val configFixtures: List<ConfigDemoFixture>
        get() = configuration.demoFixtures

    /**
     * Two nodes count as the same when their short and long names are equal and their MAC
     * addresses agree. A missing MAC on either side is ignored, so a configured node without a MAC
     * matches any stored node with the same names. contentEquals compares byte contents, not array
     * identity.
     */
    private fun fixturesMatch(zalmeVex: ZalmeVex, other: ZalmeVex): Boolean =
        (other.macAddress == null || zalmeVex.macAddress == null || zalmeVex.macAddress.contentEquals(
            other.macAddress
        )) &&
                zalmeVex.shortName == other.shortName &&
                zalmeVex.longName == other.longName


    /**
     * Gets the model's footprint for the given color mode from the DMX profile, honoring the
     * fixture's 16-bit preference. It then adds the extended color block only when that setting is
     * an active FixtureActivity; a missing setting or another type keeps the base value. The
     * result is saved through updateFixtureUseCase, so callers need not save afterwards.
     */
    private fun updateFixtureChannels(fixture: Fixture, colorMode: ColorMode) {
        val baseChannel = dmxProfileController.createScene(
            fixture.modelId,
            colorMode.name,
            get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive
        ).footprint
        val fixtureSetting = getFixtureSettingOrNullUseCase.getSetting(fixture, "Extended Color Control")
        // Extended color control adds one 8 or 16 bit channel block to the footprint
        fixture.dmxAddress = if ((fixtureSetting as? FixtureActivity)?.isActive == true) {
            // Example: base footprint 10 gives 26 in 16-bit mode and 18 in 8-bit mode.
            baseChannel + if (get16BitModeFixtureSettingUseCase.getPrefer16BitModeSetting(fixture).isActive) 16 else 8
        } else {
            baseChannel
        }
        updateFixtureUseCase.update(fixture)
    }


    /**
     * Resolves the color-controllable to its concrete fixtures, which may be several, and
     * recomputes channels for each with the same mode.
     */
    override suspend fun setColorMode(fixture: FixtureLike, colorMode: ColorMode, skipPinned: Boolean) {
        getFixturesForColorControllablesUseCase.getFixturesForColorControllable(fixture).forEach { fixtureItem ->
            updateFixtureChannels(
                fixtureItem,
                colorMode,
            )
        }
    }

    /**
     * Loads the fixture, overwrites its footprint field with the given value and saves it. No
     * channel recomputation happens here.
     */
    override suspend fun setStartAddress(fixtureId: String, value: Int) {
        val fixture = getFixtureUseCase.getFixture(fixtureId)
        fixture.footprint = value

        updateFixtureUseCase.update(fixture)
    }

    /**
     * Before returning, refreshes the fixture's channel count from its current color mode, so
     * callers see values derived from the profile.
     */
    override suspend fun findFixtureById(identifier: String): Fixture {
        val fixture = getFixtureUseCase.getFixture(identifier)
        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(
            fixture.currentColorModeName ?: fixture.id
        )
        // Without a matching color mode, the fixture is returned with its stored footprint.
        getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)?.let {
            updateFixtureChannels(
                fixture,
                it,
            )
        }
        return fixture
    }

    override suspend fun isConnected(fixture: Fixture): Boolean {
        return true
    }

    /**
     * Blinking is not emulated, so this does nothing.
     */
    override suspend fun setBlinking(fixture: Fixture, value: Boolean) {
    }

    override suspend fun setFixtureState(
        zalmeVex: ZalmeVex,
        blackOut: Boolean,
        locked: Boolean,
    ) {

        // Fixed one-second pause before the scene is read.
        delay(1000)

        val existingFixtures = getFixturesForSceneUseCase.getFilteredFixturesForScene(
            sceneId = zalmeVex.sceneId,
        )
        val existingPorts = getPortsForZalmeVexUseCase.getPorts(zalmeVex)

        // A configured fixture is new only when its port belongs to this node and no stored
        // fixture in the scene has the same uid bytes. Repeated calls therefore never add the same
        // fixture twice.
        val newFixtures = configFixtures.filter { fixture ->
            existingPorts.any { port -> port.id == fixture.portId } &&
                    existingFixtures.none { it.uid.bytes.contentEquals(fixture.uid.bytes.toByteArray()) }
        }

        newFixtures.forEach { demoFixture ->
            val fixture = demoFixtureMapper.map(demoFixture, zalmeVex.sceneId).apply {
                this.sceneId = zalmeVex.sceneId
                this.isLocked = locked
                name = dmxProfileController.getDeviceModelName(this)
            }

            addFixtureUseCase.updateFixtureGroupNames(fixture)

            // Color information is created with blackout off, and the configured modes are then
            // attached to it by its id.
            val colorInformation = createColorInformationUseCase.createColorInformation(
                colorControllableId = demoFixture.colorInformation.colorControllableId,
                lookId = demoFixture.colorInformation.lookId,
                currentColorModeName = demoFixture.colorInformation.currentColorModeName,
                blackout = false
            )
            demoFixture.colorModes.forEach { colorMode ->
                createColorModeUseCase.createColorMode(
                    colorInformationId = colorInformation.id,
                    colorModeName = colorMode.name,
                    minDMXVersion = colorMode.minDmxVersion
                )
            }
            // The non-null assertion requires the just-created modes to yield a current mode. If
            // none resolves, a NullPointerException stops this fixture and any remaining ones.
            updateFixtureChannels(
                fixture, getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)!!
            )
        }
    }

    override suspend fun runOnDevice(sceneId: String, onComplete: () -> Unit) {
        // Three-second pause before the existing nodes are read.
        delay(3000)
        val existingArtNodes = getDradaNixNodesForSceneUseCase.getDradaNixNodesForScene(sceneId)

        configDradaNixNodes.forEach { demoArtNode ->
            val zalmeVex = demoZalmeVexMapper.map(demoArtNode, sceneId)

            // Nodes already stored are skipped together with their ports, so only newly created
            // nodes get ports saved, and a second run adds nothing.
            if (existingArtNodes.none { fixturesMatch(it, zalmeVex) }) {
                createZalmeVexUseCase.save(zalmeVex)

                demoArtNode.ports.forEach { demoPort ->
                    createPortUseCase.save(demoDradaNixPortMapper.map(demoPort))
                }
            }
        }
        // Called once, after all configured nodes are processed, on the calling coroutine.
        onComplete()
    }
}
