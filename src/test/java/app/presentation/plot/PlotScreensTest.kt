package app.presentation.plot

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.inject.slideshow.PlotFragment
import app.session.DemoSet
import app.session.picture
import app.session.savePicture
import app.session.allTexts
import app.session.children
import app.session.rows
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.SubsamplingScaleImageView
import com.syrivel.stellar.presentation.ui.plotsetup.PlotFixtureView
import com.syrivel.stellar.presentation.ui.plotsetup.PlotSetupFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class PlotScreensTest {
    private val set = DemoSet()
    private val component get() = set.component
    private val activity get() = set.activity
    private fun <T> offMain(block: () -> T): T = set.offMain(block)
    private fun waitUntil(condition: () -> Boolean) = set.waitUntil(condition)

    private fun child(tag: String): Fragment? = set.scene().childFragmentManager.findFragmentByTag(tag)

    @Before
    fun openTheDemoSet() {
        // the app asks for read access to pictures; the user has granted it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        set.open()
        set.declineAutoLayout()
    }

    @After
    fun close() = set.close()

    private fun image(fragment: Fragment) = fragment.requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)

    private fun fixture(id: String) = offMain { component.fixtureGetter.getFixture(id) }

    private fun screenPoint(view: View, fx: Float, fy: Float) = IntArray(2).also { view.getLocationOnScreen(it) }
        .let { floatArrayOf(it[0] + view.width * fx, it[1] + view.height * fy) }

    /** A finger's gesture through the fragment's root view, in screen coordinates. */
    private fun gesture(root: View, vararg points: Pair<Int, FloatArray>) {
        val origin = IntArray(2).also { root.getLocationOnScreen(it) }
        val down = SystemClock.uptimeMillis()
        points.forEach { (action, p) ->
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0)
            event.offsetLocation(-origin[0].toFloat(), -origin[1].toFloat())
            root.dispatchTouchEvent(event)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    /** Draws the screen (as the display would, which also lets the plot image finish loading). */
    private fun picture(): Bitmap = activity.window.decorView.picture()

    /** The plot image loads its picture as it is drawn. */
    private fun ready(image: SubsamplingScaleImageView): Boolean {
        image.draw(Canvas(Bitmap.createBitmap(image.width.coerceAtLeast(1), image.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        return image.isReady
    }

    private fun save(name: String) = activity.window.decorView.savePicture("plot", name)

    @Test
    fun aPictureBecomesThePlotTwoFixturesArePlacedAndATapOnThePlotSelectsOne() {
        // The plot tab shows the demo plot; its edit button opens the plot setup
        activity.findViewById<View>(R.id.action_plot).performClick()
        waitUntil { child("plot")?.isResumed == true }
        child("plot")!!.requireView().findViewById<View>(R.id.plot_btn_edit).performClick()
        waitUntil { (child("plot_setup") as? PlotSetupFragment)?.isResumed == true }
        val setup = child("plot_setup")!!

        // A new picture: upload, keep the fixtures, pick a picture file; it is copied to the set's plot
        val picture = File(activity.cacheDir, "stage.png")
        // Large beside the views, as a photo is: they show it through their region decoder's tiles. (A picture near the
        // view's size is decoded whole with BitmapFactory.decodeFile, which on this JVM fails: java.io is not open to it.)
        Bitmap.createBitmap(2000, 4000, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(30, 60, 120))
            Canvas(this).drawRect(300f, 500f, 1700f, 1200f, android.graphics.Paint().apply { color = Color.rgb(200, 160, 60) })
        }
            .also { b -> picture.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        setup.requireView().findViewById<View>(R.id.plot_btn_upload).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.customView?.findViewById<View>(R.id.upload_confirm_button) != null }
        (ShadowDialog.getLatestDialog() as MaterialDialog).customView!!.findViewById<View>(R.id.upload_confirm_button).performClick()
        waitUntil { setup.requireView().findViewById<View>(R.id.plot_upload_btn_upload_photo).isShown }
        setup.requireView().findViewById<View>(R.id.plot_upload_btn_upload_photo).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val stored = File(activity.filesDir, "plots/${set.sceneId}")
        waitUntil { stored.exists() && stored.readBytes().contentEquals(picture.readBytes()) }
        waitUntil { offMain { component.getCurrentSceneUseCase.getCurrentScene()!!.plotId } == set.sceneId }
        waitUntil { ready(image(setup)) && image(setup).sourceWidth == 2000 }

        // Two fixtures dragged from the list onto the plot: their positions on the picture are stored; one let go
        // outside the picture (over the list) keeps none
        val list = setup.requireView().findViewById<RecyclerView>(R.id.plot_list_colorcontrollables)
        val placed = { offMain { component.getColorControllablesForSceneUseCase.getColorControllablesForScene(set.sceneId) }
            .filterIsInstance<app.fixture.model.Fixture>().filter { it.pan != null && it.tilt != null }.associate { it.name to (it.pan!! to it.tilt!!) } }
        fun drag(name: String, at: Float?) {
            waitUntil { list.rows().any { name in it.allTexts() } }
            val row = list.rows().first { name in it.allTexts() }
            // (on the picture's own width: it may not fill the view)
            val target = if (at == null) screenPoint(list, 0.5f, 0.9f)
                else image(setup).run { floatArrayOf(visibleImageLeft + visibleImageWidth * at, visibleImageTop + visibleImageHeight / 2) }
            // the list's smooth scroll to its selected row settles first (the clock moves only when a test moves it)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            val icon = screenPoint(row.findViewById(R.id.common_color_controllable_image), 0.5f, 0.5f)
            // the finger's first small step reaches the row (a longer one the list takes as its own scroll)
            gesture(setup.requireView(), MotionEvent.ACTION_DOWN to icon, MotionEvent.ACTION_MOVE to floatArrayOf(icon[0] + 3, icon[1]), MotionEvent.ACTION_MOVE to target,
                MotionEvent.ACTION_MOVE to floatArrayOf(target[0] + 1, target[1]), MotionEvent.ACTION_UP to floatArrayOf(target[0] + 1, target[1]))
        }
        drag("Fresnel 150 CCT", null)
        for ((name, at) in listOf("Panel 60 RGBW" to 0.3f, "Panel 30 RGBW" to 0.7f)) {
            // dragged again while the list is still being rebound after the last drop
            var next = 0L
            waitUntil { if (System.currentTimeMillis() > next) { next = System.currentTimeMillis() + 3000; if (name !in placed()) drag(name, at) }; name in placed() }
        }
        waitUntil { placed().keys == setOf("Panel 60 RGBW", "Panel 30 RGBW") }
        assertEquals(setOf("demo_fixture_00", "demo_fixture_02"), (setup as PlotSetupFragment).fixtureViews.keys)
        // where the finger let go, as a share of the picture's width (the height is taken at the icon's middle, above the finger)
        assertEquals(0.3, placed().getValue("Panel 60 RGBW").first.toDouble(), 0.02)
        assertEquals(0.7, placed().getValue("Panel 30 RGBW").first.toDouble(), 0.02)
        assertEquals(placed().getValue("Panel 60 RGBW").second, placed().getValue("Panel 30 RGBW").second)
        // the picture has the screen's width, and its Done button sits below it, not over it
        assertEquals(activity.window.decorView.width, image(setup).width)
        assertTrue(screenPoint(setup.requireView().findViewById(R.id.plot_upload_btn_done), 0f, 0f)[1] >= screenPoint(image(setup), 0f, 1f)[1])
        // The white veil over the picture, switched by a tap, is kept with the set
        setup.requireView().findViewById<View>(R.id.plot_switch_overlay).apply { isPressed = true; performClick(); isPressed = false }
        waitUntil { offMain { component.getCurrentSceneUseCase.getCurrentScene()!!.plotWhiteOverlayVisible } }
        // delete mode switched on and off again leaves the upload button usable
        setup.requireView().findViewById<View>(R.id.plot_btn_remove).apply { performClick(); performClick() }
        assertTrue(setup.requireView().findViewById<View>(R.id.plot_btn_upload).isEnabled)
        save("setup")

        // Back on the plot: the picture with both icons; a tap on one selects that fixture
        activity.onBackPressed()
        waitUntil { (child("plot") as? PlotFragment)?.isResumed == true }
        // the plot setup, left, is no longer told of scene messages
        val liveSync = component.addSceneListener.let { it.javaClass.getDeclaredField("liveSyncController").apply { isAccessible = true }.get(it) }
        val sceneListeners = liveSync.javaClass.getDeclaredField("fetchSceneListeners").apply { isAccessible = true }.get(liveSync) as List<*>
        app.session.waitUntil(10_000) { sceneListeners.none { it is app.plot.setup.presenter.PlotSetupPresenter } }
        val plot = child("plot")!!
        val icons = { (plot.requireView() as android.view.ViewGroup).children.filterIsInstance<PlotFixtureView>().filter { it.isShown } }
        waitUntil { ready(image(plot)) && image(plot).sourceWidth == 2000 && icons().size == 2 }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        save("plot")
        // the white veil lies on the picture from its top edge (the picture's own colour there is (30, 60, 120))
        assertTrue(Color.red(image(plot).run { picture().getPixel((visibleImageLeft + 5).toInt(), (visibleImageTop + 5).toInt()) }) > 100)
        val icon = icons().first { it.getFixture().fixture.name == "Panel 60 RGBW" }
        val at = screenPoint(icon.findViewById(R.id.partial_plot_fixture_image_fixture), 0.5f, 0.5f)
        gesture(plot.requireView(), MotionEvent.ACTION_DOWN to at, MotionEvent.ACTION_UP to at)
        waitUntil { offMain { component.selectionStore.getSelection() } == setOf("demo_fixture_00") }
        // and the colour control opens for it
        waitUntil { child("color_control_container")?.isResumed == true }
    }
}
