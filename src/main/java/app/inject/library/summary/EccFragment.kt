/*
 * Shows one slider per UIParameter that the presenter passes to showFixtures, each bound to a
 * FixtureRangeControl, in a shared container. Moving a slider writes the new value into that
 * control and then reports the control to the presenter; the reset button resets every slider in
 * the container. Dependencies are injected in onViewCreated, after which the icon and the ECC
 * button both call the presenter's navigation, and the ECC button's icon and text are tinted with
 * the active colour. onDestroyView detaches the presenter from this view.
 */
package app.inject.library.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.di.DaggerColorControllableComponent
import app.di.ColorControllableModule
import app.fixture.model.FixtureRangeControl
import app.colorcontrol.ecc.ECCPresenter
import app.colorcontrol.ecc.FixtureListView
import app.ui.model.UIParameter
import app.res.ResourceIds
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.ColoredSliderLayout
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import javax.inject.Inject

class EccFragment : BaseFragment(), FixtureListView {

    @Inject
    lateinit var presenter: ECCPresenter

    /**
     * Walks the children of eccContainer and resets only those that are ColoredSliderLayouts, so
     * any other child is left untouched.
     */
    private fun clearSliders() {
        for (i in 0..requireView().findViewById<LinearLayout>(
            ResourceIds.eccContainer
        ).childCount) {
            val view = requireView().findViewById<LinearLayout>(
                ResourceIds.eccContainer
            ).getChildAt(i)
            if (view is ColoredSliderLayout) {
                view.resetValue()
            }
        }
    }

    /**
     * Appends a slider to eccContainer. The parameter must be a FixtureRangeControl, otherwise the
     * casts throw ClassCastException.
     */
    private fun addSlider(g: UIParameter) {
        // Each slider takes its content width and fills the container's height.
        val colorControlDimView = ColoredSliderLayout(
            requireContext()
        )
        colorControlDimView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The slider is bound to the same control object the listener writes into, so the control
        // already holds the new value when the presenter is told.
        colorControlDimView.bind(
            g.parameter as FixtureRangeControl, false,
            label = g.parameter.label, showCurrentValue = g.showCurrentValue
        )
        colorControlDimView.setOnValueChangedListener { d ->
            (g.parameter as FixtureRangeControl).value = d
            presenter.onParameterChanged(g.parameter as FixtureRangeControl)
        }
        requireView().findViewById<LinearLayout>(
            ResourceIds.eccContainer
        ).addView(colorControlDimView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_ecc, container, false)

    /**
     * Paired with the injection in onViewCreated; the presenter is detached once the view goes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Sliders are appended, not replaced: calling this again adds more without removing the
     * existing ones.
     */
    override fun showFixtures(uiParameters: List<UIParameter>) {
        for (g in uiParameters) {
            addSlider(g)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here rather than in onCreateView, so presenter is usable only from
        // this point; the click listeners below are set after it.
        val builder = DaggerColorControllableComponent.builder()
        builder.component(Application.component)
        builder.colorControllableModule(
            ColorControllableModule(
                this
            )
        )
        val colorControllableComponent = builder.build()
        colorControllableComponent.inject(this)
        requireView().findViewById<ImageView>(ResourceIds.eccIcon).setOnClickListener { presenter.navigateToEcc() }
        requireView().findViewById<Button>(ResourceIds.eccResetButton).setOnClickListener { clearSliders() }
        requireView().findViewById<VectorCompatTextView>(
            ResourceIds.eccButtonEcc
        ).setOnClickListener { presenter.navigateToEcc() }
        this.showFixtures(arrayListOf())
        val view1 = requireView().findViewById<VectorCompatTextView>(
            ResourceIds.eccButtonEcc
        )
        // Takes the first non-null compound drawable in start, top, end, bottom order; first
        // throws NoSuchElementException if the button has none.
        val drawable = view1.compoundDrawables.first { it != null }
        DrawableCompat.setTint(
            drawable,
            ContextCompat.getColor(
                requireContext(),
                R.color.icon_active
            )
        )
        requireView().findViewById<VectorCompatTextView>(ResourceIds.eccButtonEcc)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.icon_active))
    }

    companion object {
        fun create(): EccFragment = EccFragment()
    }
}
