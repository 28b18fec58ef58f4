/*
 * Displays an RGBW color mode: it puts the picker, the controls and the calibrated layouts into
 * the base fragment's placeholders, wires each widget to the presenter, and then builds a Dagger
 * component that injects the presenter and colorUtil. User input flows one way, to the presenter.
 * Input here means picker drags, mode toggles, slider moves, sidebar taps and the calibrated
 * switch. The presenter pushes state back through the SourceMatchView callbacks below. Injection
 * runs last in onViewCreated, so the presenter is only reached from listeners firing after that
 * point. The sidebar and sidebarOverlay hold one button and one slider per parameter, each tagged
 * with the range label.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.rgbw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.ColoredSliderLayout
import com.syrivel.stellar.presentation.ui.common.widget.togglebuttonlayout.Toggle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.colormode.sourcematching.view.ColorInputMode
import app.colorcontrol.colormode.sourcematching.view.SourceMatchView
import app.colorcontrol.colormode.sourcematching.view.SourceMatchViewBase
import app.di.DaggerRgbwComponent
import app.di.ColorModeModule3
import app.fixture.model.FixtureRangeControl
import app.fixture.model.HsvColor
import app.fixture.util.ColorConverter
import app.inject.library.detail.ColorModeFragment
import app.ui.model.UIParameter
import kotlinx.android.synthetic.main.fragment_color_mode.*
import kotlinx.android.synthetic.main.fragment_rgbw_calibrated.*
import kotlinx.android.synthetic.main.partial_color_mode_rgbx_controls.*
import kotlinx.android.synthetic.main.partial_color_mode_rgbx_main.*
import javax.inject.Inject

class RgbwColorModeFragment : ColorModeFragment(), SourceMatchView, RGBWColorPickerField.OnPositionChangedListener {

    /**
     * Set only by bindCalibratedSliders, so the first setSwatchRange call attaches the calibrated
     * slider listeners and every later call just applies new parameter values.
     */
    private var slidersBound = false

    @Inject
    override lateinit var presenter: SourceMatchViewBase

    @Inject
    lateinit var colorUtil: ColorConverter


    /**
     * Picker drags are forwarded to the presenter with the coordinates unchanged.
     */
    override fun onPositionChanged(posX: Double, posY: Double) {
        presenter.setRange(posX, posY)
    }

    /**
     * Presenter-driven counterpart of onPositionChanged; it moves the picker thumb directly.
     */
    override fun setPosition(posX: Double, posY: Double) {
        colorcontrol_rgbw_picker.setPosition(posX, posY)
    }

    /**
     * The presenter is detached once the view hierarchy is gone, so it no longer calls into these
     * widgets.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun setCalibratedModeSupported(enable: Boolean) {
        colorcontrol_rgbw_calibrated_switch_calibrated.setDisplayed(enable)
        colorcontrol_rgbw_calibrated_text_calibrated.setDisplayed(enable)
    }

    override fun setSelectedInputMode(rgbxMode: ColorInputMode) {
        // Each known mode updates both the toggle and which control is shown; any other mode
        // leaves the screen as it is.
        when (rgbxMode) {
            ColorInputMode.PICKER -> {
                selectToggleItem(R.id.rgbw_toggle_color_picker)
                showPicker()
            }
            ColorInputMode.SLIDER -> {
                selectToggleItem(R.id.rgbw_toggle_slider)
                showSlider()
            }
            else -> {
                // ignore
            }
        }
    }

    override fun showSwatches(uiParameters: List<UIParameter>) {
        // Both containers are cleared first, so repeated calls replace the buttons and sliders
        // instead of appending duplicates.
        sidebar.removeAllViews()
        sidebarOverlay.removeAllViews()
        uiParameters.forEach {
            addSidebarButton(it)
        }
    }

    override fun showMessage(parameterName: String, buttonText: String) {
        // The lookup relies on the tag addSidebarButton sets, so parameterName has to match a
        // range label that is already shown.
        sidebar.findViewWithTag<View>(parameterName).findViewById<Button>(R.id.sidebar_button).text = buttonText
    }

    override fun setPickerEnabled(visible: Boolean) {
        colorcontrol_rgbw_picker.setThumbVisible(visible)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These layouts must be attached before any of the synthetic view references below are
        // used.
        layoutInflater.inflate(R.layout.partial_color_mode_rgbx_main, colorModePlaceholder, true)
        layoutInflater.inflate(R.layout.partial_color_mode_rgbx_controls, controlsPlaceholder, true)
        layoutInflater.inflate(R.layout.fragment_rgbw_calibrated, fragment_color_mode_sidebar_overlay_container, true)

        colorcontrol_rgbw_picker.setListener(this)
        // The picker toggle is selected before initModeToggle installs the listener, so this
        // initial selection does not reach the presenter, which is not injected yet anyway.
        modeToggle?.setToggled(R.id.rgbw_toggle_color_picker, true)
        initModeToggle()
        initButtons()

        // ColorModeModule3 receives this fragment as the view; inject then fills presenter and
        // colorUtil.
        val component = DaggerRgbwComponent.builder()
            .appComponent(Application.component)
            .module(ColorModeModule3(this))
            .build()
        component.inject(this)
    }

    override fun setSwatchRange(cct: UIParameter, greenMagenta: UIParameter) {
        // The bottom sheet is collapsed and the overlay container is shown before the calibrated
        // sliders are bound or refreshed.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        fragment_color_mode_sidebar_overlay_container.setVisible(true)
        if (!slidersBound) bindCalibratedSliders(cct, greenMagenta)
        else {
            colorcontrol_rgbw_calibrated_cct.applyUiParameter(cct)
            colorcontrol_rgbw_calibrated_gm.applyUiParameter(greenMagenta)
        }
    }

    override fun setCalibratedModeEnabled(active: Boolean) {
        colorcontrol_rgbw_calibrated_switch_calibrated.isChecked = active
        colorcontrol_rgbw_calibrated_button_white_point.setDisplayed(active)
    }

    override fun showParameter(hsvColor: HsvColor) {
        // colorUtil turns the HSV color into the value the picker uses to tint its thumb.
        colorcontrol_rgbw_picker.setThumbColor(colorUtil.toIndex(hsvColor))
    }

    private fun hideSidebarOverlay() = fragment_color_mode_sidebar_overlay_container.setDisplayed(false)

    private fun ColoredSliderLayout.bindSlider(param: UIParameter, logic: (Double) -> Unit) {
        // The parameter must be a FixtureRangeControl; any other type makes this cast throw.
        val range = param.parameter as FixtureRangeControl
        bind(range, false, false, param.parameter.label, showCurrentValue = param.showCurrentValue)
        setOnValueChangedListener { value: Double -> logic(value) }
    }

    private fun bindCalibratedSliders(cct: UIParameter, greenMagenta: UIParameter) {
        // The CCT slider reports through setPickerValue and the green-magenta slider through
        // setSliderValue.
        colorcontrol_rgbw_calibrated_cct.bindSlider(cct) { presenter.setPickerValue(it) }
        colorcontrol_rgbw_calibrated_gm.bindSlider(greenMagenta) { presenter.setSliderValue(it) }
        slidersBound = true
    }

    private fun initModeToggle() {
        modeToggle?.let {
            // The checked flag is ignored, so any toggle event carrying either id switches mode
            // and informs the presenter.
            it.onToggledListener = { toggle: Toggle, _: Boolean ->
                if (toggle.id == R.id.rgbw_toggle_color_picker) {
                    presenter.setInputMode(ColorInputMode.PICKER)
                    showPicker()
                } else if (toggle.id == R.id.rgbw_toggle_slider) {
                    presenter.setInputMode(ColorInputMode.SLIDER)
                    showSlider()
                }
            }
        }
    }

    private fun initButtons() {
        colorcontrol_rgbw_calibrated_button_white_point.setOnClickListener {
            presenter.showEmptyState()
        }
        // Only user changes are reported, so setCalibratedModeEnabled setting isChecked does not
        // echo back to the presenter.
        colorcontrol_rgbw_calibrated_switch_calibrated?.setExtendedCheckedListener { _, checked, byUser ->
            if (byUser) {
                presenter.setSliderEnabled(checked)
            }
        }

        // Back only hides the overlay container and does not notify the presenter.
        sidebarPickerBack.setOnClickListener {
            hideSidebarOverlay()
        }
    }

    /**
     * The picker and sidebarOverlay are shown exclusively of each other; showSlider is the mirror.
     */
    private fun showPicker() {
        colorcontrol_rgbw_picker.setDisplayed(true)
        sidebarOverlay?.let { it.setDisplayed(false) }
    }

    private fun showSlider() {
        colorcontrol_rgbw_picker.setDisplayed(false)
        sidebarOverlay?.let { it.setDisplayed(true) }
    }

    private fun addSidebarButton(uiParameter: UIParameter) {
        // The range label serves as the click title, as the tag on both the button and the slider,
        // and as the name sent to setNamedValue; displayName is only the slider's visible label.
        val range = uiParameter.parameter as FixtureRangeControl

        val inflater = LayoutInflater.from(context)
        val buttonView = inflater.inflate(R.layout.view_sidebar_button, sidebarOverlay, false)
        buttonView.findViewById<Button>(R.id.sidebar_button)
            .setOnClickListener {
                presenter.showTitle(range.label)
            }
        buttonView.tag = range.label
        sidebar.addView(buttonView)
        // The non-null assertion requires the fragment to be attached when swatches are shown.
        val slider = ColoredSliderLayout(context!!)
        slider.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        slider.bind(
            range, label = range.displayName,
            showCurrentValue = uiParameter.showCurrentValue
        )
        slider.setOnValueChangedListener { presenter.setNamedValue(range.label, it) }
        slider.tag = range.label
        sidebarOverlay.addView(slider)
    }

    /**
     * This only changes the toggle; setSelectedInputMode calls showPicker or showSlider itself
     * afterwards.
     */
    private fun selectToggleItem(toggleItemId: Int) {
        modeToggle.setToggled(toggleItemId, true)
    }
}
