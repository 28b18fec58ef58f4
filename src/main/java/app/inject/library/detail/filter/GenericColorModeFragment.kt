/*
 * Builds the generic color-mode screen from a list of UI parameters and sends user edits back to
 * the injected presenter. onViewCreated inflates the main and controls partial layouts into the
 * base fragment's containers, then injects the presenter. showParameters clears both parameter
 * containers and adds controls for each parameter. The view callbacks send choice and range edits
 * to the presenter, which is detached in onDestroyView.
 */
package app.inject.library.detail.filter

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.colorcontrol.parameters.ColorParameterView
import app.colorcontrol.parameters.ParameterView
import app.di.ColorModeModule
import app.di.DaggerColorModeGenericComponent
import app.encoding.ParameterViewFactory
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureRangeControl
import app.inject.library.detail.ColorModeFragment
import app.res.ResourceIds
import app.ui.model.UIParameter
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import javax.inject.Inject

class GenericColorModeFragment : ColorModeFragment(), ColorParameterView {

    /**
     * Set by the Dagger injection in onViewCreated; because it is lateinit, reading it before that
     * point throws.
     */
    @Inject
    override lateinit var presenter: ParameterView

    private val viewFactory = ParameterViewFactory()


    private fun addParameter(uiParameter: UIParameter) {
        // Returns without adding anything when the fragment has no context, for example once it is
        // detached.
        val context = context ?: return
        // The callback dispatches on the runtime type of the changed setting. A ChoiceSetting
        // sends its label and selected value to setListValue, a FixtureRangeControl sends its
        // label and value to setRangeValue, and any other type is ignored.
        val views = viewFactory.createViews(context, false, uiParameter.parameter, uiParameter.showCurrentValue) { choiceSetting ->
            when (choiceSetting) {
                is ChoiceSetting -> presenter.setListValue(choiceSetting.label, choiceSetting.selectedValue)
                is FixtureRangeControl -> presenter.setRangeValue(choiceSetting.label, choiceSetting.value)
            }
        }
        if (views.size == 1) {
            val parameter = uiParameter.parameter
            // Cyclic choice settings get their own container
            if (parameter is ChoiceSetting && parameter.isCyclic) {
                requireView().findViewById<LinearLayout>(ResourceIds.cyclicParametersLayout).addView(views.single())
            } else {
                requireView().findViewById<LinearLayout>(ResourceIds.parametersLayout).addView(views.single())
            }
        } else {
            // Several views for one parameter are stacked in a vertical column that is
            // wrap-content wide, full height and centered vertically. The column goes into the
            // regular parameters layout even for a cyclic parameter. A list of zero views also
            // takes this branch and adds an empty column.
            val layout = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL
            }
            views.forEach(layout::addView)
            requireView().findViewById<LinearLayout>(ResourceIds.parametersLayout).addView(layout)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun showParameters(parameters: List<UIParameter>) {
        // Both containers are cleared first, so repeated calls replace the previous controls
        // instead of appending to them.
        requireView().findViewById<LinearLayout>(ResourceIds.parametersLayout).removeAllViews()
        requireView().findViewById<LinearLayout>(ResourceIds.cyclicParametersLayout).removeAllViews()
        parameters.forEach(this::addParameter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The partial layouts supply the parameter containers that showParameters and addParameter
        // later look up with findViewById.
        layoutInflater.inflate(R.layout.partial_color_mode_generic_main, requireView().findViewById<FrameLayout>(ResourceIds.colorModeMainContainer), true)
        layoutInflater.inflate(R.layout.partial_color_mode_generic_controls, requireView().findViewById<FrameLayout>(ResourceIds.colorModeControlsContainer), true)

        // ColorModeModule receives this fragment, and injection fills presenter. Only after this
        // step may presenter be used.
        DaggerColorModeGenericComponent.builder()
                .component(Application.component)
                .colorModeModule(ColorModeModule(this))
                .build()
                .inject(this)
    }

}
