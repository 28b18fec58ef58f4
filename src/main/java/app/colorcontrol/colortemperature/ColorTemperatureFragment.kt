/*
 * Shows a color-temperature slider and a button, and links both to a ColorTemperaturePresenter.
 * onViewCreated fills the base fragment's main and controls frames with the bi-color layouts, sets
 * the listeners and then injects the presenter through a Dagger component. The listeners read the
 * presenter only when an event fires, which is after injection has finished. The presenter sends
 * state back through showRange, showTemperatureText, setTemperatureValue and setToggle.
 * onDestroyView detaches the presenter from the view.
 */
package app.colorcontrol.colortemperature

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import app.colorcontrol.colormode.TemperatureListener
import app.di.ColorControlModule3
import app.di.DaggerColorTemperatureComponent
import app.inject.library.detail.ColorModeFragment
import app.ui.colorcontrol.temperature.presenter.ColorTemperatureListener
import app.ui.colorcontrol.temperature.presenter.ColorTemperaturePresenter
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.widget.SeekBarThumbWhiteLine
import javax.inject.Inject
import kotlin.math.roundToInt

class ColorTemperatureFragment : ColorModeFragment(), ColorTemperatureListener {

    @Inject
    override lateinit var presenter: ColorTemperaturePresenter


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Sets the custom slider's thumbVisible flag to the given checked state.
     */
    override fun setToggle(checked: Boolean) {
        requireView().findViewById<SeekBarThumbWhiteLine>(R.id.colorcontrol_bi_color_slider_color_temperature).thumbVisible = checked
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The third argument, true, attaches each inflated layout to its container right away, so
        // later findViewById calls on the fragment's view can reach the slider and button.
        layoutInflater.inflate(R.layout.partial_color_mode_bi_color_main, requireView().findViewById<FrameLayout>(R.id.color_mode_main), true)
        layoutInflater.inflate(R.layout.partial_color_mode_bi_color_controls, requireView().findViewById<FrameLayout>(R.id.color_mode_controls), true)

        requireView().findViewById<Button>(R.id.colorcontrol_bi_color_btn_color_temperature).setOnClickListener {
            presenter.observeTemperature()
        }

        setupColorSlider()

        // Injection runs last in onViewCreated, so presenter is only initialized once this chain
        // returns.
        DaggerColorTemperatureComponent.builder()
                .dependencies(Application.component)
                .module(ColorControlModule3(this))
                .build()
                .inject(this)
    }

    /**
     * Gives the slider a three-stop left-to-right gradient with white in the middle, and forwards
     * drags to the presenter as a fraction.
     */
    private fun setupColorSlider() {
        val colors = intArrayOf(
                Color.parseColor("#fcbe30"),
                Color.WHITE,
                Color.parseColor("#71ddfe")
        )

        requireView().findViewById<SeekBarThumbWhiteLine>(R.id.colorcontrol_bi_color_slider_color_temperature).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Skipping changes that are not from the user means setTemperatureValue's
                // programmatic progress updates are not sent back to the presenter. For example, a
                // user drag to progress 500 sends 0.5.
                if (fromUser) {
                    presenter.setTemperatureFromSlider(progress.toDouble() / 1000)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        val viewCreated = requireView().findViewById<SeekBarThumbWhiteLine>(R.id.colorcontrol_bi_color_slider_color_temperature)
        // If the slider is already measured, the gradient is applied at once. Otherwise only the
        // layout listener below applies it.
        if (viewCreated.measuredWidth > 0 && viewCreated.measuredHeight > 0) {
            val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
                requireView().findViewById<SeekBar>(R.id.colorcontrol_bi_color_slider_color_temperature).progressDrawable = this
                requireView().findViewById<SeekBar>(R.id.colorcontrol_bi_color_slider_color_temperature).indeterminateDrawable = this
                // A corner radius of half the height gives the track fully rounded ends. It reads
                // height because the drawable is sized to the laid-out view.
                cornerRadius = requireView().findViewById<SeekBar>(R.id.colorcontrol_bi_color_slider_color_temperature).height.toFloat()/2
            }
        }

        viewCreated.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Apply the gradient only once the slider has a nonzero width and height.
                if (viewCreated.measuredWidth > 0 && viewCreated.measuredHeight > 0) {
                    // The listener removes itself on the first layout pass that has nonzero size,
                    // so the gradient is built at most once through this path.
                    viewCreated.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // We are going to update the view more, so check that it's attached
                    if (viewCreated.isAttachedToWindow) {
                        val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
                            requireView().findViewById<SeekBar>(R.id.colorcontrol_bi_color_slider_color_temperature).progressDrawable = this
                            requireView().findViewById<SeekBar>(R.id.colorcontrol_bi_color_slider_color_temperature).indeterminateDrawable = this
                            cornerRadius = requireView().findViewById<SeekBar>(R.id.colorcontrol_bi_color_slider_color_temperature).height.toFloat()/2
                        }
                    }
                }
            }
        })
    }

    override fun showRange(left: String, right: String) {
        requireView().findViewById<TextView>(R.id.colorcontrol_bi_color_label_left).text = left
        requireView().findViewById<TextView>(R.id.colorcontrol_bi_color_label_right).text = right
    }

    override fun showTemperatureText(text: String) {
        requireView().findViewById<Button>(R.id.colorcontrol_bi_color_btn_color_temperature).text = text
    }

    override fun setTemperatureValue(value: Double) {
        // This is the inverse of the slider mapping: a value of 0.2346 becomes 234.6, which rounds
        // to progress 235.
        requireView().findViewById<SeekBarThumbWhiteLine>(R.id.colorcontrol_bi_color_slider_color_temperature).progress = (value * 1000).roundToInt()
    }
}
