/*
 * Shows one master intensity slider. The presenter is injected in onViewCreated and calls
 * showMasterIntensity, which binds the slider to a newly built 0–100 percent model on every call.
 * Slider changes go back to the presenter, and the presenter is detached in onDestroyView.
 */
package app.inject.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.di.DaggerMasterIntensityComponent
import app.di.MasterIntensityModule
import app.fixture.model.FixtureRangeControl
import app.fixture.model.HsvColor
import app.fixture.model.ParameterKey
import app.fixture.util.BytesCodec
import app.language.UiString
import app.res.ResourceIds
import app.ui.intensity.MasterIntensityPresenter
import app.ui.intensity.MasterIntensityView
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.widget.ColoredSliderLayout
import javax.inject.Inject

class MasterIntensityFragment :
    Fragment(),
    MasterIntensityView {

    // Components
    @Inject
    internal lateinit var presenter: MasterIntensityPresenter

    @Inject
    lateinit var stringUtil: BytesCodec

    /**
     * A new range model is built on each call, from 0 to 100 with the unit "%" and one decimal,
     * holding the given dimmer value and the injected stringUtil.
     */
    private fun buildSliderModel(dimmer: Double): FixtureRangeControl {
        return FixtureRangeControl(
            key = ParameterKey("", "", null, null),
            value = dimmer,
            readOnly = false,
            minValue = 0.0,
            maxValue = 100.0,
            unit = "%",
            decimals = 1,
            signed = false,
            name = "#000000",
            text = "#ffffff",
            defaultValue = 1.0,
            readOnly2 = false,
            hidden = true,
            shortLabel = "I",
            stringUtil = stringUtil
        )
    }

    // MasterIntensityView implementation
    override fun showMasterIntensity(dimmer: Double) {
        requireView().findViewById<ColoredSliderLayout>(ResourceIds.master_intensity_slider).apply {
            bind(
                parameter = buildSliderModel(dimmer),
                label = UiString.COLORCONTROL_MASTER_INTENSITY.text,
                showValueButton = true
            )
            // Each value the slider reports is forwarded unchanged to the presenter.
            setOnValueChangedListener { newValue -> presenter.onMasterIntensityChanged(newValue) }
            setHSVColor(HsvColor(0.0, 0.0, 1.0)) // 1 = WHITE
        }
    }

    // Android fragment life cycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_master_intensity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens after the view exists, because showMasterIntensity relies on
        // requireView.
        DaggerMasterIntensityComponent
            .builder()
            .component(Application.component)
            .module(MasterIntensityModule(this))
            .build()
            .inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter once the view is torn down, after super runs.
        presenter.detach()
    }

    companion object Factory {
        /**
         * The fragment takes no arguments.
         */
        fun create(): MasterIntensityFragment =
            MasterIntensityFragment()
    }
}
