/*
 * Builds single use cases by hand over fake stores and checks the calls they make and the values
 * they return. Each fake comes from fake<T>(), and some of its methods are given canned answers by
 * name. A test then reads a method's calls through args(name), which the assertions treat as one
 * argument list per call. The shared fakes answer with one group g1 and one look l1 in scene s1,
 * and each new id is new-id, so the expected names, ids and deletions follow from those answers.
 */
package app.domain

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.dmx.control.FixtureInfoFactory
import app.domain.control.PresetCreator
import app.domain.cyretia.DeleteCyreTiaUseCase
import app.domain.cyretia.FixtureAddressFinder
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.group.CreateGroupUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.parameter.GetCommonRangeUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.GetParametersWithoutValuesUseCase
import app.domain.parameter.LoadStoredValueForParameterOrStoreCurrentValueUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.parameter.UpdateParameterForColorModeUseCase
import app.domain.plot.PlotDeleter
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.ImportSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.ByteSource
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.EncodedPayload
import app.fixture.model.Fixture
import app.fixture.model.Look
import app.fixture.model.OutPort
import app.fixture.model.Personality
import app.fixture.model.Scene
import app.fixture.model.Universe
import app.fixture.model.ZalmeVex
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.PortFixtureProvider
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneFixtureRepositoryProvider
import app.fixture.usecase.UnassignedFixtureProvider
import app.fixture.util.BytesCodec
import app.fixture.util.Labeled
import app.io.service.DeviceRepository
import app.io.service.FixtureLister
import app.io.service.NetworkService
import app.io.service.ProjectFileSerializer
import app.livesync.commands.SendColorInformationId
import app.look.sync.DeleteLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.profile.usecase.GetProfileUseCase
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.store.BinaryStore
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
import app.store.TagStore
import app.store.ViewStore
import app.store.fake
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.DeleteColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase
import app.usecases.colorinformation.DeleteColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import port.usecases.DeletePortUseCase
import port.usecases.GetPortUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import zalmevex.usecases.DeleteZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.GetZalmeVexUseCase

class UseCaseRulesTest {
    /**
     * Every id the use cases ask for is new-id, which is why the copied colour mode below is
     * expected to carry it.
     */
    private val ids = fake<Labeled>("getLabel" to { _ -> "new-id" })
    /**
     * Scene s1 already holds a group named Group, and that existing name decides the name
     * createGroup picks.
     */
    private val groups = fake<ProjectStore>("findProjects" to { _ -> listOf(ColorPreset("g1", "s1", "Group", "#ff0000")) })
    private val colorInformation = fake<FixtureStore>()
    private val colorModes = fake<GroupStore>()
    private val presets = fake<PresetStore>()
    private val scenes = fake<SceneRepository>()
    private val looks = fake<ViewStore>("findViews" to { _ -> listOf(Look("l1", "Look", 0, "s1", false, 1.0)) })
    /**
     * One delete chain is shared here; the scene test passes it to both the fixture deleter and
     * the look deleter.
     */
    private val deleteColorInformation =
        DeleteColorInformationUseCase(colorInformation.it, colorModes.it, DeleteColorModeUseCase(colorModes.it, fake<ParameterValueStore>().it))

    /**
     * The id doubles as the name, so scene("Set (1)") is a scene named Set (1).
     */
    private fun scene(id: String, plotId: String? = null) =
        Scene(id, "p1", id, "", null, 0, totalNumberOfLooksCreated = 0, plotId = plotId, liveSyncCode = null)

    /**
     * Passes footprint and address into the Fixture constructor in that positional order, with
     * every other field fixed.
     */
    private fun fixture(id: String, address: Int, footprint: Int) = Fixture(
        id, "s1", id, "port", true, true, null, footprint, address, "model", EncodedPayload(ByteArray(0), ""),
        null, null, false, false, null, false
    )

    @Test
    fun createdGroupTakesTheNextFreeNameOfTheSceneAndGetsColorInformation() {
        val group = CreateGroupUseCase(groups.it, ids.it, CreateColorInformationUseCase(colorInformation.it, ids.it))
            .createGroup("s1", "Group", "#00ff00")
        // The existing Group in the scene pushes the new one to the next free suffix, (1).
        assertEquals("Group (1)", group.name)
        // assertSame checks that the store received the very object that was returned, not an
        // equal copy.
        assertSame(group, groups.args("addProject").single()[0])
        assertEquals(group.id, (colorInformation.args("addFixture").single()[0] as ColorInformation).colorControllableId)
    }

    @Test
    fun importedSceneTakesTheNextCopyNameUnusedInTheProject() {
        val files = fake<ProjectFileSerializer>()
        val file = ByteSource { ByteArray(0) }
        val projectScenes = fake<SceneRepository>("findScenes" to { _ -> listOf(scene("Set"), scene("Set (1)")) })
        ImportSceneUseCase(files.it, GetScenesUseCase(projectScenes.it)).importScene("Set", "p1", file)
        // Set and Set (1) are already taken in project p1, so the import uses Set (2);
        // exportProject is expected once, with the project id, the name and the file.
        assertEquals(listOf("p1", "Set (2)", file), files.args("exportProject").single())
    }

    @Test
    fun deletingASceneDeletesItsGroupsByIdItsLooksItselfAndItsPlot() {
        val nodes = fake<SceneStore>()
        val ports = fake<SettingStore>()
        val lookColors = GetColorInformationListUseCase(colorInformation.it)
        val fixtureDeleter = FixtureDeleter(
            presets.it,
            DeleteColorInformationForColorControllableUseCase(GetColorInformationForColorControllableUseCase(colorInformation.it), deleteColorInformation),
            DeleteCyreTiaUseCase(fake<ParameterStore>().it), GetLooksForSceneUseCase(looks.it), lookColors, deleteColorInformation
        )
        val plots = fake<BinaryStore>()
        val scene = scene("s1", plotId = "plot")
        DeleteSceneUseCase(
            scenes.it, presets.it, fixtureDeleter, GetGroupsForSceneUseCase(groups.it), groups.it,
            GetLooksForSceneUseCase(looks.it),
            DeleteLookUseCase(looks.it, lookColors, deleteColorInformation, GetCurrentSceneUseCase(scenes.it), UpdateSceneUseCase(scenes.it)),
            GetDradaNixNodesForSceneUseCase(nodes.it),
            DeleteZalmeVexUseCase(nodes.it, GetPortsForZalmeVexUseCase(ports.it), DeletePortUseCase(ports.it,
                PortFixtureProvider(GetZalmeVexUseCase(nodes.it), SceneFixtureRepositoryProvider(presets.it)), fixtureDeleter)),
            PlotDeleter(plots.it)
        ).deleteScene(scene)
        // Groups and looks are deleted by id, the scene by the object itself and the plot by the
        // scene's plotId, each exactly once.
        assertEquals(listOf(listOf<Any?>("g1")), groups.args("deleteProject"))
        assertEquals(listOf(listOf<Any?>("l1")), looks.args("deleteView"))
        assertEquals(listOf(listOf<Any?>(scene)), scenes.args("deleteScene"))
        assertEquals(listOf(listOf<Any?>("plot")), plots.args("deleteBytes"))
    }

    @Test
    fun createdPresetIsAddedWithACopyOfTheCurrentColorModeAndCounted() {
        // The stored colour information names HSI as its current mode, and its one mode, m1, is
        // the one the preset copies.
        val info = fake<FixtureStore>("findFixtureById" to { _ -> ColorInformation("ci", "g1", false, null, "HSI") })
        val modes = fake<GroupStore>("findGroupItems" to { _ -> listOf(ColorMode("m1", "ci", "HSI", null)) })
        // The created-presets counter starts at 2, and creating a preset is expected to leave it
        // at 3.
        val counter = LongParameter("number_of_presets_created", "", "", false, true, null, 2)
        val settings = fake<ItemStore>("findItem" to { _ -> counter })
        val values = fake<ParameterValueStore>()
        val tags = fake<TagStore>()
        val device = fake<DeviceRepository>()
        val getInfo = GetColorInformationForColorControllableUseCase(info.it)
        val getMode = GetColorModeForColorInformationUseCase(modes.it)
        val getSetting = GetAppSettingUseCase(settings.it)
        val getFixtures = GetFixturesForColorControllablesUseCase(FixtureGetter(presets.it), GroupSelectedFixtureProvider(presets.it))
        val getParameters = GetParametersUseCase(
            GetParametersWithoutValuesUseCase(device.it, GetFixtureSettingOrNullUseCase(fake<ParameterStore>().it),
                GetProfileUseCase(device.it), getFixtures, GetCommonRangeUseCase()),
            LoadStoredValueForParameterOrStoreCurrentValueUseCase(values.it, getSetting)
        )
        val changeHandler = ParameterChangeHandler(
            values.it, GetCurrentSceneUseCase(scenes.it), UpdateSceneUseCase(scenes.it),
            GetColorControllablesForSceneUseCase(UnassignedFixtureProvider(SceneFixtureFilter(presets.it)), GetGroupsForSceneUseCase(groups.it)),
            getInfo, getMode, getParameters, ControlColorControllablesUseCase(fake<FixtureLister>().it, getFixtures)
        )
        val preset = PresetCreator(
            ids.it, tags.it, getInfo, getMode, CreateColorModeUseCase(ids.it, modes.it), getParameters,
            UpdateParameterForColorModeUseCase(changeHandler, SendColorInformationId(fake<NetworkService>().it), fake<BytesCodec>().it),
            getSetting, UpdateAppSettingUseCase(settings.it, getSetting)
        ).createPreset(ColorPreset("g1", "s1", "Group", "#ff0000"), "Warm")
        assertEquals(listOf(listOf<Any?>(preset)), tags.args("addTag"))
        // The copy gets the id new-id and an empty second field where the original had ci, and it
        // keeps the mode name HSI.
        assertEquals(listOf<Any?>(ColorMode("new-id", "", "HSI", null)), modes.args("addGroup").single())
        assertEquals("new-id" to "HSI", preset.colorModeId to preset.colorModeName)
        // The counter object itself is updated, so its timestamp shows the increment.
        assertEquals(3L, counter.timestamp)
    }

    @Test
    fun startAddressIsTheFirstGapForTheLargestModeElseForTheCurrentFootprint() {
        // There are two personalities, the larger with 8 in its second field; the finder tries
        // that larger size first.
        val modes = fake<DeviceRepository>("getScenes" to { _ -> listOf(Personality("8 bit", 4, 1, false), Personality("16 bit", 8, 2, true)) })
        val finder = FixtureAddressFinder(modes.it)
        val others = listOf(fixture("b", 10, 4), fixture("a", 1, 3))
        // The others occupy 1–3 and 10–13, and in this call also 30–33. No 8-address gap fits at
        // 4–9, which has only six free, but one fits at 14–29, so the result is 14.
        assertEquals(14, finder.findStartAddress(fixture("new", 0, 4), others + fixture("c", 30, 4), 512))
        // With a 20-address limit, 14–20 has only seven free, so no gap fits 8. The finder falls
        // back to the fixture's own 4, and the first gap, 4–9, gives 4.
        assertEquals(4, finder.findStartAddress(fixture("new", 0, 4), others, 20))
    }

    @Test
    fun universeComesFromThePortAndItsNodeAndTellsIpAddressesApartOnlyWhenSet() {
        // The fake reads this var at each call, so flipping it changes the setting the next
        // createFixtureInfo sees.
        var uniqueByIp = false
        val factory = FixtureInfoFactory(
            GetPortUseCase(fake<SettingStore>("findSetting" to { _ -> OutPort("port", "node", 1, 3, 0) }).it),
            GetZalmeVexUseCase(fake<SceneStore>("findScene" to { _ -> ZalmeVex("node", "s1", true, "n", "n", null, "127.0.0.2", null, 1, 2, 4) }).it),
            GetAppSettingUseCase(fake<ItemStore>("findItem" to { _ -> BooleanParameter("unique_universes_by_ip", "", "", false, true, null, uniqueByIp) }).it)
        )
        val other = Universe("s1", 1, 2, 3, "127.0.0.3", false)
        // The expected universe has a different IP address from the node's, yet it still equals
        // the result while IP addresses are not told apart.
        assertEquals(other, factory.createFixtureInfo(fixture("f", 1, 4)))
        uniqueByIp = true
        // With the setting on, the differing IP address makes the two universes unequal.
        assertNotEquals(other, factory.createFixtureInfo(fixture("f", 1, 4)))
    }
}
