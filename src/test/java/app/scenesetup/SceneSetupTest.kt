/*
 * Drives the demo set's scene setup screen through its real views under Robolectric. Each test
 * opens the set past discovery, then taps rows, popup menus, dialogs and sheets on the main
 * looper. Because the list reloads in the background, results are polled with waitUntil, and
 * stored state is read from the set's component on another thread through offMain. DemoSet owns
 * the activity and component and is closed after each test.
 */
package app.scenesetup

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.inject.search.SceneSetupFragment
import app.language.UiString
import app.res.ResourceIds
import app.scene.model.parameter.LongParameter
import app.session.DemoSet
import app.session.picture
import app.session.savePicture
import app.session.all
import app.session.allTexts
import app.session.rows
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import com.syrivel.stellar.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The set setup of the demo set, opened from MainActivity: groups and fixtures through their own list, menus and dialogs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class SceneSetupTest {
    private val set = DemoSet()
    /**
     * These getters read through set on each access, so they follow what the set currently holds.
     */
    private val component get() = set.component
    private val activity get() = set.activity
    private fun <T> offMain(block: () -> T): T = set.offMain(block)
    private fun waitUntil(condition: () -> Boolean) = set.waitUntil(condition)

    /**
     * Looked up by tag in the scene fragment's child manager on each access, since the fragment
     * exists only after the set is opened.
     */
    private val setup get() = set.scene().childFragmentManager.findFragmentByTag("scene_setup") as SceneSetupFragment
    private val list get() = setup.requireView().findViewById<RecyclerView>(R.id.scene_setup_list)

    /** Opens the set; [before] runs once its fixtures are found, before the auto layout is declined. */
    private fun open(before: () -> Unit = {}) {
        set.openPastDiscovery()
        before()
        // Declining the auto layout leaves the set on the setup screen that these tests use.
        set.declineAutoLayout()
        settle()
    }

    /** Waits until the list has been shown by the same adapter for a while: reloads of the list run in the background. */
    private fun settle() {
        var adapter: Any? = null
        var since = System.currentTimeMillis()
        waitUntil {
            // The comparison is by identity: a new adapter restarts the 600 ms quiet period, and
            // the wait ends only once that much time passes with the same adapter.
            if (list.adapter !== adapter) { adapter = list.adapter; since = System.currentTimeMillis() }
            System.currentTimeMillis() - since > 600
        }
    }

    @After
    fun close() = set.close()

    /**
     * Rows without a name field, such as headers, are skipped.
     */
    private fun names() = list.rows().mapNotNull { it.findViewById<TextView>(R.id.common_color_controllable_text_name)?.text?.toString() }

    private fun row(name: String): View {
        waitUntil { name in names() }
        // Waits for the name to appear, then takes the first row whose name field matches exactly.
        return list.rows().first { it.findViewById<TextView>(R.id.common_color_controllable_text_name)?.text?.toString() == name }
    }

    /** Taps the entry with that title in the popup menu that is showing. */
    private fun popup(title: String) {
        val global = Class.forName("android.view.WindowManagerGlobal")
        // Popup windows are not part of the activity's views, so the window manager's root views
        // are read through reflection.
        val roots = { global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*> }
        // Roots are reversed so the newest window is searched first for its ListView.
        val menu = { roots().reversed().flatMap { (it as View).all() }.filterIsInstance<ListView>().firstOrNull() }
        waitUntil { menu() != null }
        val list = menu()!!
        // first throws if no item carries that title.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        // The click goes through performItemClick with the adapter's own view, position and id, as
        // a real tap on the menu would.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        // Running the main looper's pending work lets the click's effects happen before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun more(name: String, title: String) {
        // The list must be stable first, or the row found could be replaced before its button is
        // tapped.
        settle()
        row(name).findViewById<View>(R.id.common_color_controllable_button_more).performClick()
        popup(title)
    }

    private fun latest(): MaterialDialog {
        // Waits until the newest dialog is a MaterialDialog that is showing.
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private fun nameDialog(): MaterialDialog {
        // A dialog counts only once it shows and holds the name field, which tells the name dialog
        // apart from others.
        waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(ResourceIds.createNameSelectionEditTextValue) != null } == true }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    private fun type(dialog: MaterialDialog, text: String) =
        dialog.view.findViewById<TextView>(ResourceIds.createNameSelectionEditTextValue).setText(text)

    /** Taps the name dialog's colour bar at [x] of its width. */
    private fun pickColour(dialog: MaterialDialog, x: Float) {
        val bar = dialog.view.findViewById<View>(ResourceIds.colorPickerBar)
        listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
            // A down and then an up at x of the width and half the height, dispatched straight to
            // the bar, make a single tap.
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, bar.width * x, bar.height * 0.5f, 0))
        }
    }

    /**
     * Groups are read from the component on another thread.
     */
    private fun groups() = offMain { component.getGroupsForSceneUseCase.getGroupsForScene(set.sceneId) }

    @Test
    fun aGroupIsCreatedWithItsNameAndColourAndAnEmptyNameShowsItsMessage() {
        open()
        // nothing selected: Remove and Group are disabled
        assertEquals(listOf(false, false), listOf(R.id.scene_setup_btn_remove, R.id.scene_setup_btn_group).map { setup.requireView().findViewById<View>(it).isEnabled })
        // Selecting one fixture row makes grouping possible.
        row("Panel 60 RGBW").performClick()
        setup.requireView().findViewById<View>(R.id.scene_setup_btn_group).performClick()
        val dialog = nameDialog()
        type(dialog, "F")
        // Typing a character and then clearing the field brings up the minimum-length error, and
        // Enter stays disabled.
        type(dialog, "")
        assertEquals(UiString.MIN_CHARACTER.text, dialog.view.findViewById<TextInputLayout>(ResourceIds.nameSelectionInputLayout).error.toString())
        assertEquals(false, dialog.view.findViewById<View>(ResourceIds.createNameSelectionButtonEnter).isEnabled)
        type(dialog, "Front")
        pickColour(dialog, 0.5f)
        dialog.view.findViewById<View>(ResourceIds.createNameSelectionButtonEnter).performClick()
        waitUntil { groups().isNotEmpty() }
        val group = groups().single()
        assertEquals("Front", group.name)
        assertEquals("#66FFFF", group.colorCodeHex)  // the middle of the colour bar
        waitUntil { "Front" in names() }
        // The grouped fixture's currentColorModeName now holds the new group's id.
        assertEquals(group.id, offMain { component.fixtureGetter.getFixture("demo_fixture_00").currentColorModeName })
    }

    @Test
    fun twoGroupsMadeInTwoColoursShowTheirColoursInTheirSwatches() {
        open()
        // Panel 60 RGBW takes 0.15 of the bar and Panel 30 RGBW 0.85, which the swatches below
        // read as #FFF066 and #FF66F0.
        listOf("Panel 60 RGBW" to 0.15f, "Panel 30 RGBW" to 0.85f).forEachIndexed { i, (fixture, x) ->
            tap(row(fixture))
            tap(setup.requireView().findViewById(R.id.scene_setup_btn_group))
            val dialog = nameDialog()
            type(dialog, "Group $i")
            pickColour(dialog, x)
            tap(dialog.view.findViewById(ResourceIds.createNameSelectionButtonEnter))
            waitUntil { "Group $i" in names() }
        }
        settle()
        // Saves an image of the whole window under these names.
        activity.window.decorView.savePicture("scene-setup", "groups")
        // each swatch's colour as its drawable holds it (a view's state change draws it anew from there), and as it shows
        // between its edge and the group icon in the middle
        val colours = listOf("Group 0", "Group 1").map { row(it).findViewById<View>(R.id.common_color_controllable_image) }.flatMap { v ->
            listOf((v.background as GradientDrawable).color!!.defaultColor,
                v.picture().getPixel(v.width / 2, v.height / 7)) }
        // For each group, the drawable's colour comes first and then the drawn pixel's. Alpha is
        // masked off before formatting.
        assertEquals(listOf("#FFF066", "#FFF066", "#FF66F0", "#FF66F0"), colours.map { String.format("#%06X", it and 0xFFFFFF) })
    }

    private fun fixture(id: String) = offMain { component.fixtureGetter.getFixture(id) }
    /**
     * Idling the main looper after the click runs the work the click posted.
     */
    private fun tap(view: View) { view.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /** In the dialog fragment with that tag: taps the row with that name, then the positive button. */
    private fun pickInSheet(tag: String, list: Int, name: String) {
        waitUntil { (setup.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        // The sheet's rows live in its dialog's window, not in the setup view.
        val sheet = (setup.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
        waitUntil { sheet.findViewById<RecyclerView>(list).rows().any { name in it.allTexts() } }
        // The row is found by the exact text of its name field, not by any text it holds.
        tap(sheet.findViewById<RecyclerView>(list).rows().first { row -> row.findViewById<TextView>(ResourceIds.textName).text == name })
        waitUntil { sheet.findViewById<View>(ResourceIds.button_positive).alpha == 1f }  // how the sheet shows it enabled
        tap(sheet.findViewById(ResourceIds.button_positive))
    }

    @Test
    fun aGroupIsRenamedFilledEmptiedAndDeleted() {
        // Before the auto layout is declined, demo_fixture_01 goes into a new red group named
        // Front through the use cases. runBlocking waits for them off the main thread.
        open { offMain { kotlinx.coroutines.runBlocking {
            component.addColorControllablesToGroupUseCase.run(listOf(component.fixtureGetter.getFixture("demo_fixture_01")),
                component.createGroupUseCase.createGroup(set.sceneId, "Front", "#FF0000"), false)
        } } }
        val groupId = groups().single().id
        // rename: name and colour dialog, filled with the group's own name
        more("Front", "Rename")
        val rename = nameDialog()
        assertEquals("Front", rename.view.findViewById<TextView>(ResourceIds.createNameSelectionEditTextValue).text.toString())
        type(rename, "Back")
        tap(rename.view.findViewById(ResourceIds.createNameSelectionButtonEnter))
        waitUntil { groups().single().name == "Back" && "Back" in names() }
        // open the group, add a fixture through the add-fixtures sheet
        tap(row("Back"))
        // The add button shows once the group is open.
        waitUntil { setup.requireView().findViewById<View>(R.id.addButton).isShown }
        assertEquals(false, setup.requireView().findViewById<View>(R.id.scene_setup_btn_group).isShown)  // scene-level buttons hide in a group
        tap(setup.requireView().findViewById(R.id.addButton))
        pickInSheet("addFixturesToGroup", R.id.group_setup_list, "Panel 60 RGBW")
        // demo_fixture_00, the Panel 60 RGBW, has joined once its currentColorModeName holds the
        // group id.
        waitUntil { fixture("demo_fixture_00").currentColorModeName == groupId }
        // remove it from the group through its menu
        more("Panel 60 RGBW", "Remove from group")
        // The removal asks for confirmation first.
        tap(latest().getActionButton(DialogAction.POSITIVE))
        waitUntil { fixture("demo_fixture_00").currentColorModeName == null }
        // back to the set's list, delete the group
        activity.onBackPressed()
        more("Back", "Delete")
        assertEquals(UiString.DELETE_GROUP_WARNING.text, latest().contentView!!.text.toString())
        tap(latest().getActionButton(DialogAction.POSITIVE))
        waitUntil { groups().isEmpty() && "Back" !in names() }
    }

    @Test
    fun aFixtureIsRenamedBlinkedFoundAndSortedAndAllAreSelected() {
        open()
        // rename: the name dialog, filled with the fixture's name
        more("Panel 30 RGBW", "Rename")
        val rename = nameDialog()
        // In this dialog the confirm button reads OK.
        assertEquals("OK", rename.view.findViewById<TextView>(ResourceIds.createNameSelectionButtonEnter).text.toString())
        type(rename, "Key")
        tap(rename.view.findViewById(ResourceIds.createNameSelectionButtonEnter))
        // demo_fixture_02 is the Panel 30 RGBW row renamed here.
        waitUntil { fixture("demo_fixture_02").name == "Key" && "Key" in names() }
        // blink: the bulb of the row
        val bulb = row("Key").findViewById<View>(R.id.common_color_controllable_button_switch_light)
        // Tapping the bulb marks the fixture disabled while the bulb stays fully opaque.
        tap(bulb)
        waitUntil { fixture("demo_fixture_02").isDisabled }
        assertEquals(1f, bulb.alpha)
        // search
        tap(setup.requireView().findViewById(R.id.scene_setup_btn_search))
        setup.requireView().findViewById<SearchView>(R.id.scene_setup_search).setQuery("60", false)
        // The query 60 leaves only the two Panel 60 rows.
        waitUntil { names() == listOf("Panel 60 RGBW", "Panel 60 RGBW (1)") }
        // Clearing the query brings every row back before sorting.
        setup.requireView().findViewById<SearchView>(R.id.scene_setup_search).setQuery("", false)
        // sort by model name: stored, and the list follows the models' names
        tap(setup.requireView().findViewById(R.id.scene_setup_btn_sort))
        popup("Model name")
        // The chosen sorting is stored as a LongParameter's timestamp, 1 for model name.
        waitUntil { offMain { (component.getAppSettingUseCase.getAppSetting("current_scene_setup_sorting") as LongParameter).timestamp } == 1L }
        // The expected order is the four demo fixtures' names, sorted by their profiles' names.
        val models = offMain { listOf("00", "01", "02", "03").map { "demo_fixture_$it" }.map { component.fixtureGetter.getFixture(it) }
            .sortedBy { component.getProfileUseCase.getProfile(it.modelId).name }.map { it.name } }
        waitUntil { names() == models }
        // select all: the fixtures header selects every fixture row
        settle()
        // The fixtures header is the row holding the FIXTURES text.
        val header = list.rows().first { UiString.FIXTURES.text in it.allTexts() }.findViewById<TextView>(R.id.item_list_header_text_select_all)
        assertEquals(UiString.DISCOVERY_SELECT_ALL.text, header.text.toString())
        tap(header)
        // Every one of the four fixture checkboxes must be checked.
        waitUntil { list.rows().mapNotNull { it.findViewById<CompoundButton>(R.id.common_color_controllable_checkbox_selected) }.let { boxes -> boxes.size == 4 && boxes.all { it.isChecked } } }
        // After selecting all, the header offers to deselect instead.
        assertEquals(UiString.DISCOVERY_DESELECT_ALL.text, list.rows().first { UiString.FIXTURES.text in it.allTexts() }.findViewById<TextView>(R.id.item_list_header_text_select_all).text.toString())
        // delete the selected fixtures: the remove button asks once for all of them
        tap(setup.requireView().findViewById(R.id.scene_setup_btn_remove))
        assertEquals(UiString.REMOVE_FIXTURES_FROM_SCENE_WARNING.text, latest().contentView!!.text.toString())
        tap(latest().getActionButton(DialogAction.POSITIVE))
        // The scene's fixture list comes back empty, so all four were removed.
        waitUntil { offMain { component.sceneSelectedFixtureProvider.getSelectedFixturesForScene(set.sceneId) }.isEmpty() }
    }

    @Test
    fun theAutoLayoutSwitchedOnIsStoredAndTheSetGoesOnToColourControl() {
        // The auto layout dialog is not declined this time.
        set.openPastDiscovery()
        // The auto layout dialog is the last showing dialog with a start button.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.btnStart) != null }
        assertEquals(true, dialog.findViewById<CompoundButton>(R.id.autoLayoutSwitch).isChecked)  // offered switched on
        tap(dialog.findViewById(R.id.btnStart))
        // Starting stores autoLayout on the current scene.
        waitUntil { offMain { component.getCurrentSceneUseCase.getCurrentScene()!!.autoLayout } == true }
        // The scene then moves on to colour control, whose fragment resumes.
        waitUntil { set.scene().childFragmentManager.findFragmentByTag("color_control_container")?.isResumed == true }
    }

    @Test
    fun aFixtureIsSwappedOutAndAnotherRemovedFromTheSet() {
        open()
        // swap out: Panel 60 RGBW takes over the patch of the other Panel 60, which is deleted
        more("Panel 60 RGBW", "Swap out")
        // The other Panel 60 is picked in the sheet of fixtures with the same model.
        pickInSheet("swap_out_fixture", R.id.fixturesWithSameModelList, "Panel 60 RGBW (1)")
        // The swapped-out fixture drops out of the scene's filtered fixtures.
        waitUntil { offMain { component.sceneFixtureFilter.getFilteredFixturesForScene(set.sceneId, true, true) }.none { it.id == "demo_fixture_01" } }
        assertEquals(33, fixture("demo_fixture_00").footprint)  // the demo fixtures keep their start address here
        // The swap ends with its success toast and with the sheet gone.
        waitUntil { ShadowToast.getTextOfLatestToast() == UiString.SWAP_OUT_FIXTURE_SUCCESS.text && setup.childFragmentManager.findFragmentByTag("swap_out_fixture") == null }
        // remove from the set
        more("Fresnel 150 CCT", "Remove from scene")
        tap(latest().getActionButton(DialogAction.POSITIVE))
        waitUntil { "Fresnel 150 CCT" !in names() }
        // Of the four, 01 was swapped out and the Fresnel removed, which leaves 00 and 02.
        assertEquals(listOf("demo_fixture_00", "demo_fixture_02"), offMain { component.sceneSelectedFixtureProvider.getSelectedFixturesForScene(set.sceneId) }.map { it.id }.sorted())
    }
}
