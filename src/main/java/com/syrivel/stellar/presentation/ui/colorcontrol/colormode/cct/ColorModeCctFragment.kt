/*
 * Builds the CCT controls in code inside the colour mode layout and connects them both ways.
 * Slider moves and button taps call the presenter. The presenter's view callbacks move the
 * sliders, rewrite the button texts, enable the CCT controls, show or hide the tint controls and
 * place the tungsten and daylight marks.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.cct

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.color.cct.ColorTemperaturePresenter
import app.color.cct.TintListener
import app.di.ColorControlModule
import app.di.DaggerColorModeCctComponent
import app.inject.library.detail.ColorModeFragment
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.widget.ColoredIntensitySliderView
import javax.inject.Inject
import kotlin.math.acos

/**
 * CCT panel: a CCT slider with the tungsten and daylight marks, a green/magenta tint slider, and a
 * button for each that opens the value dialog.
 */
class ColorModeCctFragment : ColorModeFragment(), TintListener {

    @Inject
    override lateinit var presenter: ColorTemperaturePresenter

    private lateinit var cctSlider: ColoredIntensitySliderView
    private lateinit var tintSlider: ColoredIntensitySliderView
    private lateinit var cctButton: Button
    private lateinit var tintButton: Button
    private lateinit var tungstenButton: Button
    private lateinit var daylightButton: Button
    /**
     * Keyed by mark name and sorted, so the slider always gets daylight before tungsten, whatever
     * order they arrive in. Setting a mark again replaces its old position.
     */
    private val marks = sortedMapOf<String, Double>()

    /**
     * Each slider is 64 dp wide and fills the height; its listener passes every value straight to
     * onChange.
     */
    private fun slider(from: String, to: String, signed: Boolean, onChange: (Double) -> Unit) =
        ColoredIntensitySliderView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(DimensionUtils.dpToPx(context, 64), ViewGroup.LayoutParams.MATCH_PARENT)
            setHexColorRange(from, to, signed)
            listener = object : ColoredIntensitySliderView.SliderListener {
                override fun onValueChanged(value: Double) = onChange(value)
            }
        }

    private fun button(text: String, onClick: () -> Unit) =
        (layoutInflater.inflate(R.layout.view_sidebar_button, null, false) as Button).apply {
            id = View.generateViewId()
            this.text = text
            setOnClickListener { onClick() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cctSlider = slider("#FF9329", "#C9E2FF", false) { presenter.setCct(it) }
        tintSlider = slider("#FF00FF", "#00FF00", true) { presenter.setGreenMagenta(it) }
        view.findViewById<FrameLayout>(R.id.color_mode_main).addView(LinearLayout(requireContext()).apply {
            addView(cctSlider)
            addView(tintSlider)
        })
        cctButton = button("CCT") { presenter.showCctPicker() }
        tintButton = button("G/M") { presenter.showGreenMagentaPicker() }
        tungstenButton = button("3200 K") { presenter.setTungstenCct() }
        daylightButton = button("5600 K") { presenter.setDaylightCct() }
        view.findViewById<FrameLayout>(R.id.color_mode_controls).addView(LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            listOf(cctButton, tintButton, tungstenButton, daylightButton).forEach { addView(it) }
        })
        // Hidden until setGainRange or setRange supplies the matching mark.
        tungstenButton.setDisplayed(false)
        daylightButton.setDisplayed(false)

        // Injected last: the presenter starts loading at once and calls back into the views above.
        DaggerColorModeCctComponent.builder()
            .appComponent(Application.component)
            .module(ColorControlModule(this))
            .build()
            .inject(this)
    }

    /**
     * The presenter's brightness value positions the CCT slider, and its saturation value
     * positions the tint slider.
     */
    override fun setBrightness(value: Double) = cctSlider.setSliderValue(value)

    /**
     * showSubtitle and showMessage both write the CCT button's text, so the later call wins.
     */
    override fun showSubtitle(subtitle: String) {
        cctButton.text = subtitle
    }

    override fun setSaturation(value: Double) = tintSlider.setSliderValue(value)

    override fun showHint(hint: String) {
        tintButton.text = hint
    }

    /**
     * Only the CCT slider and button change; the tint controls keep their enabled state.
     */
    override fun setActive(active: Boolean) {
        cctSlider.isEnabled = active
        cctButton.isEnabled = active
    }

    /**
     * Shows or hides only the tint slider and its button.
     */
    override fun setVisible(visible: Boolean) {
        tintSlider.setDisplayed(visible)
        tintButton.setDisplayed(visible)
    }

    /**
     * The presenter puts the tungsten mark on a half circle; its angle gives back the position in
     * the CCT range, shown as a mark on the slider.
     */
    override fun setGainRange(x: Double, y: Double) = showMark(tungstenButton, "tungsten", x)

    override fun setRange(x: Double, y: Double) = showMark(daylightButton, "daylight", x)

    /**
     * The cosine argument (1 - 2x) / 0.66 is clamped to -1..1, and acos / π maps it to 0..1. For
     * example, x = 0.5 gives 0.5, x = 0.17 gives about 0 and x = 0.83 gives 1, and x beyond those
     * ends stays at 0 or 1. y is not used. Each call resends every stored mark, then shows the
     * button.
     */
    private fun showMark(button: Button, name: String, x: Double) {
        marks[name] = acos(((1.0 - 2.0 * x) / 0.66).coerceIn(-1.0, 1.0)) / Math.PI
        cctSlider.setIndicatedValues(marks.values.toList())
        button.setDisplayed(true)
    }

    override fun showMessage(message: String) {
        cctButton.text = message
    }
}
