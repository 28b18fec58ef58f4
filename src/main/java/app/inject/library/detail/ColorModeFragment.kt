/*
 * Forms the shared base for colour-mode panels: subclasses supply the presenter, and this class
 * wires the intensity slider, the bottom sheet, and an ECC button found in the enclosing
 * fragment's layout. The ECC overlay takes three steps. setPowerState(true) adds a full-size
 * container, hideSpinner puts an EccFragment in it, and onDismissed removes that fragment and
 * restores the buttons. onDestroyView drops the container so that each new view builds its own.
 */
package app.inject.library.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.res.ResourceIds
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.colormode.TemperatureView
import app.fixture.model.FixtureRangeControl
import app.fixture.model.HsvColor
import app.colormode.ColorResult
import app.colormode.ColorState
import app.inject.library.summary.EccFragment
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.BottomSheetConsumingTouchEventsOnlyBehaviour
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.ColoredSliderLayout
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject

abstract class ColorModeFragment : BaseFragment(), TemperatureView {

    /**
     * Supplied by each subclass. Slider and button events here are forwarded to it, and
     * onDestroyView detaches it.
     */
    abstract val presenter: TemperatureListener

    @Inject
    lateinit var swatchHelper: ColorSwatchBinder

    /**
     * The EccFragment currently shown in container; a non-null value marks the overlay as open for
     * onDismissed.
     */
    private var modeFragment: Fragment? = null
    private var container: FrameLayout? = null
    /**
     * Looked up in the grandparent view, not this fragment's layout, so it is null when that
     * hierarchy has no such button.
     */
    private var eccButton: TextView? = null
    private var intensityButton: Button? = null


    /**
     * Looked up on every access; throws NullPointerException when there is no view.
     */
    private val intensitySlider: ColoredSliderLayout
        get() {
            return view!!.findViewById<View>(R.id.colorcontrol_intensity_slider) as ColoredSliderLayout
        }

    /**
     * Stays null when the layout has no colorcontrol_bottom_sheet. Subclasses can read it, but
     * only onViewCreated sets it.
     */
    protected var bottomSheetBehavior: BottomSheetBehavior<View>? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_color_mode, container, false)
    }

    /**
     * Adds a FrameLayout once per view lifetime and keeps it in container.
     */
    private fun addContainer() {
        // Returns early when detached or when this view already has a container, so repeated calls
        // add at most one overlay.
        if (!isAdded || container != null) return

        this.context?.let { context ->
            this.container = FrameLayout(context).apply {
                id = R.id.container
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // An elevation of 25 plus insertion at index childCount (the last position) make
                // the overlay draw above its siblings.
                ViewCompat.setElevation(this, 25f)
            }

            view?.let { view ->
                (view as ViewGroup).addView(container, view.childCount)
            }

        }
    }

    override fun setPowerState(visible: Boolean) {

        eccButton?.setDisplayed(visible)
        eccButton?.setOnClickListener {
            presenter.onEccClicked()
        }

        // The click listener is reattached on every call. The container is built only when the
        // button is shown, so hideSpinner does nothing until this has run with true.
        if (visible) addContainer()
    }

    override fun applyParameter(intensityParameter: FixtureRangeControl, blackout: Boolean) {
        if (!isAdded) return
        // Rebinding replaces the slider's listener on each call. Blackout toggles go to
        // setEnabledState, value changes to setTemperature and range picks to setMinValue.
        intensitySlider.bind(intensityParameter, true, blackout, UiString.INTENSITY.text, showValueButton = true)
        intensitySlider.setListener(object : ColoredSliderLayout.ColoredSliderLayoutListener {
            override fun onBlackoutToggled(active: Boolean) {
                presenter.setEnabledState(active)
            }

            override fun onValueChanged(values: Double) {
                presenter.setTemperature(values)
            }

            override fun onRangeSelected(fraction: Double) {
                presenter.setMinValue(fraction)
            }
        })
    }

    override fun setKelvin(value: Double) {
        intensitySlider.setValue(value)
    }

    override fun showControls(hsvColor: HsvColor) {
        view?.findViewById<ColoredSliderLayout>(R.id.colorcontrol_intensity_slider)?.setHSVColor(hsvColor)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that addContainer builds a fresh overlay for the next view instead of reusing
        // one tied to the old hierarchy.
        container = null
        presenter.detachView()
    }

    override fun showPresets(indicatedValues: List<Double>) {
        intensitySlider.setIndicatedValues(indicatedValues)
    }


    override fun showTitle(text: String) {
        intensityButton?.text = text
    }


    override fun hideSpinner() {
        // Does nothing unless addContainer has run for this view. The ECC button is hidden while
        // the overlay is open, and the fragment is kept in modeFragment so onDismissed can remove
        // it.
        container?.let { container ->

            eccButton?.setDisplayed(false)
            modeFragment = EccFragment.create().also { modeFragment ->
                childFragmentManager.beginTransaction()?.apply {
                    replace(container.id, modeFragment)
                    commit()
                }
            }
            container.setVisible(true)
        }
    }


    override fun onDismissed() {
        // Runs only while an overlay is open; checking both fields keeps the force-unwraps below
        // from hitting null.
        if ((modeFragment != null) && (container != null)) {

            childFragmentManager.beginTransaction()?.apply {
                remove(modeFragment!!)
                commit()
            }

            container!!.setDisplayed(false)
            modeFragment = null


            // Tints the ECC button's first non-null compound drawable and its text opaque white.
            // first throws NoSuchElementException if all four drawables are null.
            requireView().findViewById<VectorCompatTextView>(ResourceIds.ecc_button_ecc).compoundDrawables.first { it != null }!!.apply {
                DrawableCompat.setTint(this, 0xFFFFFFFF.toInt())

                requireView().findViewById<VectorCompatTextView>(ResourceIds.ecc_button_ecc).setTextColor(0xFFFFFFFF.toInt())
                // The ECC button belongs to the enclosing fragment's layout
                ((view?.parent?.parent) as View).findViewById<View>(R.id.colorcontrol_btn_ecc)?.apply{
                    setVisible(true)
                }

            }
        }
    }

    override fun setLocked(active: Boolean) {
        // When active, both the text colour and the top drawable switch to their active variants.
        // Invalidating the view and each drawable forces a redraw.
        eccButton?.also { imageView ->
            imageView.setTextColor(ContextCompat.getColor(imageView.context, if (active) R.color.icon_active else R.color.icon_inactive))
            imageView.setCompoundDrawablesWithIntrinsicBounds(0, if (active) R.drawable.ic_ecc_active else R.drawable.ic_ecc, 0, 0)
            imageView.invalidate()
            imageView.compoundDrawables.forEach { drawable ->  drawable?.invalidateSelf() }
        }
    }

     override fun showColorInfo(swatch: ColorState) {
        // A ColorResult is shown in the colour swatch view, and any other ColorState goes to the
        // image swatch. The border is reset after binding.
        view?.findViewById<View>(if (swatch is ColorResult) R.id.color_control_color_swatch else R.id.color_control_image_swatch)?.apply {
            swatchHelper.bindSwatch(this, swatch, null, null)
            setDisplayed(true)
            swatchHelper.resetBorder(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a bottom sheet, intensityButton and bottomSheetBehavior stay null and the
        // intensity click listener below is never set. BottomSheetBehavior.from throws if the
        // sheet's layout params carry no BottomSheetBehavior.
        view.findViewById<View>(ResourceIds.colorcontrol_bottom_sheet)?.also { bottomSheet ->
            intensityButton = (view.findViewById<View>(R.id.colorcontrol_bottom_sheet_btn_intensity)) as Button?
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet).also { behaviour ->
                if (behaviour is BottomSheetConsumingTouchEventsOnlyBehaviour) {
                    behaviour.attachIndicator(bottomSheet, (bottomSheet.findViewById<View>(R.id.colorcontrol_bottom_sheet_btn_expand) as ImageView))
                }
            }
        }


        intensityButton?.setOnClickListener {
            presenter.onIntensityClicked()
        }

        // The ECC button belongs to the enclosing fragment's layout
        eccButton = (view.parent?.parent as View?)?.findViewById<View>(R.id.colorcontrol_btn_ecc) as TextView?
    }

    override fun observeParameter(rangeParameter: FixtureRangeControl, onParameterUpdated: (Double) -> Unit) {
        // Throws if the fragment is detached. When the dialog calls back, rangeParameter.value is
        // read at that moment and passed on.
        val context = this.context!!
        WidgetDialogs.showRangeValueDialog(context, rangeParameter) { onParameterUpdated(rangeParameter.value) }
    }
}
