/*
 * Drives MainActivity through a DemoSet under Robolectric. Each test opens a set, taps real views
 * and waits on fragments, dialogs or stored state, while the recorded frames show what the lights
 * receive. Reads of stored scenes and settings go through offMain. After each tap the main looper
 * is idled, so posted work lands before the next check. The tests cover master intensity scaling
 * the sent dimmer, leaving a set and coming back with live sync, the toolbar menu, and a set
 * outside the demo.
 */
package app.inject.compare

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.demo.light.FakeLightControllerImpl
import app.inject.gallery.ColorControlContainerFragment
import app.inject.viewer.MasterIntensityFragment
import app.language.UiString
import app.res.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import app.scene.model.parameter.BooleanParameter
import app.session.DemoSet
import app.session.savePicture
import app.session.all
import app.session.allTexts
import app.session.rows
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.debug.LogActivity
import com.syrivel.stellar.presentation.ui.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The set session of the demo set, from MainActivity: its tabs, master intensity, leaving it and coming back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class SceneSessionTest {
    /**
     * These delegate to the DemoSet. component, activity and frames are getters, so every read
     * sees the set's current controller, which matters once a test replaces set.controller.
     */
    private val set = DemoSet()
    private val component get() = set.component
    private val activity get() = set.activity
    private fun <T> offMain(block: () -> T): T = set.offMain(block)
    private fun waitUntil(condition: () -> Boolean) = set.waitUntil(condition)
    private val frames get() = set.frames
    private fun lastFrame() = set.lastFrame()

    /**
     * Looks a fragment up by tag among the children of the fragment that set.scene() returns at
     * the time of the call; it gives null when no such fragment is added.
     */
    private fun child(tag: String) = set.scene().childFragmentManager.findFragmentByTag(tag)

    /**
     * Every test that works inside the demo set starts here; recordFrames is called last, after
     * openPastDiscovery and declineAutoLayout.
     */
    private fun open() {
        set.openPastDiscovery()
        set.declineAutoLayout()
        set.recordFrames()
    }

    /**
     * JUnit runs this after every test, failed ones included, so the set is closed whatever the
     * outcome.
     */
    @After
    fun close() = set.close()

    /**
     * Idling the main looper runs whatever the click posted, so the next check sees its result.
     */
    private fun tap(view: View) { view.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Waits for a showing dialog whose views contain the text, then returns the newest such
     * dialog; the cast throws if that dialog is not a MaterialDialog.
     */
    private fun dialog(text: String): MaterialDialog {
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && text in it.window!!.decorView.allTexts() } }
        return ShadowDialog.getShownDialogs().last { it.isShowing && text in it.window!!.decorView.allTexts() } as MaterialDialog
    }

    /**
     * Flattens the fragment tree depth first, with each fragment followed by its descendants, so
     * nested fragments such as the master intensity slider are found.
     */
    private fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @Test
    fun theTabsShowTheirScreensOnTheDemoControllerAndMasterIntensityIsStoredAndSent() {
        open()
        // offMain keeps the provider call off the main thread.
        assertTrue(offMain { component.lightControllerProvider.getLightController() } is FakeLightControllerImpl)
        // the demo warning was shown on opening
        assertTrue(ShadowDialog.getShownDialogs().any { UiString.DEMO_SCENE_WARNING.text in it.window!!.decorView.allTexts() })
        // Each tab counts as shown once its fragment, found by tag, is resumed.
        tap(activity.findViewById(R.id.action_plot))
        waitUntil { child("plot")?.isResumed == true }
        tap(activity.findViewById(R.id.action_setup))
        waitUntil { child("scene_setup")?.isResumed == true }
        tap(activity.findViewById(R.id.action_color_control))
        waitUntil { (child("color_control_container") as ColorControlContainerFragment?)?.isResumed == true }
        val container = child("color_control_container")!!

        // master intensity: the sidebar's button opens the slider over the sidebar
        val button = container.requireView().findViewById<TextView>(R.id.colorcontrol_sidebar_master_intensity)
        // the sidebar is the drawer at the start edge (on a phone it is swiped open)
        container.requireView().findViewById<DrawerLayout>(ResourceIds.drawerLayout).openDrawer(GravityCompat.START, false)
        // The drawer opens without animation, but the button is tapped only once it is shown.
        waitUntil { button.isShown }
        tap(button)
        waitUntil { all(container.childFragmentManager).any { it is MasterIntensityFragment && it.isResumed } }
        val slider = all(container.childFragmentManager).first { it is MasterIntensityFragment }.requireView()
            .findViewById<View>(ResourceIds.master_intensity_slider)
        // The bar needs a laid-out width; otherwise a touch at half its width would land at 0.
        waitUntil { slider.findViewById<View>(R.id.partial_colored_slider_intensity)?.let { it.width > 0 } == true }
        // The stored value from before the touch lets the wait below detect the change.
        val before = offMain { component.getSceneUseCase.getScene(set.sceneId)!!.masterIntensity }
        waitUntil { lastFrame() != null }
        // Masking with 0xFF reads the signed byte as 0..255.
        val dimmerBefore = lastFrame()!![0].toInt() and 0xFF
        val bar = slider.findViewById<View>(R.id.partial_colored_slider_intensity)
        // A DOWN and an UP at the bar's centre, both at time 0, set the intensity to exactly half.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, bar.width * 0.5f, bar.height * 0.5f, 0))
        }
        waitUntil { offMain { component.getSceneUseCase.getScene(set.sceneId)!!.masterIntensity } != before }
        assertEquals(0.5, offMain { component.getSceneUseCase.getScene(set.sceneId)!!.masterIntensity }, 0.0)  // the middle of the slider
        // the dimmer the demo node gets is scaled by it
        waitUntil { (lastFrame()!![0].toInt() and 0xFF) == Math.round(dimmerBefore * 0.5).toInt() }
        // The stored 0.5 is shown on the button as 50.
        waitUntil { button.text.toString() == UiString.COLORCONTROL_MASTER_INTENSITY_TEXT.formatArg(50) }
    }

    /**
     * Reads bytes 0, 32, 64 and 96 of the latest frame as 0..255; the call throws if no frame has
     * been recorded.
     */
    private fun dimmers() = lastFrame()!!.let { frame -> listOf(0, 32, 64, 96).map { frame[it].toInt() and 0xFF } }

    @Test
    fun leavingTurnsTheLightsOffAndComingBackWaitsForLiveSyncThenRestoresTheSet() {
        open()
        // keep-alive: the set is sent again and again while nothing is done
        waitUntil { synchronized(frames) { frames.size } >= 2 }
        val counted = synchronized(frames) { frames.size }
        waitUntil { synchronized(frames) { frames.size } >= counted + 1 }
        assertTrue(dimmers().any { it > 0 })
        // A live-sync code on the stored set makes the way back wait for a peer; the code 4711
        // reappears in the waiting dialog's text.
        offMain { component.updateSceneUseCase.updateScene(component.getSceneUseCase.getScene(set.sceneId)!!.apply { liveSyncCode = "4711" }) }

        // leave with "turn off" (checked by default)
        activity.onBackPressed()
        // The exit prompt's checkbox is checked by default, and confirming with it checked is the
        // path that turns the lights off.
        val exit = dialog(UiString.CONFIRM_EXIT_SCENE_MESSAGE.text)
        assertTrue(exit.isPromptCheckBoxChecked)
        tap(exit.getActionButton(DialogAction.POSITIVE))
        // Leaving is done once the scene fragment is gone and no set is current; only then must
        // the dimmers read zero.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("fragment.scene") == null && offMain { component.getCurrentSceneUseCase.getCurrentScene() } == null }
        assertEquals(listOf(0, 0, 0, 0), dimmers())

        // come back: demo warning, then the set waits for a live-sync peer; cancelling the wait offers the restore
        frames.clear()
        // The list view is looked up on every call, because the view shown can change between
        // screens.
        val sets = { activity.findViewById<View>(ResourceIds.scenesList) }
        waitUntil { sets().rows().isNotEmpty() }
        tap(sets().rows().single())
        // The three dialogs come in this order, and dialog() waits for each one's text before its
        // button is tapped.
        tap(dialog(UiString.DEMO_SCENE_WARNING.text).getActionButton(DialogAction.POSITIVE))
        tap(dialog(UiString.LIVE_SYNC_WAITING_FOR_DEVICES_TIMEOUT.formatArg("4711")).getActionButton(DialogAction.POSITIVE))
        tap(dialog(UiString.CONFIRM_RESTORE_SCENE_MESSAGE.text).getActionButton(DialogAction.POSITIVE))
        waitUntil { (child("color_control_container") as ColorControlContainerFragment?)?.isResumed == true }
        // Non-zero dimmers in a new frame show that the set was restored and sent again.
        waitUntil { lastFrame() != null && dimmers().any { it > 0 } }
    }

    @Test
    fun theMenuOpensSettingsInfoWithLicencesFaqFeedbackAndThePacketLog() {
        open()
        val toolbar = (child("scene_setup")!!.requireView().findViewById<Toolbar>(R.id.toolbar))
        // The test waits until the menu holds its settings item before using it.
        waitUntil { toolbar.menu.findItem(R.id.action_settings) != null }
        val menu = toolbar.menu
        // Finds a dialog fragment by tag anywhere in the activity's fragment tree, or gives null.
        val dialogOf = { tag: String -> all(activity.supportFragmentManager).firstOrNull { it.tag == tag } as DialogFragment? }

        waitUntil { synchronized(frames) { frames.size } >= 2 }  // the keep-alive sends the set again and again
        // settings: a switch changes the stored setting
        menu.performIdentifierAction(R.id.action_settings, 0)
        waitUntil { dialogOf("AppSettings")?.dialog?.window?.decorView?.allTexts()?.contains("DMX Keep Alive") == true }
        val settings = dialogOf("AppSettings")!!.dialog!!.window!!.decorView.findViewById<LinearLayout>(R.id.app_settings_container)
        // a picture of the settings, their descriptions whole
        settings.rootView.savePicture("settings-dialog", "app-settings")
        // The switch is marked pressed for the click, as under a finger, and released afterwards.
        settings.rows().first { "DMX Keep Alive" in it.allTexts() }.findViewById<View>(R.id.item_setting_bool_switch)
            .apply { isPressed = true; performClick(); isPressed = false }
        waitUntil { offMain { (component.getAppSettingUseCase.getAppSetting("dmx_keep_alive") as BooleanParameter).value } == false }
        // and with it off the set is no longer sent again (the keep-alive loop runs every 3 s)
        Thread.sleep(1000)
        val sent = synchronized(frames) { frames.size }
        Thread.sleep(4000)
        assertEquals(sent, synchronized(frames) { frames.size })
        dialogOf("AppSettings")!!.dismiss()

        // app info: the licences list the libraries
        menu.performIdentifierAction(R.id.action_app_info, 0)
        waitUntil { dialogOf("AppInfo")?.dialog?.isShowing == true }
        tap(dialogOf("AppInfo")!!.dialog!!.window!!.decorView.findViewById(R.id.licenses))
        // The licences open in a further dialog, and the data loaded into its WebView is checked.
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.all()?.any { it is WebView } == true }
        val licences = ShadowDialog.getLatestDialog().window!!.decorView.all().first { it is WebView } as WebView
        assertTrue(shadowOf(licences).lastLoadDataWithBaseURL.data.contains("Dagger 2"))

        // FAQ and feedback hand over to the browser and the mail app
        menu.performIdentifierAction(R.id.action_faq, 0)
        // Robolectric hands out started activities in order, so this check reads the FAQ intent
        // and the next one reads the feedback intent.
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); assertTrue(it.data.toString().startsWith("https://")) }
        menu.performIdentifierAction(R.id.action_send_feedback, 0)
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            // The mail address is the scheme-specific part of the mailto URI.
            assertEquals("mailto" to UiString.SEND_FEEDBACK_MAIL_ADDRESS.text, it.data!!.scheme to it.data!!.schemeSpecificPart)
            assertEquals(UiString.SEND_FEEDBACK_MAIL_SUBJECT.text, it.getStringExtra(Intent.EXTRA_SUBJECT))
        }

        // the packet log: its entry is hidden in this build (BuildConfig.DEBUG_SCREEN_ENABLED is false); as a debug
        // build's entry it starts LogActivity, which lists the server's packet log (kept only in debug builds)
        assertEquals(false, menu.findItem(R.id.action_debug).isVisible)
        // Performing the item's action still works while the item is hidden, as the started
        // LogActivity shows.
        menu.performIdentifierAction(R.id.action_debug, 0)
        val log = shadowOf(activity).nextStartedActivity
        assertEquals(LogActivity::class.java.name, log.component!!.className)
        // LogActivity is built from the started intent, and its list must have one row per entry
        // in the server's packet log.
        val logScreen = Robolectric.buildActivity(LogActivity::class.java, log).setup()
        assertEquals(component.dradaNixServer.getPacketLog().size, logScreen.get().findViewById<RecyclerView>(ResourceIds.RV_LOG).adapter!!.itemCount)
        // The activity is taken down so it does not outlive the test.
        logScreen.pause().stop().destroy()
    }

    @Test
    fun aSetOutsideTheDemoShowsTheSubscriptionDialog() {
        // A fresh MainActivity replaces the demo set's controller, and the getters above now reach
        // it.
        set.controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { activity.findViewById<View>(R.id.projects_list).rows().isNotEmpty() }
        // A set is created directly in the only project, off the main thread.
        offMain { component.createSceneUseCase.createScene(component.getProjectsUseCase.getProjects().single().id, "Own Set", "Studio", false) }
        tap(activity.findViewById<View>(R.id.projects_list).rows().single())
        val sets = { activity.findViewById<View>(ResourceIds.scenesList).rows() }
        waitUntil { sets().any { "Own Set" in it.allTexts() } }
        tap(sets().first { "Own Set" in it.allTexts() })
        // Opening that set shows the billing dialog instead of the scene, and no scene fragment is
        // added.
        waitUntil { (activity.supportFragmentManager.findFragmentByTag("billing") as DialogFragment?)?.dialog?.isShowing == true }
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("fragment.scene"))
    }
}
