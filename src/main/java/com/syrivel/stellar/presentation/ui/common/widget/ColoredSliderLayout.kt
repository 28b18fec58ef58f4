/*
 * Hosts a slider whose track is colored or ticked to match a FixtureRangeControl, with an optional
 * blackout toggle and a value button that opens a numeric dialog. bind must run first, because it
 * inflates the layout and stores the parameter that every other method reads. Slider moves come
 * back through onValueChanged, which writes parameter.value, refreshes the text and notifies the
 * listener. setValue and applyUiParameter push a value in from outside without notifying the
 * listener. The listener is lateinit, so setListener or setOnValueChangedListener must be called
 * before the user touches the slider or the buttons.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.syrivel.stellar.R
import app.fixture.model.HsvColor
import app.fixture.model.FixtureRangeControl
import app.language.UiString
import app.ui.model.UIParameter

import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs

import kotlinx.android.synthetic.main.partial_colored_slider.view.*

import kotlin.math.abs
import kotlin.math.roundToInt

class ColoredSliderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ColoredIntensitySliderView.SliderListener {
    interface ColoredSliderLayoutListener {
        fun onBlackoutToggled(blackoutActive: Boolean)
        fun onValueChanged(value: Double)
        fun onRangeSelected(value: Double)
    }

    /**
     * Accessed on every user-driven change; if it was never assigned, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: ColoredSliderLayoutListener
    private lateinit var parameter: FixtureRangeControl
    private var blackoutActive = false
    /**
     * False until the first user change, a dialog selection, or bind/applyUiParameter turns it on;
     * while false, the button shows the no-value placeholder instead of the key.
     */
    private var thumbVisible = false
    private var showBlackoutButton: Boolean = true
    /**
     * Tick counts aim at this ceiling: a range above it is divided down, and a scaled result is
     * then doubled until it is greater than half of it.
     */
    private val maxScale: Int = 25
    private var horizontal: Boolean = false

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ColoredSliderLayout, 0, 0)
        // Index 0 is the first attribute of the ColoredSliderLayout styleable; if it is absent,
        // the layout stays vertical.
        if (attributes.hasValue(0)) horizontal = attributes.getBoolean(0, false)
        attributes.recycle()
    }

    /**
     * Returns the first of 10, 8, 6, 5, 4, 2 that divides the range with no remainder, else 1; for
     * example, 48 gives 8 because 48 % 10 is 8.
     */
    private fun findDivisor(range: Double): Int {
        val divideTries = listOf(10, 8, 6, 5, 4, 2)
        divideTries.forEach {
            if (range % it == 0.0) return it
        }
        return 1
    }

    /**
     * Example: range 100 exceeds 25, divisor 10 gives 10, and because 10 < 100 it doubles to 20.
     * Range 12 with no decimals stays 12.
     */
    private fun computeTickCount(parameter: FixtureRangeControl): Int {
        var scale = if (parameter.range > maxScale) {
            parameter.range / findDivisor(parameter.range)
        } else parameter.range
        scale = abs(scale)
        if (parameter.decimals > 0 || scale < parameter.range)
            while (scale <= maxScale / 2.0) scale *= 2.0

        return scale.toInt()
    }

    /**
     * Each call adds a freshly inflated child, and the synthetic view references below resolve
     * against it.
     */
    fun bind(
        parameter: FixtureRangeControl,
        showBlackoutButton: Boolean = false,
        blackoutActive: Boolean = false,
        label: String? = null,
        minLabelLines: Int = 1,
        showValueButton: Boolean = true,
        showCurrentValue: Boolean = true
    ) {
        this.parameter = parameter
        this.blackoutActive = blackoutActive
        this.thumbVisible = showCurrentValue

        if (horizontal)
            addView(View.inflate(context, R.layout.partial_colored_slider_horizontal, null))
        else {
            addView(View.inflate(context, R.layout.partial_colored_slider, null))
            // Only the vertical layout gets a label; a null label leaves its default display state
            // untouched.
            label?.let {
                partial_slider_label.text = it
                partial_slider_label.setDisplayed(true)
                partial_slider_label.minLines = minLabelLines
            }
        }
        syncSliderValue()
        refreshValueText()  // in case of no value to display
        partial_colored_slider_intensity.listener = this
        partial_colored_slider_intensity.setThumbVisible(showCurrentValue)

        if (showBlackoutButton) setupBlackoutButton()
        else partial_slider_image_blackout.setVisible(false)
        if (!horizontal) {
            partial_colored_slider_btn_value.setVisible(showValueButton)
            if (showValueButton) setupValueButton()
        }

        // Unnamed parameters get either the Hue rainbow or a tick track. Named parameters need a
        // non-null text too, or the !! throws.
        if (parameter.name.isNullOrEmpty()) {
            if (parameter.label == "Hue") { // special case
                partial_colored_slider_intensity.setRainbowGradient()
            } else {
                partial_colored_slider_intensity.setSliderTickCount(computeTickCount(parameter))
                // A step count is only set for integer ranges under 100, e.g. range 12.4 with no
                // decimals gives 12 steps.
                if (parameter.decimals == 0 && parameter.range < 100)
                    partial_colored_slider_intensity.setStepCount(parameter.range.roundToInt())
            }
        } else {
            partial_colored_slider_intensity.setHexColorRange(parameter.name!!, parameter.text!!, parameter.signed)
        }
    }

    /**
     * Goes through onValueChanged, so a reset also reveals the thumb and notifies the listener;
     * the slider position is synced afterwards.
     */
    fun resetValue() {
        parameter.reset()
        onValueChanged(parameter.value)
        syncSliderValue()
    }

    // region button logic
    private fun refreshBlackoutTint() = partial_slider_image_blackout.let {
        ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(
            ContextCompat.getColor(context!!, if (blackoutActive) R.color.icon_active else R.color.icon_inactive)))
    }

    /**
     * The blackout state is kept and flipped here, then the tint is redrawn before the listener
     * hears the new state.
     */
    private fun setupBlackoutButton() {
        partial_slider_image_blackout.setVisible(showBlackoutButton)
        partial_slider_image_blackout.setOnClickListener {
            blackoutActive = !blackoutActive
            refreshBlackoutTint()
            listener.onBlackoutToggled(blackoutActive)
        }
        refreshBlackoutTint()
    }

    /**
     * A confirmed dialog value is converted back via setValueFromAbsolute, then the thumb, slider
     * position and text are updated before onRangeSelected fires.
     */
    private fun setupValueButton() {
        partial_colored_slider_btn_value.setOnClickListener {
            WidgetDialogs.showRangeValueDialog(context!!, parameter) { rangeParameter ->
                parameter.setValueFromAbsolute(rangeParameter.scaledValue)
                enableThumb()
                syncSliderValue()
                refreshValueText()
                listener.onRangeSelected(parameter.value)
            }
        }
    }
    // endregion

    // region slider logic
    private fun enableThumb() {
        // Only the first call does work, so repeated changes don't re-set the thumb or the text.
        if (!thumbVisible) {
            thumbVisible = true
            partial_colored_slider_intensity.setThumbVisible(thumbVisible)
            refreshValueText()
        }
    }

    /**
     * The safe call skips the update when the value button lookup yields null.
     */
    private fun refreshValueText() = partial_colored_slider_btn_value?.apply {
        text = if (thumbVisible) parameter.key else UiString.PARAMETER_NO_VALUE.text
    }

    private fun syncSliderValue() = partial_colored_slider_intensity.setSliderValue(parameter.value)

    /**
     * Invoked by the intensity slider on user movement; the first move makes the thumb and the
     * value text visible.
     */
    override fun onValueChanged(value: Double) {
        enableThumb()
        parameter.value = value
        refreshValueText()
        listener.onValueChanged(value)
    }

    fun setHSVColor(hsv: HsvColor) = partial_colored_slider_intensity.setColorRange(parameter.name, hsv)

    fun setIndicatedValues(indicatedValues: List<Double>) = partial_colored_slider_intensity.setIndicatedValues(indicatedValues)
    // endregion

    // region external API
    fun setListener(listener: ColoredSliderLayoutListener) {
        this.listener = listener
    }

    /**
     * Routes both slider moves and dialog selections into one callback.
     */
    fun setOnValueChangedListener(onIntensityChanged: (Double) -> Unit) {
        setListener(object : ColoredSliderLayoutListener {
            override fun onBlackoutToggled(blackoutActive: Boolean) {
                // blackout changes are not forwarded
            }

            override fun onValueChanged(value: Double) {
                onIntensityChanged(value)
            }

            override fun onRangeSelected(value: Double) {
                onIntensityChanged(value)
            }
        })
    }

    /**
     * Keeps the current thumb visibility, so this only moves the slider and the text, and the
     * listener is never called.
     */
    fun setValue(value: Double) {
        parameter.value = value
        this.applyUiParameter(UIParameter(parameter, thumbVisible))
    }

    fun applyUiParameter(uiParameter: UIParameter) {
        // Throws ClassCastException unless the wrapped parameter is a FixtureRangeControl.
        parameter.value = (uiParameter.parameter as FixtureRangeControl).value
        // Syncs the slider before the thumb visibility so that a newly shown thumb appears at the
        // new value.
        syncSliderValue()
        thumbVisible = uiParameter.showCurrentValue
        partial_colored_slider_intensity.setThumbVisible(thumbVisible)
        refreshValueText()
    }
    // endregion
}
