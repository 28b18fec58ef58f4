package com.syrivel.stellar.presentation.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.language.UiString
import app.scene.model.parameter.LongParameter
import app.scene.model.parameter.TextParameter
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.goodiebag.pinview.Pinview
import com.google.android.material.textfield.TextInputLayout
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.storage.local.Database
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The start, the projects list, the sets list and live sync, each reached from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val component get() = Application.component
    private lateinit var activity: MainActivity

    private fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun setting(id: String) = component.getAppSettingUseCase.getAppSetting(id)!!

    private fun start(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { titles(R.id.projects_list).isNotEmpty() }
        return activity
    }

    private fun rows(list: Int): List<View> =
        activity.findViewById<RecyclerView>(list)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.orEmpty()

    private fun titles(list: Int) = rows(list).map {
        it.findViewById<TextView>(if (list == R.id.projects_list) R.id.project_title else R.id.scene_name).text.toString()
    }

    private fun row(list: Int, title: String) = rows(list)[titles(list).indexOf(title)]

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    /** Taps an item of the popup menu that shows now (AppCompat's, drawn as a list in a popup window). */
    private fun popupItem(item: Int) {
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        fun lists(v: View): List<ListView> = if (v is ListView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()
        val list = lists(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).single()
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, list.adapter.getItemId(position))
    }

    private fun rowMenu(list: Int, title: String, item: Int) {
        waitUntil { title in titles(list) }
        row(list, title).findViewById<View>(if (list == R.id.projects_list) R.id.project_more else R.id.scene_more_button).performClick()
        popupItem(item)
    }

    private fun sortBy(sortButton: Int, item: Int) {
        tap(sortButton)
        popupItem(item)
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun enterName(vararg texts: String, enter: Int) {
        val view = latestDialog().customView!!
        val inputs = listOf(R.id.create_name_selection_edittext_value, R.id.create_scene_edittext_name, R.id.create_scene_edittext_location)
            .mapNotNull { view.findViewById<EditText>(it) }
        texts.forEachIndexed { i, text -> inputs[i].setText(text) }
        // A disabled button takes no tap.
        view.findViewById<Button>(enter).takeIf { it.isEnabled }?.performClick()
    }

    private fun search(searchBar: Int, text: String) {
        activity.findViewById<androidx.appcompat.widget.SearchView>(searchBar).setQuery(text, false)
    }

    /** Takes the shared file from the chooser and hands it back through the app's own picker request. */
    private fun exportedFile(): File {
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        return File(activity.filesDir, uri.path!!.removePrefix("/files/"))
    }

    private fun pick(file: File, importButton: Int) {
        tap(importButton)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun projects() = offMain { component.getProjectsUseCase.getProjects().map { it.name }.sorted() }

    private fun sets(project: String) = offMain {
        component.getScenesUseCase.getScenes(component.getProjectsUseCase.getProjects().first { it.name == project }.id)
    }

    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) != null

    @Before
    fun loopbackOnly() = offMain {
        val broadcast = setting("broadcast_address") as TextParameter
        broadcast.value = "127.0.0.1"
        component.updateAppSettingUseCase.updateAppSetting(broadcast)
    }

    @After
    fun closeDatabase() {
        Database.getDatabase(RuntimeEnvironment.getApplication()).close()
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun firstStartSeedsTheDemoProjectAndShowsItInTheProjectsList() {
        start()
        assertEquals(listOf("Demo Project"), titles(R.id.projects_list))
        assertEquals(listOf("Demo Project"), projects())
        assertTrue(sets("Demo Project").single().isDemo)
        assertTrue(!shown("release_notes"))
    }

    @Test
    fun laterStartWithAnOlderStoredBuildMigratesAndShowsTheReleaseNotes() {
        start()
        offMain {
            val build = setting("last_used_build_version") as LongParameter
            build.timestamp = 70
            component.updateAppSettingUseCase.updateAppSetting(build)
        }
        start()
        waitUntil { shown("release_notes") }
        val notes = activity.supportFragmentManager.findFragmentByTag("release_notes") as DialogFragment
        assertEquals(UiString.RELEASE_NOTES_1_7_TITLE.text, notes.requireView().findViewById<TextView>(R.id.dialog_title).text)
        assertEquals(127L, offMain { (setting("last_used_build_version") as LongParameter).timestamp })
    }
}
