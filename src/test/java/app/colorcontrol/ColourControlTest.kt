/*
 * UI tests for the colour-control screen under Robolectric, run against a DemoSet that supplies
 * the activity, the dependency component and the recorded DMX frames. @Before opens the screen.
 * Each test then picks fixtures or groups in the sidebar and acts on views. It polls with
 * waitUntil until the stored state or the last frame shows the result. Use-case reads and writes
 * go through offMain, and view lookups follow a fixed chain of fragments: scene, container, colour
 * screen, mode panel. The main test also saves a screenshot of each mode panel.
 */
package app.colorcontrol

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.colorcontrol.effects.EffectsColorModeFragment
import app.inject.export.ColorModesFragment
import app.inject.gallery.ColorControlContainerFragment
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
import app.colorcontrol.colortemperature.ColorTemperatureFragment
import app.inject.library.detail.filter.GenericColorModeFragment
import app.session.DemoSet
import app.session.savePicture
import app.session.all
import app.session.allTexts
import app.session.children
import app.session.rows
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode lets savePicture render real pixels, and the fixed w411dp-h891dp qualifier
 * keeps the layout the same on each run, so the fractional tap positions below land in the same
 * places.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ColourControlTest {
    /**
     * The properties below are getters, so each use reads the set's current value rather than one
     * captured when the test class is built.
     */
    private val set = DemoSet()
    private val component get() = set.component
    private val activity get() = set.activity
    private val sceneId get() = set.sceneId
    private val frames get() = set.frames
    private fun <T> offMain(block: () -> T): T = set.offMain(block)
    private fun waitUntil(condition: () -> Boolean) = set.waitUntil(condition)

    /**
     * The cast is nullable, so before the screen opens the tag lookup gives null and waitUntil can
     * test container?.isResumed without throwing.
     */
    private val container get() = set.scene().childFragmentManager.findFragmentByTag("color_control_container") as ColorControlContainerFragment?

    /** The colour-control screen inside the container, and the mode panel inside it. */
    private val screen get() = container!!.childFragmentManager.findFragmentById(R.id.colorcontrol_container_colorcontrol)!!
    /**
     * Unlike screen, this stays nullable because the mode panel is replaced when the colour mode
     * changes, and the waits test it for null or for its class.
     */
    private val panel get() = screen.childFragmentManager.findFragmentById(R.id.colorcontrol_container)

    @Before
    fun openTheDemoSet() {
        set.open()
        // a group made in the set setup
        offMain { kotlinx.coroutines.runBlocking {
            // The group, named Front and holding demo_fixture_01, is the one the main test later
            // picks by that name in the sidebar.
            component.addColorControllablesToGroupUseCase.run(listOf(component.fixtureGetter.getFixture("demo_fixture_01")),
                component.createGroupUseCase.createGroup(sceneId, "Front", "#FF0000"), false)
        } }
        set.declineAutoLayout()
        // Opens colour control through its action view, as a user would; the wait that follows
        // needs both a resumed container and an attached mode panel.
        activity.findViewById<View>(R.id.action_color_control).performClick()
        waitUntil { container?.isResumed == true && panel != null }
        set.recordFrames()
    }

    @After
    fun close() = set.close()

    /** Taps the sidebar row of the fixture or group with that name. */
    private fun pick(name: String) {
        // This is a lambda rather than a value, so each poll looks the RecyclerView up again from
        // the container's current view.
        val list = { container!!.requireView().findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list) }
        // The name is tested with in, an exact match against one of a row's texts, unlike item()
        // below, which accepts a suffix.
        waitUntil { list().rows().any { name in it.allTexts() } }
        list().rows().first { name in it.allTexts() }.performClick()
        // Idling the main looper runs what the click posted before pick returns; the assertions
        // right after pick rely on that and do not wait.
        shadowOf(Looper.getMainLooper()).idle()
    }


    /**
     * Sends a DOWN and then an UP at one point, given as fractions of the view's size in its own
     * coordinates: on a 400×100 px view, (0.5, 0.25) lands at x 200, y 25. Both events have time 0
     * and are dispatched straight to the view, not through the window.
     */
    private fun tap(view: View, fx: Float, fy: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, view.width * fx, view.height * fy, 0))
    }

    /**
     * Only attached children are searched, so the row must already be laid out on screen; endsWith
     * still matches a row whose text has a prefix before the name.
     */
    private fun item(list: RecyclerView, text: String): View {
        waitUntil { list.children.any { row -> row.allTexts().any { it.endsWith(text) } } }
        return list.children.first { row -> row.allTexts().any { it.endsWith(text) } }
    }


    /**
     * Goes from the fixture to its colour information, then to its current colour mode, then to
     * that mode's parameters, and returns the one with the given label; the !! throws when no mode
     * is found, and first throws when no parameter has that label.
     */
    private fun stored(fixtureId: String, label: String) = offMain {
        val fixture = component.fixtureGetter.getFixture(fixtureId)
        val info = component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixtureId)
        component.getParametersUseCase.getParameters(fixture, component.getColorModeForColorInformationUseCase.getColorModeForColorInformation(info)!!)
            .first { it.label == label }
    }

    private fun lastFrame() = set.lastFrame()

    @Test
    fun inEachModeThePanelsOwnControlSetsTheColourThatIsStoredAndSentToTheDemoNode() {
        pick("Front")
        // Selecting a group puts the group's id in the selection, not its fixtures' ids; single()
        // requires the scene to hold exactly the one group made in @Before.
        assertEquals(setOf(offMain { component.getGroupsForSceneUseCase.getGroupsForScene(sceneId).single().id }), offMain { component.selectionStore.getSelection() })
        pick("Panel 60 RGBW")
        assertEquals(setOf("demo_fixture_00"), offMain { component.selectionStore.getSelection() })

        // mode, panel, what the panel's own control does, then the channel it sets with its 8-bit DMX slot in the fixture (at its start address)
        // and, for a list, the option it picks with that option's DMX value (a range sends its value x 255)
        class Case(val mode: String, val panel: Class<*>, val channel: String, val slot: Int, val option: Pair<String, Int>? = null,
                   val fixture: Pair<String, String> = "demo_fixture_00" to "Panel 60 RGBW", val start: Int = 1, val control: (Fragment) -> Unit)
        val fresnel = "demo_fixture_03" to "Fresnel 150 CCT"
        // Each case switches a fixture to one mode and drives that panel's own control, either by
        // tapping a slider, wheel or picker or by clicking a list row.
        val cases = listOf(
            Case("CCT", ColorModeCctFragment::class.java, "CCT", 2) { f -> tap(f.requireView().all().first { it is ColoredIntensitySliderView }, 0.5f, 0.25f) },
            Case("HSI", HSIColorModeFragment::class.java, "Hue", 2) { f -> tap(f.requireView().findViewById(R.id.colorcontrol_hsi_color_wheel), 0.9f, 0.5f) },
            Case("RGBW", RgbwColorModeFragment::class.java, "Green", 3) { f ->
                // the panel's channel buttons come after its label, from the background
                waitUntil { f.requireView().findViewWithTag<View>("White") != null }
                tap(f.requireView().findViewById(R.id.colorcontrol_rgbw_picker), 0.3f, 0.2f) },
            Case("X,Y Coordinates", XYColorModeFragment::class.java, "X Coordinate", 2) { f -> tap(f.requireView().findViewById(R.id.colorcontrol_xy_picker), 0.3f, 0.6f) },
            Case("Gel", GelColorModeFragment::class.java, "Gel Name", 3, "201" to 3) { f -> item(f.requireView().findViewById(R.id.gels_list), "201").performClick() },
            Case("Source Matching", SourceMatchingColorModeFragment::class.java, "Source Name", 2, "Tungsten Halogen" to 1) { f -> item(f.requireView().findViewById(R.id.source_matches_list), "Tungsten Halogen").performClick() },
            Case("Effects", EffectsColorModeFragment::class.java, "Effect", 2, "Strobe" to 10) { f -> f.requireView().findViewById<View>(R.id.effects_selector).performClick(); item(f.requireView().findViewById(R.id.colorcontrol_effects_list), "Strobe").performClick() },
            Case("Bi-Color", ColorTemperatureFragment::class.java, "Color Temperature", 2, fixture = fresnel, start = 97) { f -> tap(f.requireView().findViewById(R.id.colorcontrol_bi_color_slider_color_temperature), 0.25f, 0.5f) },
            Case("Zoom", GenericColorModeFragment::class.java, "Zoom", 2, fixture = fresnel, start = 97) { f -> tap(f.requireView().findViewById<View>(R.id.parameters_layout).all().first { it is ColoredIntensitySliderView }, 0.5f, 0.25f) },
        )
        // The drawer is opened without animation for the sidebar screenshot and closed again
        // before the loop, so it does not cover the panels.
        container!!.requireView().findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        picture("sidebar")
        container!!.requireView().findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
        for (case in cases) {
            val mode = case.mode
            val (fixture, name) = case.fixture
            // Picks again only when the case needs the other fixture, so consecutive cases on the
            // same fixture keep the current selection.
            if (offMain { component.selectionStore.getSelection() } != setOf(fixture)) pick(name)
            // The mode is switched through the stored colour information rather than the mode
            // dialog; the wait below expects the screen to swap in the matching panel in response.
            offMain {
                val info = component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixture)
                info.currentColorModeName = mode
                kotlinx.coroutines.runBlocking { component.updateColorInformationUseCase.updateColorInformation(info, true) }
            }
            // Class and lifecycle alone are not enough: the panel's intensity button must also
            // read a text starting with Dimmer before the control is touched.
            waitUntil { case.panel.isInstance(panel) && panel!!.isResumed &&
                panel!!.requireView().findViewById<TextView>(R.id.colorcontrol_bottom_sheet_btn_intensity).text.startsWith("Dimmer") }
            val fragment = panel!!
            // The default key and the previous frame object are both captured before the control
            // acts. The wait then needs a new frame object (compared by identity) and a changed
            // stored key, so a control that leaves the value at its default would never end the
            // wait.
            val default = stored(fixture, case.channel).key
            val before = lastFrame()
            case.control(fragment)
            waitUntil { lastFrame() !== before && stored(fixture, case.channel).key != default }
            val channel = stored(fixture, case.channel)
            // The frame is 0-based while start and slot count from 1, hence the -2: slot 2 on a
            // fixture at address 1 is index 1, and slot 2 at start 97 is index 97. The mask turns
            // the signed byte into 0..255.
            val byte = lastFrame()!![case.start + case.slot - 2].toInt() and 0xFF
            if (case.option != null) assertEquals(mode, case.option, channel.key to byte)
            else assertEquals(mode, Math.round((channel as FixtureRangeControl).value * 255).toInt(), byte)
            // Screenshot names drop commas and turn spaces into underscores, so X,Y Coordinates is
            // saved as XY_Coordinates.
            picture(mode.replace(",", "").replace(" ", "_"))
            if (mode == "RGBW") {
                // Only the RGBW panel gets a second screenshot, of its slider view, reached by
                // clicking the toggle's last clickable descendant that shows Sliders.
                fragment.requireView().findViewById<View>(R.id.modeToggle).all().last { it.hasOnClickListeners() && "Sliders" in it.allTexts() }.performClick()
                picture("RGBW_Sliders")
            }
        }
    }

    /**
     * The main looper is idled first, so pending layout and drawing run before the decor view is
     * saved into the colour-panels set.
     */
    private fun picture(name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        activity.window.decorView.savePicture("colour-panels", name)
    }

    @Test
    fun switchingToAModeThatOverlapsTheNextFixtureShowsTheCollisionDialog() {
        // Widening demo_fixture_01's footprint to 5 sets up the overlap the test expects when the
        // other fixture switches to RGBW.
        offMain { component.updateFixtureUseCase.update(component.fixtureGetter.getFixture("demo_fixture_01").apply { footprint = 5 }) }
        pick("Panel 60 RGBW")
        screen.requireView().findViewById<View>(R.id.colorcontrol_color_mode).performClick()
        waitUntil { container!!.childFragmentManager.findFragmentById(R.id.colorcontrol_container_overlay) is ColorModesFragment }
        item(container!!.requireView().findViewById(R.id.color_modes_list), "RGBW").performClick()
        // The dialog names both fixtures
        waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.window!!.decorView.allTexts().any { t -> "Panel 60 RGBW (1)" in t } } == true }
        // The fixture's mode name is already stored as RGBW while the collision dialog is showing.
        assertEquals("RGBW", offMain { component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable("demo_fixture_00").currentColorModeName })
    }

    @Test
    fun eccOnAFixtureThatSupportsItSwitchesItsSettingsOn() {
        pick("Panel 60 RGBW")
        waitUntil { offMain { component.selectionStore.getSelection() } == setOf("demo_fixture_00") }
        val ecc = screen.requireView().findViewById<View>(R.id.colorcontrol_btn_ecc)
        // The wait covers the button being shown and having a click listener, not just being
        // present in the layout.
        waitUntil { ecc.isShown && ecc.hasOnClickListeners() }
        ecc.performClick()
        val fixture = offMain { component.fixtureGetter.getFixture("demo_fixture_00") }
        // After the single click, this polls until both named settings read On for every fixture
        // of the controllable.
        waitUntil { offMain { listOf("Extended Color Control", "RGBW Calibrated Mode").all {
            component.getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(fixture, it, "On") } } }
        assertTrue(panel!!.childFragmentManager.fragments.single() is EccFragment)
    }

    @Test
    fun aPresetFromTwoSelectedFixturesIsRefusedWithItsMessage() {
        // The switch is clicked in the pressed state a touch would give it, and the state is
        // cleared afterwards; multi-select has to be on before the two picks for both to count in
        // the selection.
        container!!.requireView().findViewById<View>(R.id.colorcontrol_sidebar_switch_multi_select).apply { isPressed = true; performClick(); isPressed = false }
        pick("Panel 60 RGBW")
        pick("Panel 30 RGBW")
        waitUntil { offMain { component.selectionStore.getSelection() }.size >= 2 }
        screen.requireView().findViewById<View>(R.id.colorcontrol_btn_preset).performClick()
        // The toast is read straight after the click with no wait, so the refusal must be raised
        // while the click is handled.
        assertEquals(UiString.CREATE_PRESET_ONLY_FOR_SINGLE_COLOR_CONTROLLABLES_WARNING.text, ShadowToast.getTextOfLatestToast())
    }
}
