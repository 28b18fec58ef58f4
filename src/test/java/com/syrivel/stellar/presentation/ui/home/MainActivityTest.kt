/*
 * Drives MainActivity under Robolectric through the projects list, the sets list and the live sync
 * dialog, then checks both what the screen shows and what the use cases of Application.component
 * report. Each test starts the activity through start, which waits until the projects list has
 * rows. Helpers find rows by their title text, open row and sort menus through the popup window,
 * fill MaterialDialog inputs, and feed exported files back through the import picker. Storage work
 * runs inside offMain, and each UI change is awaited with waitUntil instead of being asserted at
 * once. Before each test the broadcast address setting is set to loopback; after each, the
 * database's static instance and FileProvider's cache are cleared.
 */
package com.syrivel.stellar.presentation.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.language.UiString
import app.scene.model.parameter.LongParameter
import app.scene.model.parameter.TextParameter
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.goodiebag.pinview.Pinview
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncScenePacket
import com.google.android.material.textfield.TextInputLayout
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.storage.local.Database
import app.session.offMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.serialization.json.Json

/** The start, the projects list, the sets list and live sync, each reached from MainActivity. */
@RunWith(RobolectricTestRunner::class)
// Tall enough that every row of the lists stays laid out.
@Config(qualifiers = "h1200dp")
class MainActivityTest {
    /**
     * Read through a getter on every use, so a component replaced on Application is the one used.
     */
    private val component get() = Application.component
    private lateinit var activity: MainActivity
    /**
     * Kept so a test can recreate the activity later and get the new instance back.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Polls the condition through app.session.waitUntil; the tests wait on it instead of asserting
     * right after an action, because lists and dialogs change after the triggering call returns.
     */
    private fun waitUntil(condition: () -> Boolean) = app.session.waitUntil(condition = condition)

    /**
     * The non-null assertion makes an unknown setting id fail here, before any cast to a parameter
     * type.
     */
    private fun setting(id: String) = component.getAppSettingUseCase.getAppSetting(id)!!

    /**
     * Builds and sets up a fresh activity each time; calling it twice, as the release notes test
     * does, runs a second start over the same database.
     */
    private fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // A project row means the demo project has been seeded and bound before a test reads the
        // list.
        waitUntil { titles(R.id.projects_list).isNotEmpty() }
        return activity
    }

    /**
     * A list id absent from the current screen gives an empty list rather than an exception, so
     * waits on it keep polling; only children already laid out are returned.
     */
    private fun rows(list: Int): List<View> =
        activity.findViewById<RecyclerView>(list)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.orEmpty()

    /**
     * Project rows keep their title in project_title and every other list's rows in scene_name; a
     * row lacking that view throws.
     */
    private fun titles(list: Int) = rows(list).map {
        it.findViewById<TextView>(if (list == R.id.projects_list) R.id.project_title else R.id.scene_name).text.toString()
    }

    /**
     * With no row of that title indexOf gives -1 and the lookup throws; with repeated titles the
     * first row is taken.
     */
    private fun row(list: Int, title: String) = rows(list)[titles(list).indexOf(title)]

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    /** Taps an item of the popup menu that shows now (AppCompat's, drawn as a list in a popup window). */
    private fun popupItem(item: Int) {
        // The menu opens after the click returns, so this waits for Robolectric's latest popup
        // window to be showing.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        // Walks the popup's view tree depth-first and collects every ListView in it.
        fun lists(v: View): List<ListView> = if (v is ListView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()
        // single() fails if the popup holds no list or more than one.
        val list = lists(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).single()
        // Each adapter item is a MenuItem; the first with the wanted id gives the position, and a
        // missing id throws NoSuchElementException.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }

    private fun rowMenu(list: Int, title: String, item: Int) {
        // Waits for the row first, since after a rename, import or navigation the list may not
        // have rebound yet.
        waitUntil { title in titles(list) }
        // The overflow button differs by list: project_more on projects rows, scene_more_button on
        // sets rows.
        row(list, title).findViewById<View>(if (list == R.id.projects_list) R.id.project_more else R.id.scene_more_button).performClick()
        popupItem(item)
    }

    private fun sortBy(sortButton: Int, item: Int) {
        tap(sortButton)
        popupItem(item)
    }

    /**
     * A null latest dialog, or one that is not a MaterialDialog, fails this cast.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun enterName(vararg texts: String, enter: Int) {
        // Texts go to the present inputs in a fixed order, so enterName("Gala", "Hall") puts Gala
        // in the set name and Hall in its location, while the project dialog has only its name
        // field.
        val view = latestDialog().customView!!
        val inputs = listOf(R.id.create_name_selection_edittext_value, R.id.create_scene_edittext_name, R.id.create_scene_edittext_location)
            .mapNotNull { view.findViewById<EditText>(it) }
        // More texts than present inputs throws IndexOutOfBoundsException.
        texts.forEachIndexed { i, text -> inputs[i].setText(text) }
        // A disabled button takes no tap.
        view.findViewById<Button>(enter).takeIf { it.isEnabled }?.performClick()
    }

    private fun search(searchBar: Int, text: String) {
        // Sets the query without submitting; the waits after each call rely on the list filtering
        // as the text changes.
        activity.findViewById<androidx.appcompat.widget.SearchView>(searchBar).setQuery(text, false)
    }

    /** Takes the shared file from the chooser and hands it back through the app's own picker request. */
    private fun exportedFile(): File {
        // Export starts a chooser for a result, and the intent it wraps carries the file's uri in
        // EXTRA_STREAM.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Maps the provider uri back into filesDir by dropping its /files/ prefix, so /files/a/b
        // becomes filesDir/a/b.
        return File(activity.filesDir, uri.path!!.removePrefix("/files/"))
    }

    private fun pick(file: File, importButton: Int) {
        // The import button must first launch an ACTION_GET_CONTENT request; the file then comes
        // back as that request's result, holding a file uri.
        tap(importButton)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * Sorted, so assertions do not depend on the order storage returns.
     */
    private fun projects() = offMain { component.getProjectsUseCase.getProjects().map { it.name }.sorted() }

    private fun sets(project: String) = offMain {
        // first throws NoSuchElementException if no project has that name.
        component.getScenesUseCase.getScenes(component.getProjectsUseCase.getProjects().first { it.name == project }.id)
    }

    /**
     * Searches only the activity's own fragment manager, not child managers.
     */
    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) != null

    @Before
    fun loopbackOnly() = offMain {
        val broadcast = setting("broadcast_address") as TextParameter
        broadcast.value = "127.0.0.1"
        component.updateAppSettingUseCase.updateAppSetting(broadcast)
    }

    @After
    fun closeDatabase() {
        // Closes the database and clears its private static instance by reflection, so the next
        // test's getDatabase opens a new database instead of handing back the closed one.
        Database.getDatabase(RuntimeEnvironment.getApplication()).close()
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps each authority's roots in a static cache, which would point into the previous test's files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun firstStartSeedsTheDemoProjectAndShowsItInTheProjectsList() {
        start()
        // A fresh database holds only the seeded project, both on screen and in storage.
        assertEquals(listOf("Demo Project"), titles(R.id.projects_list))
        assertEquals(listOf("Demo Project"), projects())
        // single() also shows the demo project holds exactly one set.
        assertTrue(sets("Demo Project").single().isDemo)
        // A first start shows no release notes.
        assertTrue(!shown("release_notes"))
    }

    @Test
    fun laterStartWithAnOlderStoredBuildMigratesAndShowsTheReleaseNotes() {
        // The first start records the current build; lowering the stored build to 70 makes the
        // second start see an older one.
        start()
        offMain {
            val build = setting("last_used_build_version") as LongParameter
            build.timestamp = 70
            component.updateAppSettingUseCase.updateAppSetting(build)
        }
        // Replaces activity and controller; the first activity is not destroyed.
        start()
        waitUntil { shown("release_notes") }
        val notes = activity.supportFragmentManager.findFragmentByTag("release_notes") as DialogFragment
        // The title shows the dialog is the notes for that release.
        assertEquals(UiString.RELEASE_NOTES_1_7_TITLE.text, notes.requireView().findViewById<TextView>(R.id.dialog_title).text)
        // Turned, the screen is made again and the notes with it.
        activity = controller.recreate().get()
        // Looked up again in the recreated activity's fragment manager.
        val again = activity.supportFragmentManager.findFragmentByTag("release_notes") as DialogFragment
        assertEquals(UiString.RELEASE_NOTES_1_7_TITLE.text, again.requireView().findViewById<TextView>(R.id.dialog_title).text)
        // Once the notes show, the stored build is back at 127.
        assertEquals(127L, offMain { (setting("last_used_build_version") as LongParameter).timestamp })
    }

    @Test
    fun projectsListCreatesRenamesSearchesSortsExportsImportsDeletesAndWarnsOfTheTrial() {
        // One day in milliseconds, 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        // The end lies two days and one hour ahead; the extra hour keeps the remaining time above
        // two full days while the test runs, so the warning reads 2 days.
        offMain { component.clock.setEndTime(System.currentTimeMillis() + 2 * day + 60 * 60 * 1000L) }
        start()
        assertEquals("Your free trial expires in 2 days", activity.findViewById<TextView>(R.id.trial_warning).text)

        tap(R.id.projects_fab)
        // An empty name is refused: the dialog stays and its input shows the MIN_CHARACTER error.
        enterName("", enter = R.id.create_name_selection_button_enter)
        assertEquals(UiString.MIN_CHARACTER.text, latestDialog().customView!!.findViewById<TextInputLayout>(R.id.create_name_selection_textinput_value).error)
        enterName("Stage", enter = R.id.create_name_selection_button_enter)
        // A new project opens at once: its sets list, still empty.
        waitUntil { shown("fragment.scenes") }
        assertEquals(listOf("Demo Project", "Stage"), projects())
        // Back leaves the sets list for the projects list, which then has both rows.
        activity.onBackPressed()
        waitUntil { titles(R.id.projects_list).size == 2 }

        // Edit from the row menu opens the same name dialog as creation.
        rowMenu(R.id.projects_list, "Stage", R.id.action_edit)
        enterName("Tour", enter = R.id.create_name_selection_button_enter)
        waitUntil { "Tour" in titles(R.id.projects_list) }
        assertEquals(listOf("Demo Project", "Tour"), projects())

        sortBy(R.id.projects_image_sort, R.id.action_sortbyname)
        waitUntil { titles(R.id.projects_list) == listOf("Demo Project", "Tour") }
        // Sorting by name stores 1 in current_project_sorting.
        assertEquals(1L, offMain { (setting("current_project_sorting") as LongParameter).timestamp })
        tap(R.id.projects_image_search)
        // "tou" matches "Tour", so the filter ignores case and matches parts of names.
        search(R.id.projects_searchbar, "tou")
        waitUntil { titles(R.id.projects_list) == listOf("Tour") }
        // An empty query shows every project again.
        search(R.id.projects_searchbar, "")
        waitUntil { titles(R.id.projects_list).size == 2 }

        rowMenu(R.id.projects_list, "Demo Project", R.id.action_export)
        // The chooser is started asynchronously, so the test waits for it before reading it.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val file = exportedFile()
        // The same name again asks whether to replace it or keep both.
        pick(file, R.id.projects_import)
        // Waits until the conflict dialog shows and its negative button has text, so it is set up
        // before it is tapped.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialog().getActionButton(DialogAction.NEGATIVE).text.isNotEmpty() }
        // Negative keeps both: a third row appears and two stored names start with Demo Project.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick()
        waitUntil { titles(R.id.projects_list).size == 3 }
        assertEquals(UiString.PROJECT_IMPORT_SUCCESS.text, ShadowToast.getTextOfLatestToast())
        assertEquals(2, projects().count { it.startsWith("Demo Project") })

        rowMenu(R.id.projects_list, "Tour", R.id.action_remove)
        // Removal asks first; positive confirms, and the project leaves storage.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { titles(R.id.projects_list).size == 2 }
        assertTrue("Tour" !in projects())
    }

    @Test
    fun setsListCreatesRenamesSearchesSortsExportsOverwritesImportsDeletesAndOpensSets() {
        start()
        // Opens the demo project, whose only set is Stellar Film.
        row(R.id.projects_list, "Demo Project").performClick()
        waitUntil { titles(R.id.scenes_list) == listOf("Stellar Film") }

        tap(R.id.scenes_add_button)
        // The name is empty while the location is filled, so the name input alone carries the
        // error.
        enterName("", "Hall", enter = R.id.create_scene_button_enter)
        assertEquals(UiString.MIN_CHARACTER.text, latestDialog().customView!!.findViewById<TextInputLayout>(R.id.create_scene_textinput_name).error)
        enterName("Gala", "Hall", enter = R.id.create_scene_button_enter)
        // A new set is not a demo set: opening it asks for the subscription.
        waitUntil { shown("billing") }
        assertEquals(setOf("Stellar Film", "Gala"), sets("Demo Project").map { it.name }.toSet())
        (activity.supportFragmentManager.findFragmentByTag("billing") as DialogFragment).dismiss()
        activity.onBackPressed()
        waitUntil { titles(R.id.projects_list).isNotEmpty() }
        row(R.id.projects_list, "Demo Project").performClick()
        waitUntil { titles(R.id.scenes_list).size == 2 }

        rowMenu(R.id.scenes_list, "Gala", R.id.action_edit)
        // Editing changes the name and the location, and the new location is stored.
        enterName("Gala 2", "Foyer", enter = R.id.create_scene_button_enter)
        waitUntil { "Gala 2" in titles(R.id.scenes_list) }
        assertEquals("Foyer", sets("Demo Project").first { it.name == "Gala 2" }.location)

        sortBy(R.id.scenes_image_sort, R.id.action_sortbyname)
        // Sorting by name puts Gala 2 before Stellar Film.
        waitUntil { titles(R.id.scenes_list) == listOf("Gala 2", "Stellar Film") }
        tap(R.id.scenes_image_search)
        // "film" matches "Stellar Film" regardless of case.
        search(R.id.scenes_search_bar, "film")
        waitUntil { titles(R.id.scenes_list) == listOf("Stellar Film") }
        search(R.id.scenes_search_bar, "")
        waitUntil { titles(R.id.scenes_list).size == 2 }

        rowMenu(R.id.scenes_list, "Gala 2", R.id.action_export)
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val file = exportedFile()
        // After export the stored location is changed to Cellar, so a replace from the file must
        // bring back Foyer.
        offMain { component.updateSceneUseCase.updateScene(sets("Demo Project").first { it.name == "Gala 2" }.apply { location = "Cellar" }) }
        pick(file, R.id.scenes_import)
        // The positive button reading REPLACE tells this conflict dialog apart from earlier ones.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialog().getActionButton(DialogAction.POSITIVE).text == UiString.REPLACE.text }
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == UiString.SCENE_IMPORT_SUCCESS.text }
        // The replace leaves exactly one Gala 2, holding the exported location.
        assertEquals(listOf("Foyer"), sets("Demo Project").filter { it.name == "Gala 2" }.map { it.location })
        // Clears Robolectric's dialog record so the next wait cannot match the dialog already
        // answered.
        ShadowDialog.reset()
        pick(file, R.id.scenes_import)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Negative keeps both, so a third set appears.
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick()
        waitUntil { titles(R.id.scenes_list).size == 3 }

        // With two rows titled Gala 2, the first one is removed after confirming.
        rowMenu(R.id.scenes_list, "Gala 2", R.id.action_remove)
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { titles(R.id.scenes_list).size == 2 }
        assertEquals(2, sets("Demo Project").size)

        // The demo set opens straight into its screen, without the billing dialog.
        row(R.id.scenes_list, "Stellar Film").performClick()
        waitUntil { shown("fragment.scene") }
    }

    @Test
    fun liveSyncJoinsWithACodeAndStartsAndStopsSyncingTheCurrentSet() {
        start()
        // The live sync dialog lives in the projects fragment's child fragment manager; null means
        // it is not attached.
        fun liveSync() = activity.supportFragmentManager.findFragmentByTag("fragment.projects")!!
            .childFragmentManager.findFragmentByTag("LiveSync") as DialogFragment?
        fun openLiveSync(): View {
            tap(R.id.projects_image_sync)
            // Its view is created after the tap, so the test waits before reading it.
            waitUntil { liveSync()?.view != null }
            return liveSync()!!.requireView()
        }
        fun prompt(view: View) = view.findViewById<TextView>(R.id.live_sync_prompt).text.toString()

        var view = openLiveSync()
        // The first prompt waits for shared sets; entering 1234 and confirming switches it to
        // waiting for the set with that code.
        waitUntil { prompt(view) == UiString.LIVE_SYNC_WAITING_FOR_SCENES.text }
        view.findViewById<Pinview>(R.id.live_sync_pin_view).value = "1234"
        view.findViewById<Button>(R.id.button_positive).performClick()
        waitUntil { prompt(view) == UiString.LIVE_SYNC_WAITING_FOR_SCENE.formatArg("1234") }
        // A peer shares a set under the names of the one here: joining it asks before replacing that set.
        val packet = Json.encodeToString(LiveSyncScenePacket.serializer(), LiveSyncScenePacket("Stellar Film", "Demo Project", "127.0.0.9", "1234", 1)).toByteArray()
        // The peer socket takes any free local port and is closed by use when the wait ends.
        DatagramSocket().use { peer ->
            waitUntil {
                // Resending on every poll means a packet that arrives before the app listens is
                // not the only one sent.
                peer.send(DatagramPacket(packet, packet.size, InetAddress.getByName("127.0.0.1"), 51987))
                prompt(view) == UiString.LIVE_SYNC_SCENE_FOUND.formatArgs("Stellar Film", "Demo Project")
            }
        }
        // Confirming the found set opens a MaterialDialog whose message names the set and project
        // it would overwrite.
        view.findViewById<Button>(R.id.button_positive).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        assertEquals(UiString.LIVE_SYNC_OVERWRITE_MESSAGE.formatArgs("Stellar Film", "Demo Project"), latestDialog().contentView!!.text.toString())
        // Both dialogs are dismissed without accepting, so the demo set stays as it was.
        latestDialog().dismiss()
        liveSync()!!.dismiss()
        // The removal commits later; until then the tag still finds the old dialog and its view.
        waitUntil { liveSync() == null }

        val demo = sets("Demo Project").single()
        // Making the demo set current turns the next prompt into an offer to start syncing it.
        offMain { component.selectSceneUseCase.selectScene(demo.id) }
        view = openLiveSync()
        waitUntil { prompt(view) == UiString.LIVE_SYNC_START_SYNC_PROMPT.formatArg(demo.name) }
        view.findViewById<Pinview>(R.id.live_sync_pin_view).value = "4321"
        view.findViewById<Button>(R.id.button_positive).performClick()
        // Confirming closes the dialog and stores 4321 as the set's liveSyncCode.
        waitUntil { liveSync() == null }
        assertEquals("4321", sets("Demo Project").single().liveSyncCode)

        view = openLiveSync()
        // With a code stored, the dialog offers to stop; confirming clears the code to null.
        waitUntil { prompt(view) == UiString.LIVE_SYNC_STOP_SYNC_PROMPT.formatArg(demo.name) }
        view.findViewById<Button>(R.id.button_positive).performClick()
        waitUntil { liveSync() == null }
        assertNull(sets("Demo Project").single().liveSyncCode)
    }
}
