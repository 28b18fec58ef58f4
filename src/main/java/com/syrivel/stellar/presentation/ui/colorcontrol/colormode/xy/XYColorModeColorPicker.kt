/*
 * Image view that lets the user pick an xy point by touch and shows it with a thumb whose swatch
 * is filled with the matching color. Touches are clamped to the view, mapped from pixels into a
 * scaled xy space by viewToXy, pulled back inside the optional polygon and triangle, and reported
 * through ColorChangeListener. The thumb moves only through setXy, which maps back with xyToView
 * and recolors the swatch. The gamut setters read width and height, so they need the view laid out
 * first; onDraw then dims everything outside the triangle.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.VectorPathFinder

import app.colormode.XyCoordinatesMode
import app.encoding.HexColorConverter
import app.fixture.model.XYPoint

import com.devs.vectorchildfinder.VectorDrawableCompat

import kotlin.math.roundToInt

class XYColorModeColorPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var thumb: VectorDrawableCompat? = null
    private var backgroundDrawable: Drawable? = null
    private var thumbListener: VectorDrawableCompat.VFullPath? = null
    private var gamutTriangle: GamutTriangle? = null
    private var listener: ColorChangeListener? = null

    private var firstGamutPoints: Array<DoubleArray>? = null
    private var secondGamutPoints: Array<DoubleArray>? = null
    /**
     * These are the pixel-scaled triangle vertices, not y-flipped. When null, there is no triangle
     * overlay and no triangle clamping.
     */
    private var gamutPoints: Array<DoubleArray>? = null
    private var gamutPolygon: GamutPolygon? = null
    private var backgroundVisible = false
    private var backgroundColor = 0
    private val hexColorConverter = HexColorConverter()
    private val xyToRGB = XyCoordinatesMode(hexColorConverter)
    /**
     * This is the selected point in the scaled xy space produced by viewToXy, not in pixels.
     */
    private var currentX = 0.5
    private var currentY = 0.5
    /**
     * A full view width maps to x = 0.80 and a full height to y = 0.89. viewToXy multiplies by
     * these factors and xyToView divides by them.
     */
    private var xyScaleToWhite = 0.80
    private var xyScaleToRed = 0.89
    private var gamutPath = Path()
    private var path1 = Path()

    /**
     * Each triangle lists its first vertex again at the end, because GamutTriangle.closestPoint
     * reads four entries.
     */
    private val firstGamutTriangle = arrayOf(
        doubleArrayOf(0.15, 0.06), doubleArrayOf(0.30, 0.60), doubleArrayOf(0.64, 0.33), doubleArrayOf(
            0.15, 0.06
        )
    )

    private val secondGamutTriangle = arrayOf(
        doubleArrayOf(0.131, 0.046),
        doubleArrayOf(0.170, 0.797),
        doubleArrayOf(0.708, 0.292),
        doubleArrayOf(0.131, 0.046)
    )
    private val outlinePaint = OutlinePaint()


    private val thumbPosition: Point = Point()



    interface ColorChangeListener {
        fun onColorChanged(x: Double, y: Double)
    }

    init {
        initThumb()


    }

    /**
     * Converts the current xy through XyCoordinatesMode, sets value to 1.0 on the result, and
     * turns it into the color int used for the swatch fill.
     */
    private fun getColorFromXY(): Int {
        return hexColorConverter.toIndex(
            xyToRGB.xyToRgb(currentX, currentY).apply { value = 1.0 })
    }


    /**
     * A touch that leaves the view is pinned to its edge, so a drag past the right side reports x
     * = width rather than a larger value.
     */
    private fun clampEventPoint(event: MotionEvent): PointF {
        val clampedX = when {
            event.x >= width -> width.toDouble()
            event.x <= 0f -> 0.0
            else -> event.x.toDouble()
        }

        val clampedY = when {
            event.y >= height -> height.toDouble()
            event.y <= 0 -> 0.0
            else -> event.y.toDouble()
        }

        return PointF(clampedX.toFloat(), clampedY.toFloat())
    }


    private fun updateFromEvent(event: MotionEvent) {
        val clampedPoint = clampEventPoint(event)
        // viewToXy rewrites clampedPoint in place, so from here on it holds xy values, which both
        // gamut checks expect. For example, a touch at (width/2, height/4) becomes x = 0.5 * 0.80
        // = 0.40 and y = 0.75 * 0.89 = 0.6675.
        viewToXy(clampedPoint)
        currentX = clampedPoint.x.toDouble()
        currentY = clampedPoint.y.toDouble()
        gamutPolygon?.takeIf { !it.containsPoint(clampedPoint.x.toDouble(), clampedPoint.y.toDouble()) }
            ?.run {
                nearestPoint(XYPoint(clampedPoint.x.toDouble(), clampedPoint.y.toDouble())).also {
                    currentX = it.x
                    currentY = it.y
                }
            }

        // The triangle test uses the clamped point, not any vertex chosen above, so a triangle hit
        // overrides the polygon snap. gamutTriangle is non-null here because both gamut setters
        // assign it together with gamutPoints, and clearGamut leaves it set.
        gamutPoints?.takeIf { !gamutTriangle!!.containsXy(clampedPoint.x, clampedPoint.y) }
            ?.run {
                gamutTriangle!!.closestPoint(clampedPoint).also {
                    currentX = it.x.toDouble()
                    currentY = it.y.toDouble()
                }
            }

        // Only the reported y is capped at 0.8, and currentY keeps its value. Thumb bounds and
        // swatch color change in setXy, not here.
        listener?.onColorChanged(currentX, currentY.coerceAtMost(0.8))
    }


    private fun initThumb() {
        backgroundColor = ContextCompat.getColor(context, R.color.defaultBackground)
        backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.xycct_small)
        thumb = VectorDrawableCompat.create(resources, R.drawable.ic_color_picker_thumb, null)?.apply {
            setAllowCaching(false)
        }
        // thumb!! throws if the vector drawable could not be created. The path found here is the
        // one setXy recolors.
        thumbListener = VectorPathFinder(thumb!!).findPath("swatch")

    }


    /**
     * The path is built in pixels with y flipped, while GamutPolygon receives the raw xy points,
     * so its tests match the converted touch point in updateFromEvent.
     */
    private fun setGamutShape(us: Array<XYPoint>) {
        val scaledGamutShapePoints = toViewPoints(us)

        path1 = Path().apply {
            moveTo((scaledGamutShapePoints[0][0] / xyScaleToWhite).toFloat(),
                (height - scaledGamutShapePoints[0][1] / xyScaleToRed).toFloat())
            for (i in 1 until scaledGamutShapePoints.size) {
                lineTo((scaledGamutShapePoints[i][0] / xyScaleToWhite).toFloat(),
                    (height - scaledGamutShapePoints[i][1] / xyScaleToRed).toFloat())
            }
            close()
        }

        gamutPolygon = GamutPolygon(us, path1)
    }

    /**
     * Multiplies by the current width and height only, with no flip or scaling; callers divide by
     * the scale factors and flip y afterwards.
     */
    private fun toViewPoints(us: Array<XYPoint>): Array<DoubleArray> {
        val scaledGamutShapePoints =
            Array(us.size) { DoubleArray(2) { 0.0 } }


        for (i in us.indices) {
            val xyPoint = us[i]
            scaledGamutShapePoints[i][0] = xyPoint.x * width
            scaledGamutShapePoints[i][1] = xyPoint.y * height
        }
        return scaledGamutShapePoints
    }


    /**
     * Applies the same mapping as toViewPoints, but for raw coordinate pairs.
     */
    private fun scaleTrianglePoints(points: Array<DoubleArray>): Array<DoubleArray> {

        val scaledPoints = Array(points.size) { DoubleArray(2) { 0.0 } }

        for (i in points.indices) {
            val point = points[i]
            scaledPoints[i][0] = point[0] * width
            scaledPoints[i][1] = point[1] * height
        }
        return scaledPoints
    }

    private fun updateThumbBounds() {

        val PointXY = PointF(currentX.toFloat(), currentY.toFloat())
        xyToView(PointXY)
        thumbPosition.x = PointXY.x.roundToInt()
        thumbPosition.y = PointXY.y.roundToInt()

        // The thumb's tip sits at the selected point: 90% of it above, 10% below
        thumb?.let { drawable ->
            val left = (thumbPosition.x - drawable.getIntrinsicWidth() / 2.0f).roundToInt()
            // For example, an intrinsic size of 40 x 50 at (100, 200) gives bounds of left 80, top
            // 155, right 120 and bottom 205.
            val top = thumbPosition.y - (drawable.getIntrinsicHeight() * 0.9f).roundToInt()
            val right = (thumbPosition.x + drawable.getIntrinsicWidth() / 2.0f).roundToInt()
            val bottom = thumbPosition.y + (drawable.getIntrinsicHeight() * 0.1f).roundToInt()
            drawable.setBounds(left, top, right, bottom)
        }
    }


    // Converts view pixels (origin top-left) into scaled xy chromaticity coordinates
    private fun viewToXy(point: PointF): PointF {
        // Mutates and returns the argument, flipping y because view y grows downward. A zero width
        // or height before layout gives Infinity or NaN.
        point.x /= width.toFloat()
        point.y = (height - point.y) / height.toFloat()
        val y = point.y
        point.x = point.x * xyScaleToWhite.toFloat()
        point.y = y * xyScaleToRed.toFloat()
        return point
    }


    /**
     * Inverse of viewToXy, also done in place: on a view of width w and height h, (0.40, 0.6675)
     * maps back to (w/2, h/4).
     */
    private fun xyToView(point: PointF): PointF {
        point.x /= xyScaleToWhite.toFloat()
        val x = point.x
        point.y /= xyScaleToRed.toFloat()
        point.x = x * width.toFloat()
        point.y = point.y * height.toFloat()
        point.y = ((height.toFloat()) - point.y)
        return point
    }


    /**
     * gamutPoints already hold x * width and y * height, so dividing by the scale factors and
     * flipping y is the same mapping as xyToView. onSizeChanged does not rebuild this path, so it
     * keeps the size the view had when a gamut was chosen.
     */
    private fun buildGamutPath() {
        gamutPath = Path().apply {
            moveTo((gamutPoints!![0][0] / xyScaleToWhite).toFloat(),
                (height - gamutPoints!![0][1] / xyScaleToRed).toFloat())
            for (i in 1 until gamutPoints!!.size) {
                lineTo((gamutPoints!![i][0] / xyScaleToWhite).toFloat(),
                    (height - gamutPoints!![i][1] / xyScaleToRed).toFloat())
            }
            close()
        }
    }



    /**
     * Only gamutPoints is cleared. onDraw and updateFromEvent both test it, so the old triangle
     * and path are then ignored.
     */
    fun clearGamut() {
        gamutPoints = null
        invalidate()
    }



    fun hideBackground() {
        backgroundVisible = false
        invalidate()
    }


    fun showBackground() {
        backgroundVisible = true
        invalidate()
    }

    /**
     * Must run after layout, because scaleTrianglePoints and buildGamutPath read width and height.
     */
    fun useSecondGamut() {
        gamutTriangle = GamutTriangle(secondGamutTriangle)
        gamutPoints = scaleTrianglePoints(secondGamutTriangle).also {
            secondGamutPoints = it
        }
        buildGamutPath()
        invalidate()
    }

    /**
     * Must run after layout for the same reason as useSecondGamut.
     */
    fun useFirstGamut() {
        gamutTriangle = GamutTriangle(firstGamutTriangle)
        gamutPoints = scaleTrianglePoints(firstGamutTriangle).also {
            firstGamutPoints = it
        }
        buildGamutPath()
        invalidate()
    }


    fun setGamutShapePoints(gamutShapePoints: List<XYPoint>) {
        setGamutShape(gamutShapePoints.toTypedArray())
    }


    /**
     * Sets the selection from outside, moves the thumb and recolors the swatch; the listener is
     * not called.
     */
    fun setXy(x: Double, y: Double) {
        currentX = x
        currentY = y
        updateThumbBounds()
        thumbListener?.setFillColor(getColorFromXY())

        invalidate()
    }


    fun setListener(listener: ColorChangeListener) {
        this.listener = listener
    }



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Outlines the gamut, then clips out its interior and fills the rest with the background
        // color at alpha 200, which dims the area outside it. save and restore undo the clip, so
        // the background image and the thumb are drawn unclipped, with the thumb last and on top.
        if (gamutPoints != null) {
            canvas.save()
            canvas.drawPath(gamutPath, outlinePaint)

            // clipOutPath exists from API 26; older versions use the deprecated DIFFERENCE clip to
            // the same effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(gamutPath)
            } else {
                @Suppress("DEPRECATION")
                canvas.clipPath(gamutPath, Region.Op.DIFFERENCE)
            }

            canvas.drawARGB(
                200, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)
            )
            canvas.restore()
        }


        if (backgroundVisible) backgroundDrawable?.draw(canvas)
        thumb?.draw(canvas)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        super.onSizeChanged(w, h, oldw, oldh)

        // The background image always fills the whole view.
        backgroundDrawable?.setBounds(0, 0, width, height)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            // Returning true for ACTION_DOWN keeps the following move events coming to this view.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                updateFromEvent(event)
                invalidate()
                true
            }

            else -> super.onTouchEvent(event)
        }
    }
}
