/*
 * Turns touches on a color field image into relative coordinates for a listener and draws a vector
 * thumb at that spot. x runs from 0 at the left to 1 at the right, and y from 0 at the bottom to 1
 * at the top, both clamped to the field. onTouchEvent both notifies the listener and moves the
 * thumb itself. The thumb stays hidden until setThumbVisible(true), and setThumbColor recolors its
 * "swatch" path.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.rgbw

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import app.fixture.util.currentTimeMillis
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.VectorPathFinder
import com.devs.vectorchildfinder.VectorDrawableCompat
import kotlin.math.roundToInt

/**
 * Display color field and "move" thumb to specified position (relative coordinates).
 */
class RGBWColorPickerField(context: Context, attrs: AttributeSet?, defStyle: Int) :
        AppCompatImageView(context, attrs, defStyle) {

    constructor(
            context: Context,
            attrs: AttributeSet?) :
            this(context, attrs, 0)

    /**
     * Filter onTouchEvent callbacks: do not update every time if the interval between touch updates
     * is too short, but perform the last update anyway (in 'ACTION_UP').
     */
    private val touchIntervalMs = 40
    /**
     * Set on every delivered event, including DOWN and UP. A MOVE arriving within the interval
     * after a DOWN is therefore dropped too.
     */
    private var lastTouchTime: Long = 0

    /**
     * Keeps a value within 0–1, e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0. A finger dragged
     * outside the view pins the thumb to the edge.
     */
    private fun clamp(x: Double) = Math.min(1.0, Math.max(0.0, x))

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        // Example: with width 200 and height 200, a touch at (50, 150) gives x 0.25 and y 1 − 0.75
        // = 0.25.
        val x = clamp((event.x / width).toDouble())
        val y = 1.0 - clamp((event.y / height).toDouble())
        val time = currentTimeMillis()
        // Every non-MOVE action passes. A MOVE passes only once more than touchIntervalMs (40 ms)
        // has elapsed since the last delivered event.
        if (action != MotionEvent.ACTION_MOVE || lastTouchTime + touchIntervalMs < time) {
            lastTouchTime = time
            listener?.onPositionChanged(x, y)
            setPosition(x, y)

        }
        return true
    }

    interface OnPositionChangedListener {
        /**
         * @param x 0-1 begins on left side
         * @param y 0-1 begins on bottom side
         */
        fun onPositionChanged(x: Double, y: Double)
    }

    private var listener: OnPositionChangedListener? = null

    fun setListener(listener: OnPositionChangedListener) {
        this.listener = listener
    }

    /**
     * The !! throws during construction if the thumb vector resource cannot be created.
     */
    private val thumbDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_color_picker_thumb, null)!!
    /**
     * Finds the path named "swatch" inside the thumb drawable. setThumbColor uses it with no null
     * check.
     */
    private val thumbTarget = VectorPathFinder(thumbDrawable).findPath("swatch")

    private var thumbVisible = false

    init {
        // Caching is turned off so a recolored swatch path shows on the next draw instead of a
        // cached image.
        thumbDrawable.setAllowCaching(false)
    }

    /**
     * The thumb is centered horizontally on the point, with 90% of its height above and 10% below.
     * Example: a 40×60 thumb at (100, 50) gets bounds (80, −4, 120, 56).
     */
    private fun positionThumb(x: Double, y: Double) {
        val w = thumbDrawable.intrinsicWidth
        val h = thumbDrawable.intrinsicHeight

        val k = width.toDouble()
        val cx = x * k
        // y is flipped back into view coordinates, where 0 is the top.
        val cy = (1.0 - y) * height
        thumbDrawable.setBounds(
                (cx - 0.5 * w).roundToInt(),
                (cy - 0.9 * h).roundToInt(),
                (cx + 0.5 * w).roundToInt(),
                (cy + 0.1 * h).roundToInt())

        invalidate()
    }

    /**
     * Change position of thumb.
     *
     * @param x 0-1 beginning on left side
     * @param y 0-1 beginning on bottom side
     */
    fun setPosition(x: Double, y: Double) {
        // A width of 0 means the view has not been measured. A one-shot layout listener positions
        // the thumb and then removes itself. Several calls made before layout each add a listener,
        // so the last one wins.
        if (width == 0) {
            // View isn't initialized and measured yet
            viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    positionThumb(x, y)
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        } else {
            positionThumb(x, y)
        }
    }

    fun setThumbColor(color: Int) {
        thumbTarget.setFillColor(color)
        invalidate()
    }

    fun setThumbVisible(visible: Boolean) {
        // Redraws only when visibility actually changes.
        if (thumbVisible != visible) {
            thumbVisible = visible
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super, so the thumb sits on top of the color field image.
        if (thumbVisible) {
            thumbDrawable.draw(canvas)
        }
    }
}
