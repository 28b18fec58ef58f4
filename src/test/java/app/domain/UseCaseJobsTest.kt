/*
 * Runs the app's real use cases through Application.component over its database, on the seeded
 * demo set. Each call goes through offMain, which runs it on a worker thread while the test thread
 * idles the main looper. restart() checks persistence: it waits for the colour-control jobs,
 * closes the database and drops it, then builds a fresh component, so later reads come only from
 * stored data. @Before points broadcast output at loopback. @After does the same job wait and
 * database close, so no output runs past the database.
 */
package app.domain

import android.os.Looper
import app.concurrency.CoroutineScopes
import app.di.ApplicationModule
import app.di.DaggerAppComponent2
import app.fixture.model.ColorMode
import app.fixture.model.Collision
import app.fixture.model.FixtureRangeControl
import app.fixture.model.FixtureLike
import app.fixture.model.Scene
import app.fixture.model.ZalmeVex
import app.scene.model.parameter.OptionParameter
import app.scene.model.parameter.TextParameter
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.storage.local.Database
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The use cases as the root component joins them over the app's database, on the demo set whose
 * fixtures the demo controller finds, as a start into the demo set leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class UseCaseJobsTest {
    /**
     * This is a getter, so after restart() replaces Application.component, every later call
     * reaches the new component.
     */
    private val c get() = Application.component
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the suspend block under runBlocking on a new thread while this thread idles the main
     * looper every 20 ms, so main-thread work the block waits on can still run. runCatching
     * captures any throwable and getOrThrow rethrows it here, so failures show up in the test.
     */
    private fun <T> offMain(block: suspend () -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching { runBlocking { block() } } }.apply { start() }
        while (thread.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            thread.join(20)
        }
        return result!!.getOrThrow()
    }

    @Before
    fun loopbackOnly() = offMain {
        val broadcast = c.getAppSettingUseCase.getAppSetting("broadcast_address") as TextParameter
        // The address is stored, not only set on the object, so components built later by
        // restart() read it too.
        broadcast.value = "127.0.0.1"
        c.updateAppSettingUseCase.updateAppSetting(broadcast)
    }

    /** DMX output goes out on the colour-control thread and reads the database; it ends before the database closes. */
    @After
    fun closeDatabase() {
        // Waits up to 10 s for each child job of the colour-control scope; withTimeout throws if
        // one runs longer.
        runBlocking { withTimeout(10_000) { CoroutineScopes.colorControlScope.coroutineContext.job.children.forEach { it.join() } } }
        Database.getDatabase(app).close()
        // Clears the cached instance by reflection, so the next getDatabase opens a new database
        // instead of returning the closed one.
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** A later start of the app: a new root component reads what the last one stored. */
    private fun restart() {
        // The close comes first, so the new component cannot be handed the old, closed database.
        closeDatabase()
        Application.component = DaggerAppComponent2.builder().applicationModule(ApplicationModule(app)).build()
    }

    /** The seeded demo set, made current on the demo controller, which then finds its node and fixtures. */
    private fun demoSet(): Scene = offMain {
        c.demoProjectSeeder.createDemoProject()
        val scene = c.getScenesUseCase.getScenes(c.getProjectsUseCase.getProjects().single().id).single()
        c.selectSceneUseCase.selectScene(scene.id)
        // The fake light controller is used only when the scene is a demo.
        c.lightControllerProvider.setUseFakeLightController(scene.isDemo)
        var nodes = emptyList<ZalmeVex>()
        // nodes is read right after this call, so settings go only to the nodes the callback has
        // delivered by then.
        c.zalmeVexLoader.loadDradaNixNodes(scene.id) { nodes = it }
        nodes.forEach { c.lightSettingsUpdater.applyLightSettings(it, requiresArm = true, isTemporary = false) }
        scene
    }

    private fun fixture(id: String) = c.fixtureGetter.getFixture(id)

    private fun currentMode(id: String): ColorMode = c.getColorModeForColorInformationUseCase.getColorModeForColorInformation(
        c.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(id))!!

    /**
     * Casts every parameter to FixtureRangeControl, so this only suits modes whose parameters are
     * all ranges; the result maps each label to its value.
     */
    private fun values(controllable: FixtureLike) = c.getParametersUseCase.getParameters(controllable, currentMode(controllable.id))
        .associate { it.label to (it as FixtureRangeControl).value }

    @Test
    fun projectsSetsGroupsPresetsAndLooksAreCreatedRenamedListedAndDeleted() {
        demoSet()
        val (project, set) = offMain {
            // Each entity is created, renamed and saved in this one block; the checks after
            // restart() expect the renamed versions.
            val project = c.createProjectUseCase.createProject("Stage")
            project.name = "Tour"
            c.updateProjectUseCase.updateProject(project)
            val set = c.createSceneUseCase.createScene(project.id, "Set", "Hall", false)
            set.name = "Stage Left"
            c.updateSceneUseCase.updateScene(set)
            val group = c.createGroupUseCase.createGroup(set.id, "Front", "#FF0000")
            group.name = "Back"
            c.updateColorControllableUseCase.updateColorControllable(group)
            val look = c.createLookUseCase.createLook(set.id, "Opening")
            look.name = "Finale"
            c.saveLookUseCase.saveLook(look)
            val preset = c.presetCreator.createPreset(fixture("demo_fixture_00"), "Warm")
            preset.name = "Cold"
            c.savePresetUseCase.savePreset(preset)
            project to set
        }
        restart()
        offMain {
            // demoSet() makes the demo project, so it comes first beside Tour, and each has one
            // scene.
            assertEquals(listOf("Demo Project" to 1, "Tour" to 1), c.getProjectsUseCase.getProjects().map { it.name to it.scenesCount })
            assertEquals(listOf("Stage Left"), c.getScenesUseCase.getScenes(project.id).map { it.name })
            assertEquals(listOf("Back"), c.getGroupsForSceneUseCase.getGroupsForScene(set.id).map { it.name })
            val look = c.getLooksForSceneUseCase.getLooksForScene(set.id).single()
            // The scene's look counter reads 1 after the one look created.
            assertEquals("Finale" to 1, look.name to c.getSceneUseCase.getScene(set.id)!!.totalNumberOfLooksCreated)
            val preset = c.presetListReader.getPresets().single()
            // The preset copies the source fixture's current mode, which is CCT here.
            assertEquals("Cold" to "CCT", preset.name to preset.colorModeName)

            c.deleteLookUseCase.deleteLook(look.id)
            assertEquals(emptyList<Any>(), c.getLooksForSceneUseCase.getLooksForScene(set.id))
            c.presetDeleter.deletePreset(preset)
            // Deleting the project is expected to remove its set and the set's groups too, which
            // the second restart() checks.
            c.deleteProjectUseCase.deleteProject(project.id)
        }
        restart()
        offMain {
            assertEquals(listOf("Demo Project"), c.getProjectsUseCase.getProjects().map { it.name })
            assertEquals(emptyList<Any>(), c.getScenesUseCase.getScenes(project.id))
            assertEquals(emptyList<Any>(), c.getGroupsForSceneUseCase.getGroupsForScene(set.id))
            assertEquals(emptyList<Any>(), c.presetListReader.getPresets())
        }
    }

    @Test
    fun aPresetAppliedToAGroupStoresItsValuesForTheGroupsFixtures() {
        val demo = demoSet()
        val group = offMain {
            val source = fixture("demo_fixture_00")
            // getValue throws for a label missing from this map, so the source's current mode must
            // have no parameter outside these three labels.
            val set = mapOf("Dimmer" to 0.3, "CCT" to 0.75, "G/M" to 0.6)
            c.getParametersUseCase.getParameters(source, currentMode(source.id)).forEach {
                (it as FixtureRangeControl).value = set.getValue(it.label)
                // Each change goes through the change handler, as a user's edit would, before the
                // preset is made from the fixture.
                c.parameterChangeHandler.onParameterChanged(it)
            }
            val preset = c.presetCreator.createPreset(source, "Warm")
            val group = c.createGroupUseCase.createGroup(demo.id, "Pair", "#00FF00")
            c.addColorControllablesToGroupUseCase.run(listOf(fixture("demo_fixture_01"), fixture("demo_fixture_02")), group, false)
            // After joining the group, each fixture's currentColorModeName holds the group's id.
            assertEquals(listOf(group.id, group.id), listOf("demo_fixture_01", "demo_fixture_02").map { fixture(it).currentColorModeName })
            // The output sent on adding the fixtures is done first, as before a user's next tap; a pass still building would store the group's defaults over the preset's values.
            CoroutineScopes.colorControlScope.coroutineContext.job.children.forEach { it.join() }
            c.applyPresetUseCase.run(listOf(group.id), preset)
            group
        }
        restart()
        offMain {
            assertEquals("CCT", currentMode(group.id).name)
            // The values are read through the group after restart(), so they must have been stored
            // for the group, not only held in memory.
            assertEquals(mapOf("Dimmer" to 0.3, "CCT" to 0.75, "G/M" to 0.6), values(c.getGroupUseCase.getGroup(group.id)))
        }
    }

    @Test
    fun aColourModeThatWouldOverlapTheNextFixtureIsReportedAsACollisionAndResolved() {
        demoSet()
        offMain {
            val first = fixture("demo_fixture_00")
            // Moves demo_fixture_01 to start at 4; the null check below confirms the scene starts
            // without a collision.
            c.updateStartAddressUseCase.run(fixture("demo_fixture_01"), 4, false)
            val scene = c.waitForCurrentSceneUseCase.run()
            assertNull(c.sceneCollisionProvider.collisionForScene(scene))

            // As the switch-colour-mode dialog does: the new mode name goes to the fixture's colour information.
            val info = c.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(first.id)
            info.currentColorModeName = "RGBW"
            c.updateColorInformationUseCase.updateColorInformation(info, true)
            // After the switch, the fixture's footprint field reads 1 and its dmxAddress reads 5.
            assertEquals(1 to 5, fixture(first.id).let { it.footprint to it.dmxAddress })

            val collision = c.sceneCollisionProvider.collisionForScene(scene)!!
            // Both overlapping fixtures are reported, with the switched one first.
            assertEquals(listOf(first.id, "demo_fixture_01"), collision.affectedFixtures.toList().map { it.id })
            val resolution = c.collisionResultProvider.resultForCollision(collision) as Collision.MoveFixtureToFreeSpaceResolution
            // The proposed resolution moves the switched fixture to start address 7.
            assertEquals(first.id to 7, resolution.fixture.id to resolution.startAddress)
            c.collisionApplier.applyCollision(resolution, false)
            assertNull(c.sceneCollisionProvider.collisionForScene(scene))
            // After the resolution is applied, the footprint field reads 7, the resolution's start
            // address, and the fixture is not virtual.
            assertEquals(7 to false, fixture(first.id).let { it.footprint to it.isVirtual })
        }
    }

    @Test
    fun aSettingWithNoStoredValueComesFromTheAppSettingsFileUntilAChangeIsStored() {
        // The expected values come straight from the app_settings.json asset, not through the
        // app's code, so the use case is checked against the file itself.
        val file = JSONObject(app.assets.open("app_settings.json").bufferedReader().readText()).getJSONArray("list")
        val entry = (0 until file.length()).map { file.getJSONObject(it) }.single { it.getString("id") == "default_intensity" }
        val options = entry.getJSONArray("options").let { o -> (0 until o.length()).map { o.getString(it) } }
        offMain {
            // No row is stored yet, so the first read has to fall back to the file.
            assertNull(Database.getDatabase(app).getAppSettingDao().findById("default_intensity"))
            val setting = c.getAppSettingUseCase.getAppSetting("default_intensity") as OptionParameter
            // The default selection is the option at the entry's current_index.
            assertEquals(options to options[entry.getInt("current_index")], setting.options to setting.selectedOption)
            setting.selectedIndex = options.lastIndex
            c.updateAppSettingUseCase.updateAppSetting(setting)
        }
        restart()
        offMain {
            // After restart(), the stored last option replaces the file's default.
            assertEquals(options.last(), (c.getAppSettingUseCase.getAppSetting("default_intensity") as OptionParameter).selectedOption)
        }
    }
}
