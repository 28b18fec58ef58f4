/*
 * Tests project and preset sharing end to end between test Worlds, each with its own temporary
 * folder and its own maps of stored records, service and mapper. The seed function fills a World
 * with one full project; tests export from one World, import into another, and compare the
 * sharable form after normalized strips out the ids each store hands out. Other cases cover a name
 * conflict resolved by keeping both or by overwriting, an older gzip-wrapped format being
 * migrated, a newer format being refused, cloud backup gated by a setting, and the demo project
 * built from the assets.
 */
package app.sharing

import app.domain.control.PresetExporter
import app.domain.control.PresetListReader
import app.domain.plot.PlotContentWriter
import app.domain.project.CreateProjectUseCase
import app.domain.project.DeleteProjectUseCase
import app.domain.project.ExportProjectUseCase
import app.domain.project.GetProjectUseCase
import app.domain.project.ImportProjectUseCase
import app.domain.project.OverwriteProjectUseCase
import app.domain.scene.CreateSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.ByteSource
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.EncodedPayload
import app.fixture.model.FirmwareVersion
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureLevelControl
import app.fixture.model.ListSetting
import app.fixture.model.Look
import app.fixture.model.OutPort
import app.fixture.model.ParameterKey
import app.fixture.model.Preset
import app.fixture.model.Project
import app.fixture.model.Scene
import app.fixture.model.TextSetting
import app.fixture.model.ZalmeVex
import app.io.service.ProjectFileException
import app.storage.AssetReader
import app.usecase.demo.DemoProjectSeeder
import cloud.dalrero.BackupPresetsToCloudUseCase
import cloud.dalrero.BackupProjectToCloudUseCase
import cloud.dalrero.CloudStore
import com.syrivel.stellar.sharedcode.sharing.model.SharablePreset
import com.syrivel.stellar.sharedcode.sharing.model.SharableProject
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.GZIPOutputStream

/** A project "Studio" with a set, a node, a port, a group, two fixtures with settings, a look, a plot and a preset. */
fun seed(w: World) {
    // Records go straight into the World's maps under the same keys as their ids, so references
    // such as the scene's "p" or the port's "n" resolve.
    w.projects["p"] = Project("p", "Studio", 100, 200, 0)
    w.scenes["s"] = Scene("s", "p", "Stage", "Hall", true, 100, 200, masterIntensity = 0.8, totalNumberOfLooksCreated = 1,
        plotId = "plot", iconScale = 0.5f, liveSyncCode = null)
    w.plots["plot"] = byteArrayOf(1, 2, 3)
    w.groups["g"] = ColorPreset("g", "s", "Front", "#ff0000")
    w.nodes["n"] = ZalmeVex("n", "s", true, "Node", "Node long", 4960, "127.0.0.9", byteArrayOf(1, 2), 0, 1, 1)
    w.ports["o"] = OutPort("o", "n", 1, 3, 0)
    w.fixtures["f1"] = Fixture("f1", "s", "Key", "o", true, true, "g", 8, 1, "lumen_forge_panel_60_rgbw",
        EncodedPayload(byteArrayOf(5, 6), "0506"), 0.2f, 0.3f, false, false, FirmwareVersion(4, 4, 1), true)
    w.fixtures["f2"] = Fixture("f2", "s", "Fill", "o", true, false, null, 8, 9, "lumen_forge_panel_60_rgbw",
        EncodedPayload(byteArrayOf(7), "07"), null, null, false, false, FirmwareVersion(5, 0, 0), false)
    // One setting per fixture, of two different kinds, so both kinds must survive the round trip.
    w.fixtureSettings += ListSetting("f1", "DMX Protocol Version", "version", true, false, listOf(), 1, 2, 3)
    w.fixtureSettings += FixtureActivity("f2", "Prefer 16 Bit Mode", "16 bit", false, true, true)
    w.looks["l"] = Look("l", "Warm", 300, "s", false, 0.9)
    // Each pair gives one color information, one mode and two values; a null look becomes the text
    // "null" in ids, so ("g", null) yields info "ignull" and mode "mgnull", and ("f1", "l") yields
    // "if1l" and "mf1l".
    listOf("g" to null, "f1" to null, "f2" to null, "f1" to "l", "" to "p").forEach { (owner, look) ->
        val info = "i$owner$look"
        // The ("", "p") pair stores no color information; its mode "mp" has an empty info id and
        // is the one preset "pr" refers to.
        if (look != "p") w.infos[info] = ColorInformation(info, owner, look != null, look, "RGBW")
        w.modes["m$owner$look"] = ColorMode("m$owner$look", if (look == "p") "" else info, "RGBW", "V4.4")
        w.values += FixtureLevelControl(ParameterKey("Red", "m$owner$look", null, null), 0.25)
        // A child value with parent "Dimmer" and group "Mode"; the round trip test checks that the
        // parent name is still there after import.
        w.values += TextSetting(ParameterKey("Curve", "m$owner$look", "Dimmer", "Mode"), "Linear")
    }
    w.presets["pr"] = Preset("pr", "Amber", 400, "mp", "RGBW", "warm")
}

/**
 * The file is read only when the ByteSource is asked for its bytes.
 */
fun file(path: String) = ByteSource { File(path).readBytes() }

@RunWith(RobolectricTestRunner::class)
class SharingTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val json = Json

    /** The file's data with the ids that each store gives replaced by their order of appearance. */
    private fun normalized(text: String): String {
        val ids = mutableMapOf<String, Int>()
        // Each distinct id value gets the number of its first appearance, and its quotes are
        // dropped: {"id":"p","groupId":"g","id":"g"} becomes {"id":0,"groupId":1,"id":1}, so
        // references still line up after ids change.
        return Regex("\"(id|colorControllableId|groupId)\":\"([^\"]*)\"").replace(text) {
            "\"${it.groupValues[1]}\":${ids.getOrPut(it.groupValues[2]) { ids.size }}"
        }
    }

    /**
     * Maps the stored project to its sharable form and encodes it, normalized so that two Worlds
     * with different generated ids compare equal.
     */
    private fun projectData(w: World, id: String) =
        normalized(json.encodeToString(SharableProject.serializer(), w.mapper.toSharableProject(w.projects[id]!!)))

    /**
     * Not normalized, so equality across Worlds needs the sharable presets to encode identically
     * as they stand.
     */
    private fun presetData(w: World) =
        json.encodeToString(ListSerializer(SharablePreset.serializer()), w.presets.values.map { w.mapper.toSharablePreset(it) })

    @Test
    fun projectAndPresetsExportedAndImportedBackGiveTheSameData() {
        val a = World(tmp.newFolder("a")).also { seed(it) }
        val b = World(tmp.newFolder("b"))
        var imported = ""
        // The first callback receives a conflicting project name and fails the test here; the
        // second receives the id of the imported project.
        b.service.importProject(file(a.service.formatSet(a.projects["p"]!!)), { throw AssertionError(it) }, { imported = it })
        b.service.importFavorites(file(a.service.formatList(a.presets.values.toList())))

        assertEquals(projectData(a, "p"), projectData(b, imported))
        assertTrue(projectData(b, imported).contains("\"name\":\"Curve\",\"parentParameterName\":\"Dimmer\""))
        assertArrayEquals(a.plots["plot"], b.plots["plot"])
        assertEquals(presetData(a), presetData(b))
    }

    @Test
    fun nameConflictOffersReplaceOrKeepBoth() {
        val a = World(tmp.newFolder("a")).also { seed(it) }
        val exported = file(a.service.formatSet(a.projects["p"]!!))
        var conflict: String? = null
        // Importing into the World that already holds "Studio" reports the name and stores
        // nothing, so one project remains.
        a.service.importProject(exported, { conflict = it }, { throw AssertionError(it) })
        assertEquals("Studio", conflict)
        assertEquals(1, a.projects.size)

        // Keeping both imports the copy under a numbered name, "Studio (1)".
        ImportProjectUseCase(a.service, a.getProjects).importProject("Studio", exported)
        assertEquals(listOf("Studio", "Studio (1)"), a.projects.values.map { it.name })

        // Overwrite deletes the existing "Studio" and imports the file anew, so the new copy comes
        // after "Studio (1)"; the two projects then hold two scenes and four fixtures in total.
        OverwriteProjectUseCase(a.service, a.getProjects, DeleteProjectUseCase(a.layerStore, a.getScenes, a.deleteScene))
            .overwriteProject("Studio", exported)
        assertEquals(listOf("Studio (1)", "Studio"), a.projects.values.map { it.name })
        assertEquals(2, a.scenes.size)
        assertEquals(4, a.fixtures.size)
    }

    private fun sharedFile(text: String) = ByteSource {
        // The shared file layout is a fixed ASCII prefix followed by the gzip-compressed JSON
        // text.
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text.toByteArray()) } }
        "ACME-LUMINAR".toByteArray() + zipped.toByteArray()
    }

    /**
     * A project in the older layout, with personalities in place of color modes and the firmware
     * as three separate numbers; sharableVersion is the field the importer accepts or refuses.
     */
    private fun oldProject(sharableVersion: Int) = """{"platform":"ANDROID","version":90,"sharableVersion":$sharableVersion,
        "sharableProject":{"name":"Old","creationDate":1,"lastEditedDate":2,"scenes":[{"name":"Stage","location":"","creationDate":1,
        "lastEditedDate":2,"isDemo":false,"masterIntensity":1.0,"blackout":false,"currentLookHasChanged":false,"iconScale":1.0,
        "plotWhiteOverlayVisible":false,"groups":[],"looks":[],"dradaNixNodes":[{"shortName":"N","longName":"N","oemCode":null,
        "ipAddress":"127.0.0.9","macAddress":null,"net":0,"subNet":0,"portCount":1,"ports":[{"number":1,"universe":0,"fixtures":[
        {"id":"a","customName":"Old lamp","isIncludedInScene":true,"footprint":8,"startAddress":1,
        "modelId":"litegear_litemat_spectrum_2","uidBytes":[1],"uidString":"01","plotX":null,"colorInformation":{
        "colorControllableId":"a","blackout":false,"currentPersonalityName":"Daylight CCT","personalities":[
        {"name":"Daylight CCT","rangeParameters":[],"listParameters":[]}]},"cyreTia":[],"firmwareVersionMajor":4,
        "firmwareVersionMinor":4,"firmwareVersionRevision":1}]}]}]}]}}"""

    @Test
    fun olderFormatFileImportsMigrated() {
        val b = World(tmp.newFolder("b"))
        b.service.importProject(sharedFile(oldProject(2)), { throw AssertionError(it) }, {})

        val fixture = b.fixtures.values.single()
        assertEquals("Old lamp", fixture.name)
        assertEquals("litegear_litedimmer_spectrum_dc200", fixture.modelId)
        assertEquals(FirmwareVersion(4, 4, 1), fixture.definition)
        assertEquals("CCT", b.infos.values.single().currentColorModeName)
        assertEquals(listOf("CCT"), b.modes.values.map { it.name })
    }

    /**
     * Version 5 is refused with ProjectFileException.
     */
    @Test(expected = ProjectFileException::class)
    fun fileFromANewerRevisionIsRefused() {
        World(tmp.newFolder("b")).service.importProject(sharedFile(oldProject(5)), {}, {})
    }

    @Test
    fun backupHandsTheExportedFilesToTheCloudOnlyWhenOn() {
        // Runs once with backup off and once with it on; CloudStore.uploads is shared and cleared
        // so each pass counts only its own uploads.
        for (on in listOf(false, true)) {
            CloudStore.uploads.clear()
            val w = World(tmp.newFolder("cloud$on"), mapOf("cloud_backup" to on)).also { seed(it) }
            BackupProjectToCloudUseCase(CloudSyncControllerImpl(), w.getAppSetting, ExportProjectUseCase(w.service),
                GetProjectUseCase(w.layerStore, w.getScenes)).backupProject("p")
            BackupPresetsToCloudUseCase(CloudSyncControllerImpl(), w.getAppSetting, PresetListReader(w.presetStore),
                PresetExporter(w.service)).backupPresets()

            if (!on) {
                assertEquals(0, CloudStore.uploads.size)
                continue
            }
            // Destructuring needs at least two uploads, the project's first and then the presets'.
            val (project, presets) = CloudStore.uploads
            // The file name is the project name plus extension, and 200 is the last edited time
            // from the seed.
            assertEquals(listOf("Studio.acmeproject", "Studio", 200L), listOf(project.fileName, project.projectName, project.lastEditedDate))
            assertEquals("Amber.acmefavorite", presets.fileName)
            val back = World(tmp.newFolder("back"))
            // The uploaded bytes must import back into a fresh World with both seeded fixtures in
            // order.
            back.service.importProject({ project.bytes }, { throw AssertionError(it) }, {})
            assertEquals(listOf("Key", "Fill"), back.fixtures.values.map { it.name })
        }
    }

    @Test
    fun demoSeederCreatesTheDemoProjectFromTheAssets() {
        val w = World(tmp.newFolder("demo"))
        DemoProjectSeeder(AssetReader(RuntimeEnvironment.getApplication().assets), w.assets, w.importer, w.getProjects,
            CreateProjectUseCase(w.layerStore, w.ids), CreateSceneUseCase(w.sceneStore, w.ids), PlotContentWriter(w.plotStore),
            UpdateSceneUseCase(w.sceneStore)).createDemoProject()

        val scene = w.scenes.values.single()
        assertEquals(listOf("Demo Project"), w.projects.values.map { it.name })
        // The seeder stores the plot under the scene's own id and marks the scene as a demo.
        assertEquals(listOf("Stellar Film", scene.id, 0.78f, true), listOf(scene.name, scene.plotId, scene.iconScale, scene.isDemo))
        assertEquals(w.assets.getDemoLooks().map { it.name }, w.looks.values.map { it.name })
        // Every color information belongs to a look and to a fixture whose id starts with
        // "demo_fixture_".
        assertTrue(w.infos.values.all { it.lookId != null && it.colorControllableId.startsWith("demo_fixture_") })
        assertTrue(w.plots[scene.id]!!.isNotEmpty())
    }
}
