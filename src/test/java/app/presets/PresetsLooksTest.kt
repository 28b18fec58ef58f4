/*
 * A Robolectric UI test that drives the demo set's colour-control screen with demo_fixture_00 in
 * CCT mode and checks the stored state and the DMX output as presets and looks are made, applied,
 * renamed, exported, imported and deleted. The setup opens the colour control, switches the
 * fixture to CCT and selects it, then waits for the new CCT panel. Because the UI works
 * asynchronously, every step polls through waitUntil. cct() reads the stored CCT value, mark()
 * changes it through the panel's buttons, sent() checks the last recorded frame, and popupItem,
 * enterName and row operate the overflow menus, name dialogs and list rows.
 */
package app.presets

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fixture.model.FixtureRangeControl
import app.inject.editor.PresetsFragment
import app.inject.gallery.ColorControlContainerFragment
import app.inject.timeline.LooksFragment
import app.language.UiString
import app.session.DemoSet
import app.session.allTexts
import app.session.all
import app.session.rows
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.cct.ColorModeCctFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics and a fixed 411×891 dp screen give the layouts a real size to measure and draw.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class PresetsLooksTest {
    /**
     * JUnit makes a new instance for each test, so each test opens its own DemoSet.
     */
    private val set = DemoSet()
    private val component get() = set.component
    private val activity get() = set.activity
    private val frames get() = set.frames
    private fun <T> offMain(block: () -> T): T = set.offMain(block)
    private fun waitUntil(condition: () -> Boolean) = set.waitUntil(condition)

    /**
     * Null until the colour-control container has been added under its tag.
     */
    private val container get() = set.scene().childFragmentManager.findFragmentByTag("color_control_container") as ColorControlContainerFragment?
    private val screen get() = container!!.childFragmentManager.findFragmentById(R.id.colorcontrol_container_colorcontrol)!!
    /**
     * The mode panel is replaced when the selection or the colour mode changes, so this getter is
     * read again on each use instead of being kept.
     */
    private val panel get() = screen.childFragmentManager.findFragmentById(R.id.colorcontrol_container)
    /**
     * Holds whichever overlay is open, either PresetsFragment or LooksFragment.
     */
    private val overlay get() = container!!.childFragmentManager.findFragmentById(R.id.colorcontrol_container_overlay)

    @Before
    fun openTheDemoSet() {
        set.open()
        set.declineAutoLayout()
        activity.findViewById<View>(R.id.action_color_control).performClick()
        waitUntil { container?.isResumed == true && panel != null }
        // Recording starts once the colour control is up, so lastFrame reflects output from this
        // point on.
        set.recordFrames()
        // The fixture is set to CCT, whose marks set the CCT channel (DMX slot 2), then picked in the sidebar
        offMain {
            val info = component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable("demo_fixture_00")
            info.currentColorModeName = "CCT"
            // updateColorInformation is a suspend function, so it is run to completion with
            // runBlocking.
            runBlocking { component.updateColorInformationUseCase.updateColorInformation(info, true) }
        }
        // Keeps the panel from before the selection, so that the wait below can require a
        // different instance.
        val shown = panel
        // A lambda, so the sidebar list is looked up again on each poll in case it has been
        // rebuilt.
        val list = { container!!.requireView().findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list) }
        waitUntil { list().rows().any { "Panel 60 RGBW" in it.allTexts() } }
        list().rows().first { "Panel 60 RGBW" in it.allTexts() }.performClick()
        waitUntil { offMain { component.selectionStore.getSelection() } == setOf("demo_fixture_00") }
        // Ready once the new panel is a resumed CCT fragment whose intensity button shows
        // "Dimmer".
        waitUntil { panel !== shown && panel is ColorModeCctFragment && panel!!.isResumed &&
            panel!!.requireView().findViewById<TextView>(R.id.colorcontrol_bottom_sheet_btn_intensity).text.startsWith("Dimmer") }
    }

    @After
    fun close() = set.close()

    /**
     * Resolves the fixture, its colour information, its mode and then its parameters, and returns
     * the value of the one labelled "CCT". first throws if no such parameter exists, and the cast
     * fails if it is not a range control.
     */
    private fun cct() = offMain {
        val fixture = component.fixtureGetter.getFixture("demo_fixture_00")
        val info = component.getColorInformationForColorControllableUseCase.getColorInformationForColorControllable("demo_fixture_00")
        component.getParametersUseCase.getParameters(fixture, component.getColorModeForColorInformationUseCase.getColorModeForColorInformation(info)!!)
            .first { it.label == "CCT" } as FixtureRangeControl
    }.value

    private fun lastFrame() = set.lastFrame()

    /** Taps the panel's "3200 K" or "5600 K" mark (again while the panel is still being replaced) until the stored CCT follows. */
    private fun mark(text: String): Double {
        // The loop ends only when the stored value differs from this one, so the mark must not
        // already be in force.
        val before = cct()
        var next = 0L
        waitUntil {
            // Taps at most once per second. A tap that lands on a panel that is about to be
            // replaced is repeated on the next one.
            if (System.currentTimeMillis() > next) {
                next = System.currentTimeMillis() + 1000
                // panel?.view is null while the panel is being swapped, and in that case this pass
                // taps nothing.
                panel?.view?.all()?.firstOrNull { it is Button && it.isShown && it.text == text }?.performClick()
            }
            cct() != before
        }
        return cct()
    }

    /** Waits until the demo node received the stored CCT value in slot 2. */
    private fun sent(value: Double) = waitUntil { lastFrame()?.let { it[1].toInt() and 0xFF } == Math.round(value * 255).toInt() }

    private fun popupItem(item: Int) {
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        // single throws unless the popup holds exactly one ListView.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.all().filterIsInstance<ListView>().single()
        // Finds the adapter position whose MenuItem has the requested id. first throws if there is
        // none.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        // Dismissed explicitly so that the next popupItem waits for a fresh popup rather than
        // finding this one still showing.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
    }

    private fun enterName(name: String) {
        // Waits until a showing MaterialDialog contains the name field, so a dialog that is
        // closing does not count.
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let { it.isShowing && it.customView?.findViewById<View>(R.id.create_name_selection_edittext_value) != null } == true }
        val view = (ShadowDialog.getLatestDialog() as MaterialDialog).customView!!
        view.findViewById<EditText>(R.id.create_name_selection_edittext_value).setText(name)
        view.findViewById<Button>(R.id.create_name_selection_button_enter).performClick()
    }

    private fun row(list: Int, name: String): View {
        // Polls until a row whose texts include name appears in the given list of the open
        // overlay, then returns the first such row.
        waitUntil { overlay!!.view?.findViewById<View>(list).rows().any { name in it.allTexts() } == true }
        return overlay!!.requireView().findViewById<View>(list).rows().first { name in it.allTexts() }
    }

    private fun presets() = offMain { component.presetListReader.getPresets() }
    private fun looks() = offMain { component.getLooksForSceneUseCase.getLooksForScene(set.sceneId) }

    @Test
    fun aPresetIsCreatedAppliedRenamedExportedImportedAndDeleted() {
        // warm is the stored CCT value after the 3200 K mark.
        val warm = mark("3200 K")
        // The stop button is what brings in the presets overlay, as the wait below requires.
        screen.requireView().findViewById<View>(R.id.colorcontrol_btn_stop).performClick()
        waitUntil { overlay is PresetsFragment && overlay!!.isResumed }
        overlay!!.requireView().findViewById<View>(R.id.presets_add_button).performClick()
        enterName("Warm")
        // Expects exactly ["Warm"], so the demo set has to start without presets.
        waitUntil { presets().map { it.name } == listOf("Warm") }
        assertEquals("CCT", presets().single().colorModeName)

        // Another colour, then the preset brings the stored one back, and the demo node receives it
        val cold = mark("5600 K")
        // Waiting for the cold value first ensures that the later sent(warm) is caused by applying
        // the preset and not by a frame left over from before.
        sent(cold)
        row(R.id.presets_list, "Warm").performClick()
        waitUntil { cct() == warm }
        sent(warm)

        row(R.id.presets_list, "Warm").findViewById<View>(R.id.item_preset_more).performClick()
        popupItem(R.id.action_rename)
        enterName("Amber")
        waitUntil { presets().map { it.name } == listOf("Amber") }
        row(R.id.presets_list, "Amber")
        // the search keeps the presets whose name holds the text, in any case
        val search = overlay!!.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.presets_search)
        // "xyz" hides Amber. "amb" brings it back despite the different case.
        search.setQuery("xyz", false)
        waitUntil { overlay!!.requireView().findViewById<View>(R.id.presets_list).rows().none { "Amber" in it.allTexts() } }
        search.setQuery("amb", false)
        row(R.id.presets_list, "Amber")

        // Export all presets, delete them all, import the file back
        overlay!!.requireView().findViewById<View>(R.id.presets_more_actions).performClick()
        popupItem(R.id.action_export_import)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.export_presets_button)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.export_presets_button).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == UiString.PRESETS_EXPORT_SUCCESS.text }
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        // The export opens a chooser. The wrapped share intent carries the exported file's Uri,
        // which is kept for the import below.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!

        overlay!!.requireView().findViewById<View>(R.id.presets_more_actions).performClick()
        popupItem(R.id.action_delete_all)
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { presets().isEmpty() }

        overlay!!.requireView().findViewById<View>(R.id.presets_more_actions).performClick()
        popupItem(R.id.action_export_import)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.import_presets_button)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.import_presets_button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // Answers the file-pick request with the exported Uri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitUntil { ShadowToast.getTextOfLatestToast() == UiString.PRESETS_IMPORT_SUCCESS.text }
        // The import restores exactly one preset, with both its name and its colour mode.
        assertEquals(listOf("Amber" to "CCT"), presets().map { it.name to it.colorModeName })
        row(R.id.presets_list, "Amber").findViewById<View>(R.id.item_preset_more).performClick()
        popupItem(R.id.action_remove)
        waitUntil { presets().isEmpty() }

        // A file that is not a preset file: its error shows, and no success
        ShadowToast.reset()
        overlay!!.requireView().findViewById<View>(R.id.presets_more_actions).performClick()
        popupItem(R.id.action_export_import)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.import_presets_button)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.import_presets_button).performClick()
        // A plain-text file offered as the import.
        val notPresets = java.io.File(activity.cacheDir, "notes.txt").apply { writeText("no presets") }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notPresets)))
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.run { isShowing && titleView.text == UiString.ERROR_MESSAGE_TITLE.text } == true }
        // Waits half a second of wall-clock time, so a late success toast would have time to
        // appear before the checks.
        val settled = System.currentTimeMillis() + 500
        waitUntil { System.currentTimeMillis() > settled }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), presets())
    }

    @Test
    fun aLookIsCreatedAppliedAfterTheConfirmationRenamedAndDeleted() {
        // the demo set's own looks
        val demo = looks().map { it.name }
        // Shadows the member looks() and drops the demo looks by name, so only looks made in this
        // test are counted.
        fun looks() = this.looks().filter { it.name !in demo }
        val warm = mark("3200 K")
        container!!.requireView().findViewById<View>(R.id.colorcontrol_sidebar_looks).performClick()
        waitUntil { overlay is LooksFragment && overlay!!.isResumed }
        // The add-track button starts a new look.
        overlay!!.requireView().findViewById<View>(R.id.looksFragmentAddTrack).performClick()
        enterName("Evening")
        waitUntil { looks().map { it.name } == listOf("Evening") }
        val look = looks().single()
        // the look keeps the fixture's colour information (mode) under its own id, and is the set's current look
        waitUntil { offMain { component.getCurrentSceneUseCase.getCurrentScene()!!.currentLookId } == look.id }
        // Colour information is stored under the look's id and records the fixture in CCT.
        waitUntil { offMain { component.getColorInformationListUseCase.getColorInformationList(look.id) }
            .any { it.colorControllableId == "demo_fixture_00" && it.currentColorModeName == "CCT" } }

        // The set changed since the look was made: applying it asks first, then brings the stored colour back
        sent(mark("5600 K"))
        row(R.id.looks_list, "Evening").findViewById<View>(R.id.item_look_restore_button).performClick()
        // Waits until the showing dialog contains the apply-confirmation text.
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let { it.isShowing && UiString.LOOK_CONFIRM_APPLY.text in it.window!!.decorView.allTexts() } == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Only after the confirmation does the stored CCT return to the look's value. The frame
        // then follows, and the look remains current.
        waitUntil { cct() == warm }
        sent(warm)
        waitUntil { offMain { component.getCurrentSceneUseCase.getCurrentScene()!!.currentLookId } == look.id }

        row(R.id.looks_list, "Evening").findViewById<View>(R.id.item_look_menu_button).performClick()
        // The edit action opens the same name dialog, which is used here to rename the look.
        popupItem(R.id.action_edit)
        enterName("Dusk")
        waitUntil { looks().map { it.name } == listOf("Dusk") }
        row(R.id.looks_list, "Dusk").findViewById<View>(R.id.item_look_menu_button).performClick()
        popupItem(R.id.action_remove)
        waitUntil { looks().isEmpty() }
    }
}
