/*
 * Exercises several custom widgets under Robolectric with native drawing. Each test inflates or
 * builds a view, sizes it exactly with layOut, and drives it by touches or clicks. It then checks
 * what the view's listener heard and, where the view is drawn, the colours of chosen pixels. The
 * theme wrapper on the context lets the inflated layouts resolve the app's theme attributes.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import app.encoding.HexColorConverter
import app.fixture.model.HsvColor
import app.res.ResourceIds
import com.goodiebag.pinview.Pinview
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.hsi.HSIColorModeColorWheel
import com.syrivel.stellar.presentation.ui.common.widget.togglebuttonlayout.ToggleButtonLayout
import iammert.com.expandablelib.ExpandableLayout
import iammert.com.expandablelib.Section
import kotlinx.android.synthetic.main.item_common_group_expandable.view.expandable
import kotlinx.android.synthetic.main.partial_colored_slider.view.partial_colored_slider_intensity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeDark_NoActionBar)
    private val inflater = LayoutInflater.from(context)

    /**
     * Exact measure specs fix the view's size and layout places it at the origin, so the touch
     * coordinates and pixel positions below land on known spots.
     */
    private fun <T : View> T.layOut(width: Int, height: Int) = apply {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    /**
     * Sends the event straight to onTouchEvent, bypassing dispatch and any touch listener, with
     * the down time and event time both set to now.
     */
    private fun View.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun colouredSliderMapsTouchToItsValueAndDrawsItsGradient() {
        val slider = inflater.inflate(R.layout.partial_colored_slider, null).partial_colored_slider_intensity.layOut(60, 216)
        val values = mutableListOf<Double>()
        slider.listener = object : ColoredIntensitySliderView.SliderListener {
            override fun onValueChanged(value: Double) { values += value }
        }
        slider.setHexColorRange("#FF0000", "#0000FF", false)
        // Vertical: 0 at the bottom of the track (inset 8 px at density 1), 1 at its top; past the ends it stops.
        slider.touch(MotionEvent.ACTION_DOWN, 30f, 58f)
        slider.touch(MotionEvent.ACTION_MOVE, 30f, 400f)
        // The track runs from y = 8 to y = 208, which is 200 px. The down at 58 gives (208 − 58) /
        // 200 = 0.75, and the move to 400 clamps to 0. After four steps are set, the up at 90
        // reads (208 − 90) / 200 = 0.59, which is reported as 0.5.
        slider.setStepCount(4)
        slider.touch(MotionEvent.ACTION_UP, 30f, 90f)
        assertEquals(listOf(0.75, 0.0, 0.5), values)

        val bitmap = Bitmap.createBitmap(60, 216, Bitmap.Config.ARGB_8888)
        slider.draw(Canvas(bitmap))
        // Both sample points sit inside the track, 3 px from its ends, where the gradient is
        // closest to its end colours: red at the bottom and blue at the top.
        val bottom = bitmap.getPixel(30, 205)
        val top = bitmap.getPixel(30, 11)
        assertTrue(Color.red(bottom) > 200 && Color.blue(bottom) < 50)
        assertTrue(Color.blue(top) > 200 && Color.red(top) < 50)
    }

    @Test
    fun toggleButtonLayoutSelectsTheTappedToggleOnly() {
        val toggles = inflater.inflate(R.layout.partial_color_mode_rgbx_controls, null).findViewById<ToggleButtonLayout>(R.id.modeToggle)
        val heard = mutableListOf<Pair<Int, Boolean>>()
        toggles.onToggledListener = { toggle, selected -> heard += toggle.id to selected }
        // The second tap on the already selected slider toggle reports nothing. Selecting the
        // colour picker then reports only its own selection and no deselection of the slider.
        toggles.findViewById<View>(R.id.rgbw_toggle_slider).performClick()
        toggles.findViewById<View>(R.id.rgbw_toggle_slider).performClick()
        toggles.findViewById<View>(R.id.rgbw_toggle_color_picker).performClick()
        assertEquals(listOf(R.id.rgbw_toggle_slider to true, R.id.rgbw_toggle_color_picker to true), heard)
    }

    @Test
    fun vectorCompatTextViewShowsItsTopDrawableOnTop() {
        val sort = inflater.inflate(R.layout.fragment_scenes, null).findViewById<VectorCompatTextView>(ResourceIds.scenesImageSort)
        // Relative compound drawables come in the order start, top, end, bottom.
        val (start, top, end, bottom) = sort.compoundDrawablesRelative.toList()
        assertNotNull(top)
        assertNull(start ?: end ?: bottom)
    }

    @Test
    fun liveSyncPinViewReportsTheFourDigitCodeOnceComplete() {
        val pinview = inflater.inflate(R.layout.fragment_live_sync, null).findViewById<Pinview>(R.id.live_sync_pin_view)
        val events = mutableListOf<Boolean>()
        pinview.setPinViewEventListener { _, fromUser -> events += fromUser }
        "1234".forEachIndexed { i, digit -> (pinview.getChildAt(i) as EditText).setText(digit.toString()) }
        assertEquals("1234", pinview.value)
        // The four typed digits produce a single event with fromUser true, and setting value from
        // code adds no event.
        pinview.value = "98"
        assertEquals(listOf(true), events)
        assertEquals("98", pinview.value)
    }

    @Test
    fun groupRowExpandsAndCollapsesItsFixtures() {
        val layout = inflater.inflate(R.layout.item_common_group_expandable, null).expandable
        val heard = mutableListOf<String>()
        layout.setRenderer(object : ExpandableLayout.Renderer<String, String> {
            override fun renderChild(view: View, model: String, parentPosition: Int, childPosition: Int) {
                view.findViewById<TextView>(ResourceIds.textName).text = model
            }
            override fun renderParent(view: View, model: String, isExpanded: Boolean, parentPosition: Int) {
                view.findViewById<TextView>(ResourceIds.textName).text = "$model ${if (isExpanded) "-" else "+"}"
            }
        })
        layout.setExpandListener<String> { _, parent, _ -> heard += "expanded $parent" }
        layout.setCollapseListener<String> { _, parent, _ -> heard += "collapsed $parent" }
        // One section, with parent Stage and two children.
        layout.addSection(Section<String, String>().apply { parent = "Stage"; children = listOf("Spot 1", "Spot 2") })

        // The section's first child is the parent row, and child rows follow it only while the
        // section is expanded, so texts() lists exactly what is shown.
        val section = layout.getChildAt(0) as android.view.ViewGroup
        fun texts() = (0 until section.childCount).map { section.getChildAt(it).findViewById<TextView>(ResourceIds.textName).text.toString() }
        assertEquals(listOf("Stage +"), texts())
        // The first click on the parent row expands the section and the second collapses it; each
        // change reaches its listener once.
        section.getChildAt(0).performClick()
        assertEquals(listOf("Stage -", "Spot 1", "Spot 2"), texts())
        section.getChildAt(0).performClick()
        assertEquals(listOf("Stage +"), texts())
        assertEquals(listOf("expanded Stage", "collapsed Stage"), heard)
    }

    @Test
    fun hueWheelReadsHueClockwiseFromTheTopAndRecoloursItsThumb() {
        val wheel = HSIColorModeColorWheel(context, null).layOut(200, 200)
        val picked = mutableListOf<Pair<Double, Double>>()
        wheel.setListener(object : HSIColorModeColorWheel.OnColorChangedListener {
            override fun onColorChanged(hue: Double, saturation: Double) { picked += hue to saturation }
        })
        wheel.touch(MotionEvent.ACTION_DOWN, 100f, 0f)
        // The centre is (100, 100) and the radius is 100. The down at the top edge gives hue 0 and
        // saturation 1. The up, 50 px right of centre, is a quarter turn clockwise, giving hue
        // 0.25 and saturation 50 / 100 = 0.5.
        wheel.touch(MotionEvent.ACTION_UP, 150f, 100f)
        assertEquals(listOf(0.0 to 1.0, 0.25 to 0.5), picked)

        // The thumb's tip marks the colour (hue 0, half saturation: (100, 50)); its "swatch" circle, centred
        // 10 px above the tip, takes that colour at full value.
        wheel.moveThumbTo(0.0, 0.5)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        wheel.draw(Canvas(bitmap))
        // toIndex is compared directly with getPixel's packed ARGB int, so it yields the colour in
        // that same form.
        assertEquals(HexColorConverter().toIndex(HsvColor(0.0, 0.5, 1.0)), bitmap.getPixel(100, 40))
    }
}
