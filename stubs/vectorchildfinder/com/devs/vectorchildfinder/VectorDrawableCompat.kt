// Stand-in for VectorChildFinder's VectorDrawableCompat (com.github.devendroid:vectorchildfinder, not served): draws a
// vector drawable resource whose named paths can be found and recoloured, as the colour pickers' thumbs need.
// Compiled with the main sources (pom.xml).
package com.devs.vectorchildfinder

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Xml
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser

class VectorDrawableCompat private constructor(
    private val width: Int,
    private val height: Int,
    private val viewportWidth: Float,
    private val viewportHeight: Float,
    private val paths: List<VFullPath>
) : Drawable() {

    /** One `<path>` of the vector, in viewport coordinates. */
    class VFullPath(val name: String?, internal val path: Path, private var fillColor: Int,
                    internal val strokeColor: Int, internal val strokeWidth: Float) {
        fun setFillColor(color: Int) {
            fillColor = color
        }

        internal fun draw(canvas: Canvas, paint: Paint) {
            if (fillColor != 0) {
                paint.style = Paint.Style.FILL
                paint.color = fillColor
                canvas.drawPath(path, paint)
            }
            if (strokeColor != 0 && strokeWidth > 0f) {
                paint.style = Paint.Style.STROKE
                paint.color = strokeColor
                paint.strokeWidth = strokeWidth
                canvas.drawPath(path, paint)
            }
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /** This stand-in draws its paths without a cache, so there is no cache to turn on or off. */
    @Suppress("UNUSED_PARAMETER")
    fun setAllowCaching(allowCaching: Boolean) {}

    /** The path of that name, or null. */
    fun findPath(name: String): Any? = paths.firstOrNull { it.name == name }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.width() <= 0 || b.height() <= 0) return
        canvas.save()
        canvas.translate(b.left.toFloat(), b.top.toFloat())
        canvas.scale(b.width() / viewportWidth, b.height() / viewportHeight)
        paths.forEach { it.draw(canvas, paint) }
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        private const val NS = "http://schemas.android.com/apk/res/android"

        /** Reads the `<vector>` resource; null when it is not one. */
        @JvmStatic
        fun create(res: Resources, resId: Int, theme: Resources.Theme?): VectorDrawableCompat? {
            val parser = res.getXml(resId)
            val attrs = Xml.asAttributeSet(parser)
            var width = 0
            var height = 0
            var viewportWidth = 0f
            var viewportHeight = 0f
            val paths = mutableListOf<VFullPath>()
            var event = parser.next()
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only `<vector>` and `<path>` tags are read here, so groups with their
                // transforms, clip paths, and alpha or tint attributes are skipped, unlike the
                // Android vector format the library renders in full; a path inside a moved or
                // rotated `<group>` draws untransformed.
                if (event == XmlPullParser.START_TAG) when (parser.name) {
                    "vector" -> {
                        val a = res.obtainAttributes(attrs, intArrayOf(android.R.attr.height, android.R.attr.width))
                        height = a.getDimensionPixelSize(0, 0)
                        width = a.getDimensionPixelSize(1, 0)
                        a.recycle()
                        viewportWidth = attrs.getAttributeFloatValue(NS, "viewportWidth", width.toFloat())
                        viewportHeight = attrs.getAttributeFloatValue(NS, "viewportHeight", height.toFloat())
                    }
                    "path" -> {
                        val path = PathParser.createPathFromPathData(attrs.getAttributeValue(NS, "pathData") ?: "")
                        paths += VFullPath(
                            attrs.getAttributeValue(NS, "name"), path,
                            color(res, attrs, "fillColor", theme), color(res, attrs, "strokeColor", theme),
                            attrs.getAttributeFloatValue(NS, "strokeWidth", 0f)
                        )
                    }
                }
                event = parser.next()
            }
            parser.close()
            if (viewportWidth <= 0f || viewportHeight <= 0f) return null
            return VectorDrawableCompat(width, height, viewportWidth, viewportHeight, paths).apply {
                setBounds(0, 0, width, height)
            }
        }

        private fun color(res: Resources, attrs: android.util.AttributeSet, name: String, theme: Resources.Theme?): Int {
            val ref = attrs.getAttributeResourceValue(NS, name, 0)
            return if (ref != 0) res.getColor(ref, theme) else attrs.getAttributeIntValue(NS, name, 0)
        }
    }
}
