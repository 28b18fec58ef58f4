package com.syrivel.stellar.presentation.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.encoding.HexColorConverter
import app.fixture.model.HsvColor
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import kotlin.math.roundToInt

/**
 * A slider track filled with a colour gradient, for a value of 0..1. It lies vertically (0 at the
 * bottom) when it is taller than wide, else horizontally (0 at the left). A touch moves the value,
 * shows the thumb and tells the listener.
 */
class ColoredIntensitySliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface SliderListener {
        fun onValueChanged(value: Double)
    }

    var listener: SliderListener? = null

    /**
     * Gradient stops from value 0 to value 1.
     */
    var gradientColors = intArrayOf(Color.BLACK, Color.WHITE)
        private set
    var value = 0.0
        private set
    private var thumbVisible = false
    private var tickCount = 0
    private var stepCount = 0
    private var indicatedValues: List<Double> = emptyList()

    private val converter = HexColorConverter()
    private val inset = DimensionUtils.dpToPx(context, 8).toFloat()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = DimensionUtils.dpToPx(context, 1).toFloat()
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = DimensionUtils.dpToPx(context, 3).toFloat()
    }
    private val track = RectF()

    private val vertical get() = height > width

    fun setThumbVisible(visible: Boolean) {
        thumbVisible = visible
        invalidate()
    }

    fun setRainbowGradient() = setGradient(IntArray(7) { converter.toIndex(HsvColor(it / 6.0, 1.0, 1.0)) })

    /**
     * Draws count ticks, evenly spaced over the track, both ends included.
     */
    fun setSliderTickCount(count: Int) {
        tickCount = count
        invalidate()
    }

    /**
     * The value snaps to count equal steps; 0 lets it move freely.
     */
    fun setStepCount(count: Int) {
        stepCount = count
    }

    /**
     * From one colour to the other; a signed range passes through white at its neutral centre.
     */
    fun setHexColorRange(fromColor: String, toColor: String, signed: Boolean) {
        val from = Color.parseColor(fromColor)
        val to = Color.parseColor(toColor)
        setGradient(if (signed) intArrayOf(from, Color.WHITE, to) else intArrayOf(from, to))
    }

    /**
     * From the start colour (black without one) to the colour at full value.
     */
    fun setColorRange(startColor: String?, color: HsvColor) {
        val start = startColor?.let { Color.parseColor(it) } ?: Color.BLACK
        setGradient(intArrayOf(start, converter.toIndex(color.copy(value = 1.0))))
    }

    fun setSliderValue(value: Double) {
        this.value = value.coerceIn(0.0, 1.0)
        invalidate()
    }

    /**
     * Marks further values (e.g. those of other fixtures) beside the track.
     */
    fun setIndicatedValues(values: List<Double>) {
        indicatedValues = values
        invalidate()
    }

    private fun setGradient(colors: IntArray) {
        gradientColors = colors
        trackPaint.shader = null
        invalidate()
    }

    /**
     * The value at a touch point, snapped to the steps if any.
     */
    private fun valueAt(x: Float, y: Float): Double {
        val fraction = if (vertical) (track.bottom - y) / track.height() else (x - track.left) / track.width()
        val clamped = fraction.toDouble().coerceIn(0.0, 1.0)
        return if (stepCount > 0) (clamped * stepCount).roundToInt().toDouble() / stepCount else clamped
    }

    /**
     * Where a value lies along the track, in view coordinates.
     */
    private fun positionOf(value: Double): Float =
        if (vertical) (track.bottom - value * track.height()).toFloat()
        else (track.left + value * track.width()).toFloat()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        track.set(inset, inset, w - inset, h - inset)
        trackPaint.shader = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                value = valueAt(event.x, event.y)
                thumbVisible = true
                invalidate()
                listener?.onValueChanged(value)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (track.width() <= 0 || track.height() <= 0) return
        if (trackPaint.shader == null) {
            trackPaint.shader = if (vertical)
                LinearGradient(0f, track.bottom, 0f, track.top, gradientColors, null, Shader.TileMode.CLAMP)
            else
                LinearGradient(track.left, 0f, track.right, 0f, gradientColors, null, Shader.TileMode.CLAMP)
        }
        val radius = minOf(track.width(), track.height()) / 4
        canvas.drawRoundRect(track, radius, radius, trackPaint)

        // Ticks cross the middle half of the track; indicated values cross the whole view.
        val cross = if (vertical) width.toFloat() else height.toFloat()
        if (tickCount > 1) for (i in 0 until tickCount) drawAcross(canvas, positionOf(i / (tickCount - 1.0)), cross / 4, cross * 3 / 4)
        indicatedValues.forEach { drawAcross(canvas, positionOf(it.coerceIn(0.0, 1.0)), 0f, cross) }

        if (thumbVisible) {
            val p = positionOf(value)
            if (vertical) canvas.drawLine(0f, p, width.toFloat(), p, thumbPaint)
            else canvas.drawLine(p, 0f, p, height.toFloat(), thumbPaint)
        }
    }

    private fun drawAcross(canvas: Canvas, p: Float, from: Float, to: Float) =
        if (vertical) canvas.drawLine(from, p, to, p, linePaint) else canvas.drawLine(p, from, p, to, linePaint)
}
