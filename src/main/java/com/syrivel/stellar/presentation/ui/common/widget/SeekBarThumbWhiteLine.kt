/*
 * A seek bar that hides its thumb by setting its alpha to 0 until thumbVisible is set. While
 * visible, it draws a 1 dp white vertical line beside the thumb.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils

class SeekBarThumbWhiteLine(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.AppCompatSeekBar(context, attrs) {
    private val linePaint = Paint()

    /**
     * The property initializer writes the backing field without running this setter, which is why
     * init calls updateThumbAlpha.
     */
    var thumbVisible = false
        set(thumbVisible) {
            field = thumbVisible
            updateThumbAlpha()
        }

    init {
        linePaint.color = Color.WHITE
        linePaint.strokeWidth = DimensionUtils.dpToPx(this.context, 1).toFloat()
        updateThumbAlpha()
    }

    private fun updateThumbAlpha() {
        // mutate() keeps the alpha change from affecting other drawables that share the same thumb
        // state.
        val thumb = thumb.mutate()
        thumb.alpha = if (thumbVisible) 255 else 0
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (thumbVisible) {
            // The line sits one thumb width right of the thumb center: center 100 with width 20
            // puts it at x = 120.
            val right = thumb.bounds.centerX() + thumb.intrinsicWidth.toFloat()
            val center = thumb.bounds.top + (thumb.intrinsicHeight / 2.0f)
            if (canvas != null) {
                // The line is three thumb heights tall, centered on the thumb; height 20 spans
                // center−30 to center+30.
                canvas.drawLine(
                    right, center - (1.5f * thumb.intrinsicHeight),
                    right, center + (1.5f * thumb.intrinsicHeight),
                    linePaint
                )
            }
        }
    }
}
