/*
 * Shows a horizontal hue gradient as a pill-shaped background, draws a white vertical marker at
 * the current hue, and reports colors to one ColorListener. The colorState field is written by
 * setColor, by touches and by its random start value, and is read by onDraw and getColor. Touches
 * are handled only while a listener is set. The background is styled on the first layout pass with
 * a nonzero size.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.encoding.HexColorConverter
import app.fixture.model.HsvColor
import java.util.Random

class ColorPickerBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyle: Int = 0
)
    : RelativeLayout(context, attrs, defStyle) {

    interface ColorListener {
        fun onColorChanged(color: Int)
    }


    private var listener : ColorListener? = null
    private var paint = Paint()
    private var random = Random()
    /**
     * Starts at a random hue between 0 and 1, so a new bar shows its marker at a random place
     * until setColor or a touch replaces it.
     */
    private var colorState = HsvColor(random.nextDouble(), 0.6, 1.0)
    private var width : Int = 0
    private val ownBarDrawable = getBarDrawable().constantState!!.newDrawable().mutate() as GradientDrawable

    init {
        applyStyle()
    }

    fun setListener(listener: ColorListener?) {
        this.listener = listener

        if (listener == null) {
            this.setOnTouchListener(null)
        } else {
            this.setOnTouchListener(touchListener)
            // Reports the current color at once, so a new listener starts in sync without waiting
            // for a touch.
            listener.onColorChanged(converter.toIndex(colorState))
        }
    }

    private fun applyStyle() {
        removeAllViews()

        if (this.measuredWidth > 0 && this.measuredHeight > 0) {
            paint.color = Color.WHITE
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 4f

            this.clipChildren = false
            ownBarDrawable.cornerRadius = this.height.toFloat() / 2.0f
            this.background = ownBarDrawable
        }

        // At construction the view is usually unmeasured, so styling waits for a layout pass with
        // a nonzero size, and the listener then removes itself so that it runs once.
        this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)

                    if (isAttachedToWindow) {
                        paint.color = Color.WHITE
                        paint.style = Paint.Style.STROKE
                        paint.strokeWidth = 4f

                        clipChildren = false
                        // A radius of half the height rounds the ends into semicircles. For
                        // example, a bar 40 px tall gets a radius of 20.
                        ownBarDrawable.cornerRadius = this@ColorPickerBar.height.toFloat() / 2.0f
                        background = ownBarDrawable
                    }

                }
            }
        })
    }

    fun setColor(color: Int) {
        // Each channel is scaled from 0..255 to 0..1. For example, 0xFF8000 gives 1.0, about 0.502
        // and 0.0.
        this.colorState = converter.fromRgb(
                Color.red(color).toDouble()/255, Color.green(color).toDouble()/255,
                Color.blue(color).toDouble()/255
        )
        listener?.onColorChanged(converter.toIndex(colorState))
        invalidate()
    }

    fun getColor() : Int {
        return converter.toIndex(colorState)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.let {
            // The marker's x is the hue's share of the width. For example, hue 0.25 on a 400 px
            // bar gives x 100. Both ends use the same x, so the line is vertical.
            val translate = getWidth() * colorState.hue
            // The line runs from half a height above the top to half a height below the bottom, so
            // a 40 px bar gives -20 to 60.
            val yStart = (0 - this.height / 2.0f)
            val yEnd = (height + height / 2.0f)
            it.drawLine( translate.toFloat(), yStart,
            (getWidth() * colorState.hue).toFloat(), yEnd, paint);
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Cached for the clamping in touchListener, which reads this field rather than getWidth().
        width = w
    }

    private val touchListener : OnTouchListener = object : OnTouchListener{

        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            var eventX = event.x

            // Clamping keeps the hue between 0 and 1 when a drag leaves the bar. On a 400 px bar,
            // x -10 gives 0 and x 450 gives 1.0.
            if (eventX < 0) {
                eventX = 0f
            } else if (eventX >= width) {
                eventX = width.toFloat()
            }

            colorState.hue = (eventX/getWidth().toDouble())
            listener?.onColorChanged(converter.toIndex(colorState))
            invalidate()
            // Returning true claims the gesture, so move events keep arriving while the user
            // drags.
            return true
        }
    }

    companion object  {
        /**
         * Declared before the stops because companion properties initialize in order and
         * colorFromHex needs it.
         */
        private var converter = HexColorConverter()
        private fun colorFromHex(hex: String) : Int {
            val tempColor = converter.parseColor(hex)
            tempColor.saturation = 0.5
            return converter.toIndex(tempColor)
        }

        private val STOP_1 : Int = colorFromHex("#FF0000") //Red
        private val STOP_2 : Int = colorFromHex("#FF9900") //Orange
        private val STOP_3 : Int = colorFromHex("#CCFF00") //Yellowish Green
        private val STOP_4 : Int = colorFromHex("#33FF00") //Green
        private val STOP_5 : Int = colorFromHex("#00FF66") //Spring Green
        private val STOP_6 : Int = colorFromHex("#00FFFF") //Cyan
        private val STOP_7 : Int = colorFromHex("#0066FF") //Azure
        private val STOP_8 : Int = colorFromHex("#3300FF") //Blue
        private val STOP_9 : Int = colorFromHex("#CC00FF") //Violet
        private val STOP_10 : Int = colorFromHex("#FF0099") //Magenta
        /**
         * The first and last stops are equal, so both ends of the bar show the same color.
         */
        private val STOP_11 : Int = colorFromHex("#FF0000") //Red

        private val orientation = GradientDrawable.Orientation.LEFT_RIGHT
        /**
         * This drawable is a shared template; each ColorPickerBar draws its own mutated copy, so
         * each keeps its own corner radius and bounds.
         */
        private val barDrawable = GradientDrawable(orientation,
                intArrayOf(
                        STOP_1, STOP_2, STOP_3, STOP_4, STOP_5, STOP_6,
                        STOP_7, STOP_8, STOP_9, STOP_10, STOP_11))

        fun getBarDrawable() : GradientDrawable {
            return barDrawable
        }
    }
}
