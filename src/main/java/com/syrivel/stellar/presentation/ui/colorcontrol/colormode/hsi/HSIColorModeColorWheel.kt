package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.hsi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import app.fixture.model.HsvColor
import app.encoding.HexColorConverter
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.VectorPathFinder
import com.devs.vectorchildfinder.VectorDrawableCompat
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

class HSIColorModeColorWheel(context: Context, attrs: AttributeSet?, defStyle: Int) :
        AppCompatImageView(context, attrs, defStyle) {

    constructor(
            context: Context,
            attrs: AttributeSet?) :
            this(context, attrs, 0)

    private val converter = HexColorConverter()

    /**
     * Filter onTouchEvent callbacks: do not update every time if the interval between touch updates
     * is too short, but perform the last update anyway (in 'ACTION_UP').
     */
    private val touchIntervalMs = 25
    private var lastTouchTime: Long = 0

    private val thumbPosition = Point()
    private val thumbDrawable: VectorDrawableCompat? = VectorDrawableCompat.create(resources, R.drawable.ic_color_picker_thumb, null)

    init {
        thumbDrawable?.setAllowCaching(false)
    }

    private val thumbHelper = VectorPathFinder(thumbDrawable!!)
    private val swatchTarget = thumbHelper.findPath("swatch")

    private fun notifyColorAt(event: MotionEvent) = listener?.let {

        // Width/2 is used as the centre on both axes, so the wheel is assumed to be square. y is
        // negated so that up is positive.
        val w = width.toDouble()
        val r = w / 2.0
        val x = event.x - r
        val y = -(event.y - r)

        // The distance from the centre is in pixels. It is divided by r and capped at 1, so
        // touches outside the rim still report full saturation.
        val saturation = Math.sqrt(x * x + y * y)
        // Hue 0 is at the top of the wheel and grows clockwise
        val angle =  ( Math.atan2(y, x) / Math.PI  + 1.0) / -2.0 + 1.75

        // The angle before `% 1.0` lies in 0.75..1.75. A touch at the top gives atan2 = π/2 and
        // 1.0 % 1 = 0. A touch on the right gives 1.25 % 1 = 0.25.
        it.onColorChanged(angle % 1.0, 1.0.coerceAtMost(saturation / r))
    }

    /**
     * Moves the thumb according to the chosen color.
     */
    fun moveThumbTo(hue: Double, saturation: Double) {
        // Before measurement the call retries every 200 ms until the view has a width. Handler()
        // binds to the calling thread's looper.
        if(width == 0) {
            // View isn't initialized and measured yet
            Handler().postDelayed({ moveThumbTo(hue, saturation) }, 200)
            return
        }
        // Convert from polar coordinates
        val k: Double = (width / 2.0F).toDouble()
        val r = k * saturation
        // Hue 0 is at the top of the wheel.
        val phi = (hue - 0.25) * 2 * PI
        thumbPosition.x = (r * cos(phi) + k).toInt()
        thumbPosition.y = (r * sin(phi) + k).toInt()

        // We also want to change the color of the thumb
        swatchTarget?.setFillColor(converter.toIndex(HsvColor(hue, saturation, 1.0)))

        if (thumbDrawable != null) {
            // The bounds put the point at the thumb's horizontal centre and 90% down its height.
            // With a 40×50 thumb at (100, 100) the bounds are 80, 55, 120, 105.
            thumbDrawable.setBounds(
            (thumbPosition.x - 0.5F * thumbDrawable.intrinsicWidth).roundToInt(),
            thumbPosition.y - (0.9F * thumbDrawable.intrinsicHeight).roundToInt(),
            (thumbPosition.x + 0.5F * thumbDrawable.intrinsicWidth).roundToInt(),
            thumbPosition.y + (0.1F * thumbDrawable.intrinsicHeight).roundToInt())
        }

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // (0,0) is the initial position, so no thumb is drawn before the first moveThumbTo.
        if (thumbPosition.x != 0 || thumbPosition.y != 0) {
            thumbDrawable?.draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // DOWN and UP skip the throttle, so the final lift always reports. Only MOVE updates
        // refresh lastTouchTime.
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_UP) {
            // Update immediately
            notifyColorAt(event)
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            // Update only if time interval from last update is not too short
            if (lastTouchTime + touchIntervalMs < System.currentTimeMillis()) {
                notifyColorAt(event)
                lastTouchTime = System.currentTimeMillis()
            }
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true
    }

    interface OnColorChangedListener {
        /**
         * @param hue 0-1, beginning at the top of the wheel
         * @param saturation 0-1
         */
        fun onColorChanged(hue: Double, saturation: Double)
    }

    private var listener: OnColorChangedListener? = null

    fun setListener(listener: OnColorChangedListener) {
        this.listener = listener
    }
}
