/*
 * Hosts the hue/saturation color mode. It injects its presenter, inflates the wheel and control
 * layouts into the base fragment's containers, and relays events both ways. Wheel touches go to
 * presenter.updateHueAndSaturation, and the hue and saturation buttons ask the presenter to
 * observe those values. The presenter calls back setHueAndSaturation, setHueLabel and
 * setSaturationLabel to move the wheel thumb and relabel the buttons.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.hsi

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.di.DaggerHsiColorModeComponent
import app.di.HsiColorModeModule
import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.huesaturation.HueSaturationPresenter
import app.colorcontrol.huesaturation.HueSaturationView
import app.inject.library.detail.ColorModeFragment
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import javax.inject.Inject

class HSIColorModeFragment : ColorModeFragment(), HueSaturationView {


    //region Injected objects

    @Inject
    override lateinit var presenter: HueSaturationPresenter

    //endregion


    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached only after the view is gone. Any callback still arriving finds
        // view null, and the safe calls below make it do nothing.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // The presenter stays unset until this call. Reading it earlier, for example from an
        // overridden base-class hook, throws UninitializedPropertyAccessException.
        DaggerHsiColorModeComponent.builder()
                .appComponent(Application.component)
                .hsiColorModeModule(HsiColorModeModule(this))
                .build().inject(this)


        // attachToRoot is true, so each partial layout is added into the FrameLayout that the base
        // fragment's layout provides.
        layoutInflater.inflate(R.layout.partial_color_mode_hsi_main, requireView().findViewById<FrameLayout>(R.id.color_mode_main), true)
        layoutInflater.inflate(R.layout.partial_color_mode_hsi_controls, requireView().findViewById<FrameLayout>(R.id.color_mode_controls), true)


        // The wheel reports hue and saturation as 0–1 fractions, and they are forwarded unchanged.
        requireView().findViewById<HSIColorModeColorWheel>(R.id.colorcontrol_hsi_color_wheel).setListener(object:  HSIColorModeColorWheel.OnColorChangedListener {
            override fun onColorChanged(hue: Double, saturation: Double) {
                presenter.updateHueAndSaturation(hue, saturation)
            }
        })

        requireView().findViewById<Button>(R.id.colorcontrol_hsi_btn_hue)?.setOnClickListener {
            presenter.observeHue()
        }

        requireView().findViewById<Button>(R.id.colorcontrol_hsi_btn_saturation)?.setOnClickListener {
            presenter.observeSaturation()
        }

    }

    override fun setHueAndSaturation(hue: Double, saturation: Double) {
        // The view is looked up each time rather than cached. A presenter update that arrives
        // before inflation or after destruction is silently dropped.
        view?.findViewById<HSIColorModeColorWheel>(R.id.colorcontrol_hsi_color_wheel)?.moveThumbTo(hue, saturation)
    }

    override fun setSaturationLabel(value: String) {
        view?.findViewById<Button>(R.id.colorcontrol_hsi_btn_saturation)?.text = value
    }

    override fun setHueLabel(value: String) {
        view?.findViewById<Button>(R.id.colorcontrol_hsi_btn_hue)?.text = value
    }
}
