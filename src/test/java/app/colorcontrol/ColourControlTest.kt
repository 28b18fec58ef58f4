package app.colorcontrol

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.colorcontrol.effects.EffectsColorModeFragment
import app.inject.export.ColorModesFragment
import app.inject.library.ColorControlFragment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.language.UiString
import app.inject.library.detail.sortmap.SourceMatchingColorModeFragment
import com.syrivel.stellar.R
import app.fixture.model.FixtureRangeControl
import com.syrivel.stellar.presentation.ui.common.widget.ColoredIntensitySliderView
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.cct.ColorModeCctFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel.GelColorModeFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.hsi.HSIColorModeFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.rgbw.RgbwColorModeFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy.XYColorModeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.inject.library.summary.EccFragment
import org.robolectric.Robolectric
import java.io.File
import app.colorcontrol.sidebar2.CyreTiaView
import app.di.HomeModule
import app.di.HomePresenterFactory
import app.di.LiveSyncModule
import app.scene.model.parameter.TextParameter
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.home.MainView
import com.syrivel.stellar.storage.local.Database
import dradanix.net.DradaNixServer
import dradanix.protocol.listener.DradaNixListener
import dradanix.protocol.packet.ArtDmxPacket
import dradanix.protocol.packet.DradaNixPacket
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ColourControlTest {
    private val component get() = Application.component
    private val frames = mutableListOf<ByteArray>()
    private lateinit var sceneId: String

    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> recorder(type: Class<T>, calls: MutableList<Pair<String, List<Any?>>>): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, args ->
            synchronized(calls) { calls += method.name to (args?.toList() ?: emptyList()) }
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    @Before
    fun openTheDemoSet() {
        offMain {
            val broadcast = component.getAppSettingUseCase.getAppSetting("broadcast_address") as TextParameter
            broadcast.value = "127.0.0.1"
            component.updateAppSettingUseCase.updateAppSetting(broadcast)
        }
        val shown = mutableListOf<Pair<String, List<Any?>>>()
        val main = HomePresenterFactory.provideHome(
            HomeModule(recorder(MainView::class.java, shown), 127), component.getAppSettingUseCase, component.updateAppSettingUseCase,
            component.randomizeRdmUidUseCase, component.demoProjectSeeder, component.selectSceneUseCase,
            component.performMigrationsUseCase, component.getSceneUseCase, component.lightControllerProvider,
            component.itemStore, component.clock
        )
        waitUntil { shown.any { it.first == "navigateToMain" } }
        sceneId = offMain { component.getScenesUseCase.getScenes(component.getProjectsUseCase.getProjects().single().id).single().id }
        main.navigateToScene(sceneId)
        waitUntil { shown.any { it.first == "showScene" } }
        offMain {
            component.selectSceneUseCase.selectScene(sceneId)
            // What the discovery screen does in the demo set: the demo node, then its fixtures, locked.
            val demo = component.lightControllerProvider.getLightController()
            kotlinx.coroutines.runBlocking {
                demo.runOnDevice(sceneId) {}
                component.getDradaNixNodesForSceneUseCase.getDradaNixNodesForScene(sceneId).forEach { demo.setFixtureState(it, false, true) }
                // and what the set session does on opening: restore the set, which reads each fixture's settings
                // and what opening the set does for fixtures whose definition is new: read their settings
                component.getColorControllablesForSceneUseCase.getColorControllablesForScene(sceneId).forEach { component.reloadSettingsFromFixtureUseCase.run(it.id) }
            }
        }
        component.dradaNixServer.addServerListener(object : DradaNixListener {
            override fun onServerStarted(server: DradaNixServer) {}
            override fun onPacketFrom(packet: DradaNixPacket, ipAddress: String) {}
            override fun onPacket(packet: DradaNixPacket) {
                if (packet is ArtDmxPacket) synchronized(frames) { frames += packet.dmxData }
            }
        })
    }

    @After
    fun closeDatabase() {
        Database.getDatabase(RuntimeEnvironment.getApplication()).close()
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun sidebar(calls: MutableList<Pair<String, List<Any?>>>) =
        LiveSyncModule(recorder(CyreTiaView::class.java, calls)).createLiveSyncPresenter(
            component.addSceneListener, component.addColorInformationListener, component.getColorInformationForColorControllableUseCase,
            component.unassignedFixtureProvider, component.removeSceneListener, component.removeColorInformationListener,
            component.getGroupsForSceneUseCase, component.getGroupIsEmptyUseCase, component.getAppSettingUseCase,
            component.waitForCurrentSceneUseCase, component.sceneRepository, component.controlSceneUseCase,
            component.updateAppSettingUseCase, component.getFixturesForColorControllablesUseCase, component.colorConverter,
            component.getProfileUseCase, component.stateStore, component.selectionStore, component.navigator
        )

    private fun host(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun tap(view: View, fx: Float, fy: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, view.width * fx, view.height * fy, 0))
    }

    private fun item(list: RecyclerView, text: String): View {
        waitUntil { list.children.any { row -> row.allTexts().any { it.endsWith(text) } } }
        return list.children.first { row -> row.allTexts().any { it.endsWith(text) } }
    }

    private val ViewGroup.children get() = (0 until childCount).map { getChildAt(it) }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptyList())

    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> children.flatMap { it.allTexts() }
        else -> emptyList()
    }

    private fun stored(fixtureId: String, label: String) = offMain {
        val fixture = component.fixtureGetter.getFixture(fixtureId)
        val info = component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixtureId)
        component.getParametersUseCase.getParameters(fixture, component.getColorModeForColorInformationUseCase.getColorModeForColorInformation(info)!!)
            .first { it.label == label }
    }

    private fun lastFrame() = synchronized(frames) { frames.lastOrNull() }

    @Test
    fun inEachModeThePanelsOwnControlSetsTheColourThatIsStoredAndSentToTheDemoNode() {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        val bar = sidebar(calls)
        waitUntil { calls.any { it.first == "showModels" } }
        val group = offMain {
            component.createGroupUseCase.createGroup(sceneId, "Front", "#FF0000").also {
                kotlinx.coroutines.runBlocking { component.addColorControllablesToGroupUseCase.run(listOf(component.fixtureGetter.getFixture("demo_fixture_01")), it, false) }
            }
        }
        bar.getControllables()
        waitUntil { calls.count { it.first == "showModels" } == 2 }
        bar.onColorControllableSelected(group.id)
        assertEquals(setOf(group.id), offMain { component.selectionStore.getSelection() })
        bar.onColorControllableSelected("demo_fixture_00")
        assertEquals(setOf("demo_fixture_00"), offMain { component.selectionStore.getSelection() })

        // mode, panel, what the panel's own control does, then the channel it sets with its 8-bit DMX slot
        // and, for a list, the option it picks with that option's DMX value (a range sends its value x 255)
        class Case(val mode: String, val panel: Class<*>, val channel: String, val slot: Int, val option: Pair<String, Int>? = null, val control: (Fragment) -> Unit)
        val cases = listOf(
            Case("CCT", ColorModeCctFragment::class.java, "CCT", 2) { f -> tap(f.requireView().all().first { it is ColoredIntensitySliderView }, 0.5f, 0.25f) },
            Case("HSI", HSIColorModeFragment::class.java, "Hue", 2) { f -> tap(f.requireView().findViewById(R.id.colorcontrol_hsi_color_wheel), 0.9f, 0.5f) },
            Case("RGBW", RgbwColorModeFragment::class.java, "Green", 3) { f -> tap(f.requireView().findViewById(R.id.colorcontrol_rgbw_picker), 0.3f, 0.2f) },
            Case("X,Y Coordinates", XYColorModeFragment::class.java, "X Coordinate", 2) { f -> tap(f.requireView().findViewById(R.id.colorcontrol_xy_picker), 0.3f, 0.6f) },
            Case("Gel", GelColorModeFragment::class.java, "Gel Name", 3, "201" to 3) { f -> item(f.requireView().findViewById(R.id.gels_list), "201").performClick() },
            Case("Source Matching", SourceMatchingColorModeFragment::class.java, "Source Name", 2, "Tungsten Halogen" to 1) { f -> item(f.requireView().findViewById(R.id.source_matches_list), "Tungsten Halogen").performClick() },
            Case("Effects", EffectsColorModeFragment::class.java, "Effect", 2, "Strobe" to 10) { f -> f.requireView().findViewById<View>(R.id.effects_selector).performClick(); item(f.requireView().findViewById(R.id.colorcontrol_effects_list), "Strobe").performClick() },
        )
        File("target/colour-panels").mkdirs()
        for (case in cases) {
            val mode = case.mode
            offMain {
                val info = component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable("demo_fixture_00")
                info.currentColorModeName = mode
                kotlinx.coroutines.runBlocking { component.updateColorInformationUseCase.updateColorInformation(info, true) }
            }
            val screen = ColorControlFragment.newInstance()
            val activity = host(screen)
            waitUntil { case.panel.isInstance(screen.childFragmentManager.findFragmentById(R.id.colorcontrol_container)) &&
                screen.childFragmentManager.findFragmentById(R.id.colorcontrol_container)!!.requireView()
                    .findViewById<TextView>(R.id.colorcontrol_bottom_sheet_btn_intensity).text.startsWith("Dimmer") }
            val fragment = screen.childFragmentManager.findFragmentById(R.id.colorcontrol_container)!!
            val default = stored("demo_fixture_00", case.channel).key
            val before = lastFrame()
            case.control(fragment)
            waitUntil { lastFrame() !== before && stored("demo_fixture_00", case.channel).key != default }
            val channel = stored("demo_fixture_00", case.channel)
            val byte = lastFrame()!![case.slot - 1].toInt() and 0xFF
            if (case.option != null) assertEquals(mode, case.option, channel.key to byte)
            else assertEquals(mode, Math.round((channel as FixtureRangeControl).value * 255).toInt(), byte)
            val bitmap = Bitmap.createBitmap(activity.window.decorView.width, activity.window.decorView.height, Bitmap.Config.ARGB_8888)
            activity.window.decorView.draw(Canvas(bitmap))
            File("target/colour-panels/${mode.replace(",", "").replace(" ", "_")}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun select(id: String) {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        val bar = sidebar(calls)
        waitUntil { calls.any { it.first == "showModels" } }
        bar.onColorControllableSelected(id)
        waitUntil { offMain { component.selectionStore.getSelection() } == setOf(id) }
    }

    @Test
    fun switchingToAModeThatOverlapsTheNextFixtureShowsTheCollisionDialog() {
        offMain {
            component.updateFixtureUseCase.update(component.fixtureGetter.getFixture("demo_fixture_01").apply { footprint = 5 })
            component.updateSceneUseCase.updateScene(component.getSceneUseCase.getScene(sceneId)!!.apply { autoLayout = false })
        }
        select("demo_fixture_00")
        val screen = ColorModesFragment.create()
        host(screen)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.color_modes_list)
        item(list, "RGBW").performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().window!!.decorView.allTexts().joinToString()
        assertTrue(message, "Panel 60 RGBW" in message && "Panel 60 RGBW (1)" in message)
        assertEquals("RGBW", offMain { component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable("demo_fixture_00").currentColorModeName })
    }

    @Test
    fun eccOnAFixtureThatSupportsItSwitchesItsSettingsOn() {
        select("demo_fixture_00")
        val screen = ColorControlFragment.newInstance()
        host(screen)
        val ecc = screen.requireView().findViewById<View>(R.id.colorcontrol_btn_ecc)
        waitUntil { ecc.isShown && ecc.hasOnClickListeners() }
        ecc.performClick()
        val fixture = offMain { component.fixtureGetter.getFixture("demo_fixture_00") }
        waitUntil { offMain { listOf("Extended Color Control", "RGBW Calibrated Mode").all {
            component.getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(fixture, it, "On") } } }
        assertTrue(screen.childFragmentManager.fragments.single().childFragmentManager.fragments.single() is EccFragment)
    }

    @Test
    fun aPresetFromTwoSelectedFixturesIsRefusedWithItsMessage() {
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        val bar = sidebar(calls)
        waitUntil { calls.any { it.first == "showModels" } }
        bar.setMultiSelectEnabled(true)
        bar.onColorControllableSelected("demo_fixture_00")
        waitUntil { offMain { component.selectionStore.getSelection() }.size == 2 }
        val screen = ColorControlFragment.newInstance()
        host(screen)
        waitUntil { screen.childFragmentManager.fragments.isNotEmpty() }
        screen.requireView().findViewById<View>(R.id.colorcontrol_btn_preset).performClick()
        assertEquals(UiString.CREATE_PRESET_ONLY_FOR_SINGLE_COLOR_CONTROLLABLES_WARNING.text, ShadowToast.getTextOfLatestToast())
    }
}
