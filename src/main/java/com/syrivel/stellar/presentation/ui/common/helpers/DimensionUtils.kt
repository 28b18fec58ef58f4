/*
 * Converts between pixels and dp, measures the distance between two points in dp, and reads theme
 * attribute colors and drawables from a context.
 */
package com.syrivel.stellar.presentation.ui.common.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import kotlin.math.roundToInt
import kotlin.math.sqrt

object DimensionUtils {

    /**
     * Float.MIN_VALUE marks that no xdpi has been read yet; once set, the first context's value is
     * reused by every later call.
     */
    private var cachedXdpi: Float = Float.MIN_VALUE

    /**
     * Divides by display density, unlike dpToPx, which scales by xdpi.
     */
    private fun pxToDp(px: Float, res: Resources) = (px / res.displayMetrics.density)

    fun distance(x1: Float, y1: Float, x2: Float, y2: Float, res: Resources): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        val distanceInPx = sqrt(dx * dx + dy * dy)
        return pxToDp(distanceInPx, res)
    }

    /**
     * Converts dp to pixels based on the device's horizontal dpi
     */
    fun dpToPx(context: Context, dp: Int): Int {
        if (cachedXdpi == Float.MIN_VALUE) {
            cachedXdpi = context.resources.displayMetrics.xdpi
        }
        // Example: 2 dp at an xdpi of 320 gives 2 * 320 / 160 = 4 px.
        return (dp * (cachedXdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
    }

    fun getAttrColor(context: Context, attributeColor: Int): Int {
        var styledAttributes = context.obtainStyledAttributes(intArrayOf(attributeColor))
        val color = styledAttributes.getColor(0, 0)
        // The TypedArray is recycled once the value is read; for a missing attribute getColor
        // returns the default 0.
        styledAttributes.recycle()
        return color
    }

    fun getAttrDrawable(context: Context, attributeDrawable: Int): Drawable? {
        var styledAttributes = context.obtainStyledAttributes(intArrayOf(attributeDrawable))
        val drawable = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
        return drawable
    }
}
