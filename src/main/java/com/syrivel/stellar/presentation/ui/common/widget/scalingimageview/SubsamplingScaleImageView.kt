package com.syrivel.stellar.presentation.ui.common.widget.scalingimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import com.syrivel.stellar.presentation.ui.common.widget.ImageViewInfo
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView as LibraryImageView

typealias ImageSource = com.davemorrissey.labs.subscaleview.ImageSource

/**
 * The zooming plot image, which tells where its image shows and can lay a white veil over it.
 */
class SubsamplingScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LibraryImageView(context, attrs), ImageViewInfo {



    private val overlayPaint = Paint().apply { color = Color.argb(128, 255, 255, 255) }
    private var whiteOverlayVisible = false

    fun setWhiteOverlayVisible(visible: Boolean) {
        whiteOverlayVisible = visible
        invalidate()
    }

    /** The part of the view the image covers, in the view's own coordinates; empty until the image is ready. */
    private fun imageRectInView(): RectF {
        if (!isReady) return RectF()
        val topLeft = sourceToViewCoord(0f, 0f)!!
        val bottomRight = sourceToViewCoord(sWidth.toFloat(), sHeight.toFloat())!!
        return RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y).apply {
            if (!intersect(0f, 0f, width.toFloat(), height.toFloat())) setEmpty()
        }
    }

    /** The same part on the screen (the plot's fixture views compare it with raw touch points). */
    private fun visibleImageRect(): RectF {
        val onScreen = IntArray(2).also { getLocationOnScreen(it) }
        return imageRectInView().apply { offset(onScreen[0].toFloat(), onScreen[1].toFloat()) }
    }

    override val visibleImageLeft get() = visibleImageRect().left
    override val visibleImageTop get() = visibleImageRect().top
    override val visibleImageWidth get() = visibleImageRect().width()
    override val visibleImageHeight get() = visibleImageRect().height()
    override val sourceWidth get() = sWidth
    override val sourceHeight get() = sHeight
    override val appliedRotation get() = appliedOrientation

    /**
     * Fills viewport with the part of the image file in sight, in file pixels.
     */
    override fun setViewport(viewport: Rect) = visibleFileRect(viewport)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (whiteOverlayVisible) canvas.drawRect(imageRectInView(), overlayPaint)
    }
}
