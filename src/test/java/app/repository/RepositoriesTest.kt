/*
 * Exercises each repository over the real database under Robolectric, wired as the app wires them.
 * One scene repository and one UpdateCurrentSceneUseCase are shared, so writes through the
 * fixture, group, look, node and port repositories can mark the current scene edited and reach its
 * listeners. Database work runs on a worker thread through offMainThread. After each test the
 * current scene is cleared, the database closed and its cached instance reset, so the next test
 * opens a fresh one.
 */
package app.repository

import android.content.Context
import app.content.source.AssetRepository
import app.dmx.mapping.ColorModeMapper
import app.dmx.mapping.ManufacturerMapper
import app.dmx.mapping.ParameterMapper
import app.dmx.mapping.PersonalityMapper
import app.dmx.mapping.PropertyMapper
import app.domain.plot.PlotNameReader
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.UpdateCurrentSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.encoding.Base64Codec
import app.fixture.model.*
import app.fixture.usecase.FixtureGetter
import app.fixture.util.BytesCodec
import app.fixture.util.EncryptedStorage
import app.mapping.SettingLookup
import app.mapping.SettingMapper
import app.profile.usecase.GetProfileUseCase
import app.scene.model.parameter.OptionParameter
import app.scene.model.parameter.Parameter
import app.scene.model.parameter.TextParameter
import app.sensor.range.FixtureLibrary
import app.storage.AssetReader
import app.store.FixtureListener
import app.store.ItemListener
import app.store.SceneListener
import app.store.fake
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.GetAppSettingsUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import com.syrivel.stellar.storage.local.Database
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The repositories joined as RepositoryModule2 joins them, over the real database. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val assets = AssetRepository(AssetReader(context.assets))
    private val db = Database.getDatabase(context)
    private val scenes = SceneRepository(db.getSceneDao())
    /**
     * Both use cases work on the shared scene repository, so the scene they mark edited is the one
     * the tests read back.
     */
    private val update = UpdateCurrentSceneUseCase(GetCurrentSceneUseCase(scenes), UpdateSceneUseCase(scenes))
    /**
     * Fixture writes go through update, which is how a fixture change reaches the current scene.
     */
    private val fixtures = FixtureRepository(db.getFixtureDao(), update)

    /** Room refuses queries on the main thread, as the app runs them off it. */
    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        // The block runs on a new thread and join waits for it. Any throwable, assertion failures
        // included, is caught there and rethrown on the test thread so JUnit reports it.
        Thread { try { block() } catch (t: Throwable) { failure = t } }.apply { start(); join() }
        failure?.let { throw it }
    }

    @After
    fun closeShared() {
        // Clears the current scene kept by the shared repository, which otherwise outlives the
        // test.
        scenes.setCurrentScene(null)
        db.close()
        // Nulls the static instance field by reflection, so the next getDatabase call builds a new
        // database instead of returning the closed one.
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * lastEdited defaults to the same 1000 as the field before it, so equality checks hold until
     * an edit moves it.
     */
    private fun scene(lastEdited: Long = 1000) =
        Scene("s1", "p1", "Set", "Hall", null, 1000, lastEdited, totalNumberOfLooksCreated = 0, plotId = null, liveSyncCode = null)

    /**
     * Only modelId varies. The settings test passes a profile id present in the assets.
     */
    private fun fixture(modelId: String = "m1") = Fixture(
        "f1", "s1", "Spot", "port1", true, false, "g1", 16, 10, modelId, EncodedPayload(byteArrayOf(1, 2), "0102"),
        0.25f, null, false, false, FirmwareVersion(1, 2, 3), true
    )

    @Test
    fun projectSceneFixturesGroupAndPresetAreStoredReadUpdatedAndDeleted() = offMainThread {
        val projects = ProjectRepository(db.getProjectDao())
        projects.addLayer(Project("p1", "Stage", 100, 200, 0))
        // updateLayer replaces the stored row, so only the updated project is listed.
        projects.updateLayer(Project("p1", "Hall", 100, 300, 0))
        assertEquals(listOf(Project("p1", "Hall", 100, 300, 0)), projects.getLayers())

        val heard = mutableListOf<Scene>()
        scenes.addListener(object : SceneListener { override fun onSceneUpdated(scene: Scene) { heard += scene } })
        scenes.addScene(scene())
        // A second repository over the same DAO reads the scene, so it came from the database and
        // not from memory.
        assertEquals(listOf(scene()), SceneRepository(db.getSceneDao()).findScenes("p1"))
        // Only once s1 is current can fixture writes mark it.
        scenes.setCurrentScene("s1")

        // A fixture write marks the current scene as edited, and the scene listener hears of it.
        fixtures.addPreset(fixture())
        assertTrue(scenes.getCurrentScene()!!.lastEditedDate > 1000)
        assertEquals(listOf("s1"), heard.map { it.id })
        // dmxAddress is the channel count (column footprint), footprint the start address.
        assertEquals(16 to 10, db.getFixtureDao().findById("f1")!!.run { footprint to startAddress })
        // currentColorModeName comes back holding the g1 passed at construction, and uid.string
        // the payload's text.
        val read = fixtures.findPreset("f1")
        assertEquals(listOf("Spot", "g1", 16, 10, "0102", FirmwareVersion(1, 2, 3), true, 0.25f),
            listOf(read.name, read.currentColorModeName, read.dmxAddress, read.footprint, read.uid.string, read.definition, read.isPinned, read.pan))
        // Queried with g1, the group value stored on the fixture, this returns f1.
        assertEquals(listOf("f1"), fixtures.findPresetsByName("g1").map { it.id })
        read.name = "Wash"
        // setPresetActive stores the renamed preset, yet the scene listener still holds only the
        // one update, as the next lines assert.
        fixtures.setPresetActive(read, false)
        assertEquals("Wash", fixtures.findPresetsByGroup("s1").single().name)
        assertEquals(1, heard.size)
        // Removal does reach the current scene, bringing the listener count to two.
        fixtures.removePreset(read)
        assertNull(fixtures.findPresetByName("f1"))
        assertEquals(2, heard.size)

        // Groups also write through update. updateProject replaces both name and colour.
        val groups = GroupRepository(db.getGroupDao(), update)
        groups.addProject(ColorPreset("g1", "s1", "Front", "#FF0000"))
        groups.updateProject(ColorPreset("g1", "s1", "Back", "#00FF00"))
        assertEquals(listOf("Back" to "#00FF00"), groups.findProjects("s1").map { it.name to it.colorCodeHex })
        groups.deleteProject("g1")
        assertNull(groups.findProject("g1"))

        val presets = PresetRepository(db.getPresetDao())
        val preset = Preset("pr1", "Sunset", 9, "m1", "RGB", "warm")
        presets.addTag(preset)
        // A copy with a second id is stored as a second row, and both are listed in insertion
        // order.
        presets.addTag(preset.copy(id = "pr2"))
        assertEquals(listOf(preset, preset.copy(id = "pr2")), presets.getTags())
        // removeTag takes the object and deleteTag the id. Each removes one row.
        presets.removeTag(preset)
        presets.deleteTag("pr2")
        assertTrue(presets.getTags().isEmpty())

        // The edited date always grows, by one when the clock is not ahead of it.
        scenes.updateScene(scene(Long.MAX_VALUE - 1))
        // Starting at Long.MAX_VALUE - 1, the clock is behind, so the stored date becomes that
        // plus one.
        assertEquals(Long.MAX_VALUE, SceneRepository(db.getSceneDao()).findScene("s1")!!.lastEditedDate)
        scenes.deleteScene(scene())
        assertNull(scenes.findScene("s1"))
        projects.deleteLayer("p1")
        // A missing project makes findLayer throw NullPointerException rather than return null.
        assertThrows(NullPointerException::class.java) { projects.findLayer("p1") }
    }

    @Test
    fun lookNodeAndPortsAreStoredReadUpdatedAndDeleted() = offMainThread {
        val looks = LookRepository(db.getLookDao(), update)
        val look = Look("l1", "Warm", 5, "s1", false, 0.5)
        looks.addView(look)
        // The look is changed in place and saved again. The listed look equals it, so
        // masterBlackout was stored.
        look.masterBlackout = true
        looks.updateView(look)
        assertEquals(listOf(look), looks.findViews("s1"))
        looks.deleteView("l1")
        // As with projects, a missing look throws instead of giving null.
        assertThrows(NullPointerException::class.java) { looks.findView("l1") }

        val nodes = ZalmeVexRepository(db.getZalmeVexDao(), update)
        val node = ZalmeVex("n1", "s1", true, "Node", "Node long", null, "127.0.0.1", byteArrayOf(1, 2, 3, 4, 5, 6), 0, 1, 4)
        nodes.addScene(node)
        assertEquals(node, nodes.findScene("n1"))
        nodes.updateScene(node.copy(ipAddress = "127.0.0.2"))
        // findScenesByName is given the scene id s1. A fresh repository shows the new IP address
        // was stored.
        assertEquals(listOf("127.0.0.2"), ZalmeVexRepository(db.getZalmeVexDao(), update).findScenesByName("s1").map { it.ipAddress })

        val ports = PortRepository(db.getPortDao(), update)
        ports.addSetting(OutPort("port1", "n1", 1, 3, 0))
        ports.updateSetting(OutPort("port1", "n1", 1, 4, 0))
        // findSettings takes the node object and lists the ports stored under its id.
        assertEquals(listOf(OutPort("port1", "n1", 1, 4, 0)), ports.findSettings(node))
        ports.removeSetting(OutPort("port1", "n1", 1, 4, 0))
        assertNull(ports.findSetting("port1"))
        nodes.deleteScene(node)
        assertNull(nodes.findScene("n1"))
    }

    @Test
    fun colourInformationModesAndParameterValuesAreStoredReadAndDeleted() = offMainThread {
        val infos = ColorInformationRepository(db.getColorInformationDao())
        val told = mutableListOf<ColorInformation>()
        infos.addFixtureListener(object : FixtureListener { override fun onFixtureChanged(fixture: ColorInformation) { told += fixture } })
        val info = ColorInformation("c1", "f1", true, null, "RGB")
        val lookInfo = ColorInformation("c2", "f1", false, "l1", "RGB")
        infos.addFixture(info)
        infos.addFixture(lookInfo)
        // The listener hears each addFixture, in call order.
        assertEquals(listOf(info, lookInfo), told)
        // Both entries share f1. Looked up by it, the one with no look id comes back.
        assertEquals(info, infos.findFixtureById("f1"))
        // Looked up by the look id l1, only the second entry matches.
        assertEquals(listOf(lookInfo), infos.findFixturesByGroup("l1"))
        // Called with l1, this removes the look's entry c2.
        infos.renameFixtureGroup("l1")
        assertNull(infos.findFixtureByName("c2"))
        // Called with the entry id c1, this removes that entry.
        infos.deleteFixtureGroup("c1")
        assertNull(infos.findFixtureById("f1"))
        infos.addFixture(info)
        infos.removeFixture(info)
        assertNull(infos.findFixtureByName("c1"))

        val modes = ColorModeRepository(db.getColorModeDao())
        val mode = ColorMode("m1", "c1", "RGB", null)
        // Modes are listed by the colour information id c1, and none exist before the add.
        assertTrue(modes.findGroupItems("c1").isEmpty())
        modes.addGroup(mode)
        assertEquals(listOf(mode), modes.findGroupItems("c1"))
        assertEquals(mode, modes.findGroup("m1"))
        modes.removeGroup(mode)
        assertTrue(modes.findGroupItems("c1").isEmpty())

        // List values and range values live in separate DAOs, and one repository reads both.
        val values = ColorModeParameterRepository(db.getListParameterDao(), db.getRangeParameterDao())
        val options = listOf("Off", "On").map { FixtureChannel.ChannelGroup(it, null, null, null, null) }
        val macro = ChoiceSetting(ParameterKey("Macro", "m1", null, null), 1, options, false, 0, false)
        val cct = FixtureRangeControl(ParameterKey("CCT", "m1", "Mode", "White"), 0.45, false, 2000.0, 10000.0, "K", 0,
            false, null, null, 0.0, false, false, "CCT", fake<BytesCodec>().it)
        values.addParameter(macro)
        values.addParameter(cct)
        // Index 1 of the options Off and On is read back both as the index and as its name.
        assertEquals(1 to "On", values.getIntValue("m1", macro) to values.getStringValue("m1", macro))
        // The stored 0.45 spans 2000 to 10000: 2000 + 0.45 × 8000 = 5600.
        assertEquals(5600.0, values.getDoubleRange("m1", cct)!!, 1e-9)
        assertEquals(0.45, values.getDoubleValue("m1", cct)!!, 1e-9)
        macro.selectedIndex = 0
        // Adding the same key again overwrites the stored index with 0.
        values.addParameter(macro)
        assertEquals(0, values.getIntValue("m1", macro))
        // The same key under mode m2 has nothing stored.
        assertNull(values.getStringValue("m2", macro))
        values.updateParameterValue(FixtureLevelControl(ParameterKey("Hue", "m1", null, null), 0.3))
        values.updateParameterValue(TextSetting(ParameterKey("Effect", "m1", null, null), "Fire"))
        // Keys read back turn null parts into empty strings, while CCT keeps Mode and White.
        assertEquals(
            setOf(ParameterKey("CCT", "m1", "Mode", "White"), ParameterKey("Hue", "m1", "", ""), ParameterKey("Macro", "m1", "", ""), ParameterKey("Effect", "m1", "", "")),
            values.findParameterValues(mode).map { it.key }.toSet())
        values.deleteParameterValues(mode)
        assertTrue(values.findParameterValues(mode).isEmpty())
    }

    @Test
    fun fixtureSettingsAreReplacedAndListsTakeTheirOptionsFromTheProfile() = offMainThread {
        val parameterMapper = ParameterMapper()
        // The library builds fixture profiles from the assets, and the fixture's model id chooses
        // the profile whose options lists take.
        val library = FixtureLibrary(assets, Base64Codec(), parameterMapper, ColorModeMapper(parameterMapper), PersonalityMapper(),
            ManufacturerMapper(), PropertyMapper(parameterMapper))
        fixtures.addPreset(fixture("lumen_forge_panel_60_rgbw"))
        fun repository() = FixtureSettingRepository(db.getFixtureSettingDao(), SettingLookup(assets), update, FixtureGetter(fixtures), GetProfileUseCase(library))
        val settings = repository()
        // Stored with an empty option list. The read-back's selected option, V4.4, comes from the
        // profile.
        settings.addParameter(ListSetting("f1", "DMX Protocol Version", "", true, true, listOf(), 1, 2, 2))
        settings.addParameter(FixtureActivity("f1", "Prefer 16 Bit Mode", "", false, true, true))
        // A second setting with the same fixture and name replaces the first, so the read-back is
        // inactive.
        settings.addParameter(FixtureActivity("f1", "Prefer 16 Bit Mode", "", false, true, false))

        // A fresh repository reads only what the database holds.
        val read = repository().findParameters("f1").associateBy { it.name }
        assertEquals("V4.4", (read["DMX Protocol Version"] as ListSetting).selectedOption)
        assertFalse((read["Prefer 16 Bit Mode"] as FixtureActivity).isActive)
        settings.deleteParameterSet("f1")
        assertNull(settings.findParameter("f1", "Prefer 16 Bit Mode"))
    }

    @Test
    fun appSettingsStoreTheirDefaultsAndTheClockReadsWhatItWrote() = offMainThread {
        fun repository() = AppSettingRepository(db.getAppSettingDao(), assets, SettingMapper())
        // AppSettingRepository2 reads and writes its two times through the settings use cases over
        // the given store.
        fun clock(store: AppSettingRepository) = AppSettingRepository2(GetAppSettingsUseCase(store), UpdateAppSettingUseCase(store, GetAppSettingUseCase(store)))
        val settings = repository()
        val changed = mutableListOf<String>()
        settings.addListener(object : ItemListener { override fun onItemChanged(item: Parameter) { changed += item.id } })
        // getItems writes the asset defaults to the database, and the listener hears one change
        // per default.
        val defaults = settings.getItems()
        assertEquals(defaults.map { it.id }.toSet(), db.getAppSettingDao().getAll().map { it.id }.toSet())
        assertEquals(defaults.size, changed.size)

        // The value set here comes back from getElapsedTime, and setEndTime's from getEndTime.
        clock(settings).setStartTime(7 * 86_400_000L)
        clock(settings).setEndTime(1234L)
        val stored = repository()
        assertEquals(7 * 86_400_000L to 1234L, clock(stored).getElapsedTime() to clock(stored).getEndTime())
        assertEquals("50%", (stored.findItem("default_intensity") as OptionParameter).selectedOption)
        assertTrue((stored.findItem("broadcast_address") as TextParameter).editable)
        // An unknown setting id throws instead of giving null.
        assertThrows(Exception::class.java) { stored.findItem("no_such_setting") }
    }

    @Test
    fun plotBytesAreWrittenReadAndDeletedUnderTheirId() {
        // The plots folder is created before the repository writes under it.
        val directory = File(context.filesDir, "app").apply { File(this, "plots").mkdirs() }
        val plots = PlotFileRepository(fake<EncryptedStorage>().it, directory)
        plots.writeBytes("a", byteArrayOf(1, 2))
        assertArrayEquals(byteArrayOf(1, 2), plots.readBytes("a"))
        // The plot name is the file's path under plots.
        assertEquals(File(directory, "plots/a").path, PlotNameReader(plots).getPlotName("a"))
        plots.deleteBytes("a")
        assertFalse(plots.hasKey("a"))
        // After deletion both hasKey and readBytes report the entry gone.
        assertNull(plots.readBytes("a"))
    }
}
