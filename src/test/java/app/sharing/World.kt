/*
 * Holds one device's records in ordered in-memory maps and lists, and wires the sharing mapper,
 * importer, service and live-sync parts over them. Each store interface is a reflective proxy
 * built by fake, whose named methods read or write one of these collections. A test can therefore
 * seed the maps directly, run the real use cases over them, and read the maps back to see what an
 * import or deletion did. Property initializers run top to bottom, so collections must be declared
 * before the stores that close over them, stores before the use cases built on them, and those
 * before the mapper, importer and service. Assets come from the Robolectric application, so a
 * World can only be built while a Robolectric environment is running.
 */
package app.sharing

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.usecase.GetColorControllableUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.dmx.mapping.ColorModeMapper
import app.dmx.mapping.ManufacturerMapper
import app.dmx.mapping.ParameterMapper
import app.dmx.mapping.PersonalityMapper
import app.dmx.mapping.PropertyMapper
import app.sensor.range.FixtureLibrary
import app.storage.AssetReader
import app.content.source.AssetRepository
import app.domain.cyretia.DeleteCyreTiaUseCase
import app.domain.cyretia.DmxProtocolVersionChecker
import app.domain.cyretia.GetCyreTiaUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.domain.cyretia.GetRGBWSliderModeFixtureSettingUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.parameter.GetParameterValuesUseCase
import app.domain.parameter.SaveParameterValueUseCase
import app.domain.plot.PlotContentFetcher
import app.domain.plot.PlotContentReader
import app.domain.plot.PlotContentWriter
import app.domain.plot.PlotDeleter
import app.domain.plot.PlotExistenceChecker
import app.domain.project.GetProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.FindSceneUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.SelectSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.encoding.Base64Codec
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.model.FixtureItem
import app.fixture.model.KeyHolder
import app.fixture.model.Look
import app.fixture.model.OutPort
import app.fixture.model.Platform
import app.fixture.model.Preset
import app.fixture.model.Project
import app.fixture.model.Scene
import app.fixture.model.ZalmeVex
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.PortFixtureProvider
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneFixtureRepositoryProvider
import app.fixture.usecase.UnassignedFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.util.Labeled
import app.io.service.FixtureLister
import app.livesync.broadcast.LiveSyncBroadcast
import app.livesync.broadcast.LiveSyncControllerImpl
import app.look.sync.DeleteLookUseCase
import app.look.sync.GetLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.Parameter
import app.scene.model.parameter.TextParameter
import app.storage.FileStore
import app.store.BinaryStore
import app.store.FixtureStore
import app.store.GroupStore
import app.store.ItemStore
import app.store.LayerStore
import app.store.ParameterStore
import app.store.ParameterValueStore
import app.store.PresetStore
import app.store.ProjectStore
import app.store.SceneRepository
import app.store.SceneStore
import app.store.SelectionStore
import app.store.SettingStore
import app.store.TagStore
import app.store.ViewStore
import app.store.fake
import app.sync.SharingClient
import app.sync.SyncLifecycle
import app.usecase.config.DeleteColorModeUseCase
import app.usecase.config.GetColorModeUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase
import app.usecases.colorinformation.DeleteColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationByIdUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import app.usecases.colorinformation.GetColorInformationOrNullUseCase
import port.usecases.DeletePortUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import zalmevex.usecases.DeleteZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.GetZalmeVexUseCase
import java.io.File

/**
 * One device's data in memory behind the app.store interfaces (answering the calls the use cases
 * make), with the sharing and live-sync services built over it.
 */
class World(val dir: File, settings: Map<String, Boolean> = mapOf("cloud_backup" to true)) {
    /**
     * Each map is keyed by the record's id. A LinkedHashMap keeps insertion order, and re-putting
     * an existing id keeps its first position, so lists built from values come out in the order
     * records were first added.
     */
    val projects = linkedMapOf<String, Project>()
    val scenes = linkedMapOf<String, Scene>()
    val nodes = linkedMapOf<String, ZalmeVex>()
    val ports = linkedMapOf<String, OutPort>()
    val groups = linkedMapOf<String, ColorPreset>()
    val fixtures = linkedMapOf<String, Fixture>()
    /**
     * addParameter appends, so two entries with the same fixture and name can coexist, and
     * findParameter then returns the earlier one; deleteParameterSet removes every entry of a
     * fixture at once.
     */
    val fixtureSettings = mutableListOf<FixtureItem>()
    val infos = linkedMapOf<String, ColorInformation>()
    val modes = linkedMapOf<String, ColorMode>()
    /**
     * updateParameterValue appends on every call without replacing anything, so each write for the
     * same key stays, and findParameterValues returns all of them.
     */
    val values = mutableListOf<KeyHolder>()
    val looks = linkedMapOf<String, Look>()
    val presets = linkedMapOf<String, Preset>()
    /**
     * Plot bytes are kept by key exactly as the ByteArray was passed to writeBytes; no copy is
     * made here.
     */
    val plots = mutableMapOf<String, ByteArray>()
    /**
     * setCurrentScene writes this and getCurrentScene reads it; while it is null, or names an id
     * missing from scenes, getCurrentScene answers null.
     */
    var currentSceneId: String? = null
    private var nextId = 0
    /**
     * Each read of label increments nextId first. A World built on folder a therefore hands out
     * a-1, then a-2, and so on, and Worlds on differently named folders never produce the same id.
     * Even a read made only to inspect the label uses up a number.
     */
    val ids = object : Labeled { override val label get() = "${dir.name}-${++nextId}" }

    /**
     * Builds a store answer that casts the first call argument to T and stores it under id(it). An
     * existing id is overwritten in place, which lets the same helper serve both add and update
     * calls; the answer itself is Unit, not the record.
     */
    private fun <T> putIn(map: MutableMap<String, T>, id: (T) -> String): (List<Any?>) -> Any? =
        { a -> @Suppress("UNCHECKED_CAST") (a[0] as T).let { map[id(it)] = it } }

    /**
     * In each store below, method names map to lambdas, and a[i] is the i-th call argument. A
     * method that is not listed gets an empty list, false or null from Fake, and .it is the proxy
     * handed to the use cases. Layers here are the projects map.
     */
    val layerStore = fake<LayerStore>("getLayers" to { _ -> projects.values.toList() }, "findLayer" to { a -> projects[a[0]] },
        "addLayer" to putIn(projects) { it.id }, "deleteLayer" to { a -> projects.remove(a[0]) }).it
    /**
     * findScenes filters by projectId, and findScene takes an id. deleteScene takes the Scene
     * object and removes it by its id, and updateScene replaces the stored scene with the same id.
     */
    val sceneStore = fake<SceneRepository>("findScenes" to { a -> scenes.values.filter { it.projectId == a[0] } },
        "findScene" to { a -> scenes[a[0]] }, "addScene" to putIn(scenes) { it.id }, "updateScene" to putIn(scenes) { it.id },
        "deleteScene" to { a -> scenes.remove((a[0] as Scene).id) }, "setCurrentScene" to { a -> currentSceneId = a[0] as String? },
        "getCurrentScene" to { _ -> scenes[currentSceneId] }).it
    /**
     * Looks are listed by sceneId, and deleteView removes by the id it is passed rather than by a
     * Look.
     */
    val viewStore = fake<ViewStore>("findViews" to { a -> looks.values.filter { it.sceneId == a[0] } }, "findView" to { a -> looks[a[0]] },
        "addView" to putIn(looks) { it.id }, "deleteView" to { a -> looks.remove(a[0]) }).it
    /**
     * ZalmeVex records are listed by their sceneId, and deleteScene takes the record and removes
     * it by its id.
     */
    val nodeStore = fake<SceneStore>("findScene" to { a -> nodes[a[0]] }, "findScenesByName" to { a -> nodes.values.filter { it.sceneId == a[0] } },
        "addScene" to putIn(nodes) { it.id }, "deleteScene" to { a -> nodes.remove((a[0] as ZalmeVex).id) }).it
    /**
     * findSettings takes a ZalmeVex and returns the ports whose zalmeVexId equals that record's
     * id.
     */
    val portStore = fake<SettingStore>("addSetting" to putIn(ports) { it.id }, "findSetting" to { a -> ports[a[0]] },
        "findSettings" to { a -> ports.values.filter { it.zalmeVexId == (a[0] as ZalmeVex).id } }, "removeSetting" to { a -> ports.remove((a[0] as OutPort).id) }).it
    /**
     * ColorPreset records are listed by sceneId and deleted by the id passed in.
     */
    val groupStore = fake<ProjectStore>("findProjects" to { a -> groups.values.filter { it.sceneId == a[0] } }, "findProject" to { a -> groups[a[0]] },
        "addProject" to putIn(groups) { it.id }, "deleteProject" to { a -> groups.remove(a[0]) }).it
    /**
     * Fixtures answer lookups by currentColorModeName, by sceneId and by map key. findPreset and
     * findPresetByName both read the map by key, so both expect an id.
     */
    val fixtureStore = fake<PresetStore>("findPresetsByName" to { a -> fixtures.values.filter { it.currentColorModeName == a[0] } },
        "findPresetsByGroup" to { a -> fixtures.values.filter { it.sceneId == a[0] } }, "findPreset" to { a -> fixtures[a[0]] },
        "findPresetByName" to { a -> fixtures[a[0]] }, "addPreset" to putIn(fixtures) { it.id }, "removePreset" to { a -> fixtures.remove((a[0] as Fixture).id) }).it
    /**
     * findParameter matches on both the fixture id in a[0] and the setting name in a[1].
     */
    val settingStore = fake<ParameterStore>("addParameter" to { a -> fixtureSettings += a[0] as FixtureItem },
        "findParameter" to { a -> fixtureSettings.firstOrNull { it.fixtureId == a[0] && it.name == a[1] } },
        "findParameters" to { a -> fixtureSettings.filter { it.fixtureId == a[0] } }, "deleteParameterSet" to { a -> fixtureSettings.removeAll { it.fixtureId == a[0] } }).it
    /**
     * findFixtureById returns only the first ColorInformation of a controllable that has no
     * lookId, so entries tied to a look are never returned by it. findFixturesByGroup lists the
     * entries whose lookId equals the argument, and removeFixture deletes the record it is given
     * by its id.
     */
    val infoStore = fake<FixtureStore>("findFixtureById" to { a -> infos.values.firstOrNull { it.colorControllableId == a[0] && it.lookId == null } },
        "findFixtureByName" to { a -> infos[a[0]] }, "findFixture" to { a -> infos[a[0]] }, "findFixturesByGroup" to { a -> infos.values.filter { it.lookId == a[0] } },
        "addFixture" to putIn(infos) { it.id }, "removeFixture" to { a -> infos.remove((a[0] as ColorInformation).id) }).it
    /**
     * Colour modes are listed for one ColorInformation by matching colorInformationId against the
     * argument.
     */
    val modeStore = fake<GroupStore>("addGroup" to putIn(modes) { it.id }, "findGroup" to { a -> modes[a[0]] },
        "findGroupItems" to { a -> modes.values.filter { it.colorInformationId == a[0] } }, "removeGroup" to { a -> modes.remove((a[0] as ColorMode).id) }).it
    /**
     * Presets are never filtered: getTags returns all of them in insertion order.
     */
    val presetStore = fake<TagStore>("addTag" to putIn(presets) { it.id }, "getTags" to { _ -> presets.values.toList() }, "deleteTag" to { a -> presets.remove(a[0]) }).it
    /**
     * Both lookup and deletion take a ColorMode and compare its id with the colorModeId inside
     * each value's key.
     */
    val valueStore = fake<ParameterValueStore>("updateParameterValue" to { a -> values += a[0] as KeyHolder },
        "findParameterValues" to { a -> values.filter { it.key.colorModeId == (a[0] as ColorMode).id } },
        "deleteParameterValues" to { a -> values.removeAll { it.key.colorModeId == (a[0] as ColorMode).id } }).it
    /**
     * writeBytes needs a String key and a ByteArray. readBytes returns null for an unknown key,
     * and hasKey checks presence without returning the bytes.
     */
    val plotStore = fake<BinaryStore>("readBytes" to { a -> plots[a[0]] }, "writeBytes" to { a -> plots[a[0] as String] = a[1] as ByteArray },
        "hasKey" to { a -> plots.containsKey(a[0]) }, "deleteBytes" to { a -> plots.remove(a[0]) }).it
    /**
     * Nothing is ever selected: every getSelection call returns an empty set.
     */
    val selection = fake<SelectionStore>("getSelection" to { _ -> emptySet<String>() }).it
    /**
     * findItem answers every key. broadcast_address gets a text parameter carrying 127.0.0.1. Any
     * other key gets a boolean parameter whose value comes from settings, or false when the key is
     * absent, so with the default map only cloud_backup reads true.
     */
    val appSettings = fake<ItemStore>("findItem" to { a ->
        if (a[0] == "broadcast_address") TextParameter("broadcast_address", "", "", false, true, null, "127.0.0.1", true)
        else BooleanParameter(a[0] as String, "", "", false, true, null, settings[a[0]] ?: false) as Parameter }).it

    /**
     * Reads the packaged app assets through the Robolectric application; the same repository goes
     * to the library, mapper, migrator, service and controller.
     */
    val assets = AssetRepository(AssetReader(org.robolectric.RuntimeEnvironment.getApplication().assets))
    val codec = Base64Codec()
    /**
     * A single ParameterMapper instance is passed to the library directly and also to the
     * colour-mode and property mappers it receives.
     */
    private val parameterMapper = ParameterMapper()
    private val library = FixtureLibrary(assets, codec, parameterMapper, ColorModeMapper(parameterMapper), PersonalityMapper(),
        ManufacturerMapper(), PropertyMapper(parameterMapper))
    /**
     * These use cases are each built once and reused below by the mapper, the importer's
     * neighbours, the deletion chain, the server and the controller.
     */
    val getScenes = GetScenesUseCase(sceneStore)
    val getProjects = GetProjectsUseCase(layerStore, getScenes)
    val getGroups = GetGroupsForSceneUseCase(groupStore)
    val getLooks = GetLooksForSceneUseCase(viewStore)
    val getAppSetting = GetAppSettingUseCase(appSettings)
    val getInfo = GetColorInformationForColorControllableUseCase(infoStore)
    val getInfoList = GetColorInformationListUseCase(infoStore)
    val getNodes = GetDradaNixNodesForSceneUseCase(nodeStore)
    val getPorts = GetPortsForZalmeVexUseCase(portStore)
    val sceneFixtures = SceneFixtureRepositoryProvider(fixtureStore)
    val portFixtures = PortFixtureProvider(GetZalmeVexUseCase(nodeStore), sceneFixtures)
    val plotReader = PlotContentReader(plotStore)
    val plotWriter = PlotContentWriter(plotStore)
    val plotDeleter = PlotDeleter(plotStore)
    /**
     * A separate GroupSelectedFixtureProvider is built here and another for getModes; both wrap
     * the same fixtureStore.
     */
    val fixturesForControllables = GetFixturesForColorControllablesUseCase(FixtureGetter(fixtureStore), GroupSelectedFixtureProvider(fixtureStore))
    val controllables = GetColorControllablesForSceneUseCase(UnassignedFixtureProvider(SceneFixtureFilter(fixtureStore)), getGroups)
    val deleteInfo = DeleteColorInformationUseCase(infoStore, modeStore, DeleteColorModeUseCase(modeStore, valueStore))
    val getModes = GetColorModesUseCase(modeStore, GetColorControllableUseCase(fixtureStore, groupStore), getInfo,
        DmxProtocolVersionChecker(settingStore, fixturesForControllables), GroupSelectedFixtureProvider(fixtureStore))
    val settingOrNull = GetFixtureSettingOrNullUseCase(settingStore)

    /**
     * Reads scenes, looks, nodes, groups, colour data, ports, their fixtures, settings, parameter
     * values and plot content through the read use cases above to build sharable scenes. The
     * live-sync server below reuses this same mapper.
     */
    val mapper = SharableMapper(getScenes, GetLookUseCase(viewStore), getNodes, getGroups, getLooks, PlotContentFetcher(plotReader),
        getModes, getInfo, GetColorModeUseCase(modeStore), getInfoList, getPorts, portFixtures,
        GetCyreTiaUseCase(settingStore, GetPrefer16BitModeUseCase(settingOrNull, getAppSetting), GetRGBWSliderModeFixtureSettingUseCase(settingOrNull)),
        GetParameterValuesUseCase(valueStore), codec, assets)
    /**
     * Writes imported records back through the same stores and takes new ids from ids. An import
     * therefore appears straight away in this World's maps, with new keys of the form
     * folder-number.
     */
    val importer = ProjectImporter(presetStore, modeStore, layerStore, sceneStore, viewStore, nodeStore, portStore, groupStore,
        fixtureStore, settingStore, infoStore, ids, SaveParameterValueUseCase(valueStore), plotWriter, codec)
    /**
     * FileStore(dir) keeps each World's files inside its own folder, so two Worlds in one test do
     * not share files.
     */
    val service = SharableService(importer, mapper, FileStore(dir), codec, getProjects, getScenes,
        SharableMigrator(assets, library), assets, Platform.ANDROID, 127)

    /**
     * The same deleter instance is used both by scene deletion and by port deletion inside node
     * deletion.
     */
    private val fixtureDeleter = FixtureDeleter(fixtureStore, DeleteColorInformationForColorControllableUseCase(getInfo, deleteInfo),
        DeleteCyreTiaUseCase(settingStore), getLooks, getInfoList, deleteInfo)
    /**
     * Shared by look deletion and by the controller.
     */
    private val updateScene = UpdateSceneUseCase(sceneStore)
    /**
     * DeleteSceneUseCase receives deleters for the scene's fixtures, groups, looks, nodes
     * (together with their ports and those ports' fixtures) and plot, all working over this
     * World's stores.
     */
    val deleteScene = DeleteSceneUseCase(sceneStore, fixtureStore, fixtureDeleter, getGroups, groupStore, getLooks,
        DeleteLookUseCase(viewStore, getInfoList, deleteInfo, GetCurrentSceneUseCase(sceneStore), updateScene), getNodes,
        DeleteZalmeVexUseCase(nodeStore, getPorts, DeletePortUseCase(portStore, portFixtures, fixtureDeleter)), plotDeleter)

    /**
     * Each call builds a new server over this World's stores, reusing the shared mapper and
     * reading plots and colour information from the same maps.
     */
    fun server() = app.sync.impl.LiveSyncServer(mapper, FindSceneUseCase(getProjects, getScenes), plotReader, controllables,
        GetColorInformationOrNullUseCase(infoStore))

    /**
     * Each call builds a new broadcast with its own socket; the broadcast reads app settings
     * through getAppSetting, which is answered by appSettings.
     */
    fun broadcast() = LiveSyncBroadcast(getAppSetting, app.dradanix.socket.DradaNixSocketImpl(), codec)

    /**
     * Combines the given server, client and broadcast with this World's importer, deletions,
     * selection and plot stores into one controller. A test passes its own server wrapper here to
     * change what the controller reports.
     */
    internal fun controller(server: SyncLifecycle, client: SharingClient, broadcast: LiveSyncBroadcast): LiveSyncControllerImpl {
        val orThrow = GetColorControllableOrThrowUseCase(fixtureStore, groupStore)
        val updateFixture = UpdateFixtureUseCase(fixtureStore)
        // No answers are given, so every FixtureLister call returns an empty list, false or null.
        val lister = fake<FixtureLister>().it
        return LiveSyncControllerImpl(server, client, broadcast, importer, GetCurrentSceneUseCase(sceneStore),
            GetProjectUseCase(layerStore, getScenes), GetColorInformationByIdUseCase(infoStore), controllables, orThrow,
            GetSceneUseCase(sceneStore), getInfo, deleteInfo, SceneFixtureFilter(fixtureStore),
            SetColorControllablesEnabledUseCase(orThrow, ControlColorControllablesUseCase(lister, fixturesForControllables), fixturesForControllables, updateFixture),
            getGroups, SelectSceneUseCase(sceneStore, selection), deleteScene, getScenes, updateScene, getProjects,
            PlotExistenceChecker(plotStore), plotWriter, plotDeleter, getLooks, assets, selection)
    }
}
