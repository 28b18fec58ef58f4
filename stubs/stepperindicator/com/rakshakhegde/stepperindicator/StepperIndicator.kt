// Stand-in for StepperIndicator (com.github.rakshakhegde:stepper-indicator, not served): draws one circle a step joined by
// a line, each with its label, the steps up to the current one filled. Compiled with the main sources (pom.xml).
package com.rakshakhegde.stepperindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class StepperIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val radius = 8 * density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 2 * density }
    private val donePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE; textSize = 12 * density; textAlign = Paint.Align.CENTER
    }
    private var labels: Array<out CharSequence> = emptyArray()
    private var currentStep = 0

    fun setLabels(labels: Array<out CharSequence>) {
        this.labels = labels
        requestLayout()
        invalidate()
    }

    fun setCurrentStep(step: Int) {
        currentStep = step
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (2 * radius + 3 * textPaint.textSize).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (labels.isEmpty()) return
        val step = (width - paddingLeft - paddingRight).toFloat() / labels.size
        val cy = paddingTop + radius
        labels.forEachIndexed { i, label ->
            val cx = paddingLeft + step * (i + 0.5f)
            if (i > 0) canvas.drawLine(cx - step + radius, cy, cx - radius, cy, linePaint)
            canvas.drawCircle(cx, cy, radius, if (i <= currentStep) donePaint else linePaint)
            canvas.drawText(label, 0, label.length, cx, cy + radius + 1.5f * textPaint.textSize, textPaint)
        }
    }
}
