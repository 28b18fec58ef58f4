/*
 * Builds, for Robolectric tests, the light-control object graph over plain lists that stand in for
 * the database tables. The public lists hold all the state. Each fake store is given method names
 * paired with lambdas that read or write one of those lists, and the use cases are built over
 * these fakes, so whatever a test adds to a list is what the controllers find. node() has to run
 * before fixture(), because a fixture is patched to ports.first(). The factory methods build new
 * controllers on every call, and all of them share the same lists and use-case instances.
 */
package app.lightcontrol

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.content.source.AssetRepository
import app.dmx.control.FixtureInfoFactory
import app.dmx.dradanix.output.DmxFrameBuilder
import app.dmx.dradanix.output.DmxOutputController
import app.dmx.mapping.ColorModeMapper
import app.dmx.mapping.ManufacturerMapper
import app.dmx.mapping.ParameterMapper
import app.dmx.mapping.PersonalityMapper
import app.dmx.mapping.PropertyMapper
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.domain.group.GetGroupUseCase
import app.domain.parameter.GetCommonRangeUseCase
import app.domain.parameter.GetFixtureParameterValuesUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.GetParametersWithoutValuesUseCase
import app.domain.parameter.LoadStoredValueForParameterOrStoreCurrentValueUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.encoding.Base64Codec
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.fixture.model.FixtureRangeControl
import app.fixture.model.OutPort
import app.fixture.model.Scene
import app.fixture.model.ZalmeVex
import app.fixture.usecase.ConnectedFixtureProvider
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.FixtureGroupUpdater
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneFixtureRepositoryProvider
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.UniverseFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.usecase.ZalmeVexFixtureProvider
import app.fixture.util.Labeled
import app.profile.usecase.GetProfileUseCase
import app.rdm.RdmRequestFactory
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.scene.model.parameter.Parameter
import app.scene.model.parameter.TextParameter
import app.sensor.range.FixtureLibrary
import app.storage.AssetReader
import app.store.FixtureStore
import app.store.GroupStore
import app.store.ItemStore
import app.store.ParameterStore
import app.store.ParameterValueStore
import app.store.PresetStore
import app.store.ProjectStore
import app.store.SceneRepository
import app.store.SceneStore
import app.store.SettingStore
import app.store.fake
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import dradanix.net.DradaNix
import org.robolectric.RuntimeEnvironment
import port.usecases.GetPortUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import port.usecases.SavePortUseCase
import port.usecases.UpdatePortUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.GetZalmeVexUseCase
import zalmevex.usecases.RemoveZalmeVexUseCase
import zalmevex.usecases.SaveZalmeVexUseCase

/**
 * The app's classes joined as ApplicationModule and LightControllerModule join them, over in-memory
 * stores (a fixture is read as a copy and stored by its update, as from the database; the other stored objects are shared).
 */
class LightWorld(broadcastAddress: String) {
    /**
     * The backing tables are public so that a test can seed them directly or inspect what the
     * controllers wrote. The stores below hold no copies of their own.
     */
    val nodes = mutableListOf<ZalmeVex>()
    val ports = mutableListOf<OutPort>()
    val fixtures = mutableListOf<Fixture>()
    val infos = mutableListOf<ColorInformation>()
    val modes = mutableListOf<ColorMode>()
    /**
     * Stored double values keyed by a range control's label, read through valueStore. A test puts,
     * for example, values["CCT"] = 0.5 to give that control a stored value.
     */
    val values = mutableMapOf<String, Double>()
    /**
     * The one scene. Both lambdas of the scenes fake return it whatever id they are asked for, so
     * every scene lookup resolves to "s1".
     */
    val scene = Scene("s1", "p1", "Set", "", null, 0, totalNumberOfLooksCreated = 0, plotId = null, liveSyncCode = null)
    /**
     * associateBy keys each parameter by its id, so findItem("use_16_bit_by_default") returns the
     * false BooleanParameter. An id that is not listed yields null from the map.
     */
    val settings: Map<String, Parameter> = listOf(
        TextParameter("broadcast_address", "", "", false, true, null, broadcastAddress, true),
        BooleanParameter("dmx_broadcast_mode", "", "", false, true, null, false),
        BooleanParameter("use_16_bit_by_default", "", "", false, true, null, false),
        BooleanParameter("unique_universes_by_ip", "", "", false, true, null, false),
        LongParameter("rdm_uid_last_byte", "", "", false, true, null, 7),
    ).associateBy { it.id }
    /**
     * Counter behind ids. Each getLabel call returns the current number and then advances it,
     * giving "id0", "id1" and so on in call order.
     */
    private var nextId = 0

    private val ids = fake<Labeled>("getLabel" to { _ -> "id${nextId++}" }).it
    /**
     * Preset calls are served from the fixtures list. findPreset uses first, so an unknown id
     * throws NoSuchElementException.
     */
    private val presets = fake<PresetStore>(
        "findPreset" to { a -> fixtures.first { it.id == a[0] }.run {
            // Copies the stored fixture field by field, so a caller's edits to the returned object
            // reach the list only through setPresetActive.
            Fixture(id, sceneId, name, portId, isLocked, isPatched, currentColorModeName, dmxAddress, footprint, modelId, uid, pan, tilt, isVirtual, isDisabled, definition, isPinned)
        } },
        "setPresetActive" to { a -> (a[0] as Fixture).let { f -> fixtures[fixtures.indexOfFirst { it.id == f.id }] = f } },
        "findPresetsByGroup" to { a -> fixtures.filter { it.sceneId == a[0] } },
        "findPresetsByName" to { a -> fixtures.filter { it.sceneId == a[0] } },
        "addPreset" to { a -> fixtures += a[0] as Fixture },
    ).it
    /**
     * Nodes are kept through the SceneStore shape: findScene by node id, and findScenesByName by
     * the node's sceneId.
     */
    private val nodeStore = fake<SceneStore>(
        "findScene" to { a -> nodes.firstOrNull { it.id == a[0] } },
        "findScenesByName" to { a -> nodes.filter { it.sceneId == a[0] } },
        "addScene" to { a -> nodes += a[0] as ZalmeVex },
    ).it
    /**
     * findSettings takes the node object itself as its argument and returns the ports whose
     * zalmeVexId matches that node's id.
     */
    private val portStore = fake<SettingStore>(
        "findSetting" to { a -> ports.firstOrNull { it.id == a[0] } },
        "findSettings" to { a -> ports.filter { it.zalmeVexId == (a[0] as ZalmeVex).id } },
        "addSetting" to { a -> ports += a[0] as OutPort },
    ).it
    /**
     * Colour information is looked up by the colour-controllable (fixture) id, not by its own id.
     */
    private val infoStore = fake<FixtureStore>(
        "findFixtureById" to { a -> infos.firstOrNull { it.colorControllableId == a[0] } },
        "addFixture" to { a -> infos += a[0] as ColorInformation },
    ).it
    /**
     * Colour modes are listed by the id of their colour information, which is the link that
     * fixture() sets up.
     */
    private val modeStore = fake<GroupStore>(
        "findGroupItems" to { a -> modes.filter { it.colorInformationId == a[0] } },
        "addGroup" to { a -> modes += a[0] as ColorMode },
    ).it
    private val scenes = fake<SceneRepository>("findScene" to { _ -> scene }, "getCurrentScene" to { _ -> scene }).it
    /**
     * The second argument is cast to FixtureRangeControl, and its label selects the entry in
     * values. A label without an entry yields null.
     */
    private val valueStore = fake<ParameterValueStore>("getDoubleValue" to { a -> values[(a[1] as FixtureRangeControl).label] }).it
    private val fixtureSettings = fake<ParameterStore>().it

    /**
     * Reads the application's assets through Robolectric, so a LightWorld can only be built inside
     * a Robolectric test.
     */
    val assets = AssetRepository(AssetReader(RuntimeEnvironment.getApplication().assets))
    private val parameterMapper = ParameterMapper()
    /**
     * ColorModeMapper and PropertyMapper share the same ParameterMapper instance.
     */
    val library = FixtureLibrary(
        assets, Base64Codec(), parameterMapper, ColorModeMapper(parameterMapper), PersonalityMapper(),
        ManufacturerMapper(), PropertyMapper(parameterMapper)
    )
    /**
     * Every app setting comes from the settings map above.
     */
    val getAppSetting = GetAppSettingUseCase(fake<ItemStore>("findItem" to { a -> settings[a[0]] }).it)
    val getPort = GetPortUseCase(portStore)
    val getNode = GetZalmeVexUseCase(nodeStore)
    val getProfile = GetProfileUseCase(library)
    val updateFixture = UpdateFixtureUseCase(presets)
    val sceneFixtures = SceneFixtureFilter(presets)
    private val getSetting = GetFixtureSettingOrNullUseCase(fixtureSettings)
    private val get16Bit = GetPrefer16BitModeUseCase(getSetting, getAppSetting)
    private val getInfo = GetColorInformationForColorControllableUseCase(infoStore)
    private val getMode = GetColorModeForColorInformationUseCase(modeStore)
    /**
     * Both of its providers read the same presets fake.
     */
    private val getFixtures = GetFixturesForColorControllablesUseCase(FixtureGetter(presets), GroupSelectedFixtureProvider(presets))
    /**
     * Resolves fixture universes from the stored port, the stored node and the app settings.
     */
    private val universes = FixtureInfoFactory(getPort, getNode, getAppSetting)
    /**
     * selected and deselected each wrap their own SceneFixtureRepositoryProvider, and both wrap
     * the same presets fake.
     */
    private val selected = SceneSelectedFixtureProvider(SceneFixtureRepositoryProvider(presets))
    private val deselected = ConnectedFixtureProvider(SceneFixtureRepositoryProvider(presets))

    /**
     * A new factory on every call. lightController takes one of its own.
     */
    fun rdmRequests() = RdmRequestFactory(getAppSetting, getPort, getNode)

    /**
     * Assembles the output path: DmxFrameBuilder reads the profile, colour information, colour
     * mode and parameter values of the fixtures that UniverseFixtureProvider places in universes,
     * and DmxOutputController sends the built frames through the given DradaNix.
     */
    fun dmxOutput(dradaNix: DradaNix) = DmxOutputController(
        universes,
        DmxFrameBuilder(
            library, getInfo, getMode, UniverseFixtureProvider(sceneFixtures, universes),
            GetFixtureParameterValuesUseCase(
                GetSceneUseCase(scenes),
                GetParametersUseCase(
                    GetParametersWithoutValuesUseCase(library, getSetting, getProfile, getFixtures, GetCommonRangeUseCase()),
                    LoadStoredValueForParameterOrStoreCurrentValueUseCase(valueStore, getAppSetting)
                ),
                getInfo, GetGroupUseCase(fake<ProjectStore>().it)
            ),
            getSetting, get16Bit, false
        ),
        getAppSetting, dradaNix
    )

    /**
     * Each call builds its own DmxOutputController, because it calls dmxOutput afresh.
     */
    fun control(dradaNix: DradaNix) = ControlColorControllablesUseCase(dmxOutput(dradaNix), getFixtures)

    fun lightController(dradaNix: DradaNix): LightControllerImpl {
        // One control instance is built here and handed both to LightBlinker and to
        // LightControllerImpl, so both drive the same output controller.
        val control = control(dradaNix)
        return LightControllerImpl(
            dradaNix, app.discovery.DiscoveryImpl(dradaNix, getAppSetting), ids, library,
            LightBlinker(GetCurrentSceneUseCase(scenes), sceneFixtures, updateFixture, control),
            RemoveZalmeVexUseCase(nodeStore), ZalmeVexFixtureProvider(selected, deselected, getNode, getPort),
            GetDradaNixNodesForSceneUseCase(nodeStore), GetPortsForZalmeVexUseCase(portStore), updateFixture, selected,
            SavePortUseCase(portStore), SaveZalmeVexUseCase(nodeStore), UpdatePortUseCase(portStore), getPort, deselected, getNode,
            control, CreateColorModeUseCase(ids, modeStore), getAppSetting, getFixtures,
            FixtureGroupUpdater(app.domain.group.GetGroupsForSceneUseCase(fake<ProjectStore>().it), presets),
            CreateColorInformationUseCase(infoStore, ids), get16Bit, rdmRequests(), getMode, getInfo, getSetting, FixtureGetter(presets)
        )
    }

    /**
     * Runs over the same stores as lightController, so nodes, ports and fixtures that either one
     * writes are visible to the other.
     */
    fun fakeLightController() = app.demo.light.FakeLightControllerImpl(
        library, assets, GetDradaNixNodesForSceneUseCase(nodeStore), SaveZalmeVexUseCase(nodeStore), sceneFixtures,
        GetPortsForZalmeVexUseCase(portStore), FixtureGroupUpdater(app.domain.group.GetGroupsForSceneUseCase(fake<ProjectStore>().it), presets),
        SavePortUseCase(portStore), CreateColorInformationUseCase(infoStore, ids), CreateColorModeUseCase(ids, modeStore), getFixtures,
        updateFixture, get16Bit, app.demo.light.ZalmeVexMapper(), app.demo.light.PortMapper(), app.demo.light.FixtureMapper(),
        getMode, getInfo, FixtureGetter(presets), getSetting
    )

    /** A fixture of the panel model patched to the stored node's port, in colour mode [mode]. */
    fun fixture(id: String, start: Int, channels: Int, mode: String, uid: ByteArray = ByteArray(6)) = Fixture(
        id, "s1", "Panel", ports.first().id, true, true, null, channels, start, PANEL,
        app.fixture.model.EncodedPayload(uid, ""), null, null, false, false, null, false
    ).also {
        // The colour information "ci-<id>" points at the fixture, and the mode "cm-<id>" points at
        // that information and carries the mode name, so getInfo followed by getMode resolves the
        // fixture to [mode].
        fixtures += it
        infos += ColorInformation("ci-$id", id, false, null, mode)
        modes += ColorMode("cm-$id", "ci-$id", mode, null)
    }

    fun node(ip: String, net: Int = 0, subNet: Int = 0, universe: Int = 3) =
        ZalmeVex("n1", "s1", true, "Stand-in node", "", 0x1234, ip, null, net, subNet, 1).also {
            // The node always has id "n1" in scene "s1", and its port "port1" carries the given
            // universe. A second call adds entries with the same ids, and the lookups then return
            // the first of them.
            nodes += it
            ports += OutPort("port1", "n1", 1, universe, 0)
        }

    companion object {
        /**
         * The model id that every fixture() fixture carries.
         */
        const val PANEL = "lumen_forge_panel_60_rgbw"
    }
}
