package app.session

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.res.ResourceIds
import app.scene.model.parameter.TextParameter
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.home.MainActivity
import com.syrivel.stellar.storage.local.Database
import dradanix.net.DradaNixServer
import dradanix.protocol.listener.DradaNixListener
import dradanix.protocol.packet.ArtDmxPacket
import dradanix.protocol.packet.DradaNixPacket
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The demo project's set as the screen tests open it from MainActivity: the projects list, the sets list, the demo
 * warning accepted; then what the discovery screen does (the demo node, its fixtures locked, the settings they report),
 * and in the set setup the auto layout declined. [close] ends the app and its database for the next test.
 */
class DemoSet {
    val component get() = Application.component
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    lateinit var sceneId: String

    fun <T> offMain(block: () -> T): T = app.session.offMain(block)

    fun waitUntil(condition: () -> Boolean) = app.session.waitUntil(condition = condition)

    /** The DMX frames that the demo node was sent since [recordFrames]; read them under their own lock. */
    val frames = mutableListOf<ByteArray>()

    fun recordFrames() = component.dradaNixServer.addServerListener(object : DradaNixListener {
        override fun onServerStarted(server: DradaNixServer) {}
        override fun onPacketFrom(packet: DradaNixPacket, ipAddress: String) {}
        override fun onPacket(packet: DradaNixPacket) {
            if (packet is ArtDmxPacket) synchronized(frames) { frames += packet.dmxData }
        }
    })

    fun lastFrame(): ByteArray? = synchronized(frames) { frames.lastOrNull() }

    fun scene(): Fragment = activity.supportFragmentManager.findFragmentByTag("fragment.scene")!!

    /**
     * Opens the set and finds its node and fixtures; the set setup then asks for the auto layout. With [discover] false
     * the finding is left to the discovery screen the set opens on.
     */
    fun open(discover: Boolean = true): DemoSet {
        offMain {
            val broadcast = component.getAppSettingUseCase.getAppSetting("broadcast_address") as TextParameter
            broadcast.value = "127.0.0.1"
            component.updateAppSettingUseCase.updateAppSetting(broadcast)
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { activity.findViewById<View>(R.id.projects_list).rows().isNotEmpty() }
        activity.findViewById<View>(R.id.projects_list).rows().single().performClick()
        waitUntil { activity.findViewById<View>(ResourceIds.scenesList).rows().isNotEmpty() }
        activity.findViewById<View>(ResourceIds.scenesList).rows().single().performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("fragment.scene")?.isResumed == true }
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { offMain { component.getCurrentSceneUseCase.getCurrentScene() } != null }
        sceneId = offMain { component.getCurrentSceneUseCase.getCurrentScene()!!.id }
        if (discover) offMain {
            val demo = component.lightControllerProvider.getLightController()
            kotlinx.coroutines.runBlocking {
                demo.runOnDevice(sceneId) {}
                component.getDradaNixNodesForSceneUseCase.getDradaNixNodesForScene(sceneId).forEach { demo.setFixtureState(it, false, true) }
                component.getColorControllablesForSceneUseCase.getColorControllablesForScene(sceneId).forEach { component.reloadSettingsFromFixtureUseCase.run(it.id) }
            }
        }
        return this
    }

    /**
     * [open], and when the set setup looked at the set before its fixtures were found and went on to the
     * discovery screen, back from there to the set setup, which then asks for the auto layout.
     */
    fun openPastDiscovery(): DemoSet {
        open()
        val autoLayoutAsked = { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.btnStart) != null } }
        waitUntil { scene().childFragmentManager.findFragmentByTag("discovery")?.isResumed == true || autoLayoutAsked() }
        if (!autoLayoutAsked()) activity.onBackPressed()
        waitUntil { autoLayoutAsked() }
        return this
    }

    /** In the set setup: the auto layout is declined (switch off, start). */
    fun declineAutoLayout() {
        val asked = { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.btnStart) != null } == true }
        var next = 0L
        waitUntil {
            // A setup that loaded before the fixtures were found went on to discovery: done there leads back, and a tap
            // that the setup took just before it went (its dialog never shows) is made again.
            scene().childFragmentManager.findFragmentByTag("discovery")?.view?.findViewById<View>(R.id.discovery_fab_done)?.takeIf { it.isShown }?.performClick()
            if (!asked() && System.currentTimeMillis() > next) activity.findViewById<View>(R.id.scene_setup_btn_auto_layout)?.takeIf { it.isShown }
                ?.run { performClick(); next = System.currentTimeMillis() + 5000 }
            asked()
        }
        ShadowDialog.getLatestDialog().findViewById<CompoundButton>(R.id.autoLayoutSwitch).isChecked = false
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnStart).performClick()
        waitUntil { offMain { component.getCurrentSceneUseCase.getCurrentScene()!!.autoLayout } == false }
    }

    fun close() {
        // Closing the app ends the set session's loops, which would otherwise outlive the test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Live sync's HTTP server (51988), started by the set session's listeners, would outlive the test's app.
        com.koushikdutta.async.AsyncServer.getDefault().stop()
        Database.getDatabase(RuntimeEnvironment.getApplication()).close()
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

/** Runs [block] on a thread of its own (the app's database refuses the main thread) and hands back its result. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    Thread { result = runCatching(block) }.apply { start(); join() }
    return result!!.getOrThrow()
}

/** Lets the main looper run until [condition] holds, for at most [timeoutMillis]. */
fun waitUntil(timeoutMillis: Long = 60_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

val ViewGroup.children: List<View> get() = (0 until childCount).map { getChildAt(it) }

fun View?.rows(): List<View> = (this as? ViewGroup)?.children.orEmpty()

fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptyList())

/** The view drawn as the screen shows it (with native graphics). */
fun View.picture(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/** Saves [picture] to target/[dir]/[name].png, to be looked at. */
fun View.savePicture(dir: String, name: String) =
    File("target/$dir").apply { mkdirs() }.resolve("$name.png").outputStream().use { picture().compress(Bitmap.CompressFormat.PNG, 100, it) }

fun View.allTexts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> children.flatMap { it.allTexts() }
    else -> emptyList()
}
