/*
 * Shows an effects picker together with the selected effect's parameter controls, driven by an
 * EffectsPresenter. onViewCreated inflates the effects layouts, injects the presenter with a
 * tablet flag, and lays the list out as one horizontal row on tablets or a two-column grid on
 * phones. The presenter calls showEffects, showSummary, showColorUpdates and setVisible. A tapped
 * row comes back through the adapter to onEffectSelected and then to selectEffect. A parameter
 * view built by ParameterViewFactory reports changes to updateParameter. On phones, back closes an
 * open effects list.
 */
package app.colorcontrol.effects

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.color.effects.presenter.EffectsPresenter
import app.color.effects.presenter.EffectsView
import app.colorcontrol.colormode.TemperatureListener
import app.di.ColorModeModule2
import app.di.AppComponentImpl2
import app.encoding.ParameterViewFactory
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureRangeControl
import app.inject.library.detail.ColorModeFragment
import app.ui.model.UIParameter
import app.ui.model.UiNamedIcon
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.BackPressHandler
import com.syrivel.stellar.presentation.ui.common.helpers.isDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import javax.inject.Inject

class EffectsColorModeFragment : ColorModeFragment(), EffectsView, EffectsColorModeAdapter.EffectSelectionListener, BackPressHandler {

    @Inject
    override lateinit var presenter: EffectsPresenter
    private val effectsRenderer = ParameterViewFactory()


    /**
     * Shows or hides the list and the mode name together. The name view may be absent from the
     * layout, which the safe call tolerates.
     */
    override fun setVisible(isVisible: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.colorcontrol_effects_list).setDisplayed(isVisible)
        requireView().findViewById<View>(R.id.color_mode_name)?.setDisplayed(isVisible)
    }

    override fun showColorUpdates(parameters: List<UIParameter>) {
        // Both containers are cleared before rebuilding, so repeated updates replace the controls
        // instead of adding to them.
        requireView().findViewById<LinearLayout>(R.id.color_mode_effect_options).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.color_mode_effects_controls).removeAllViews()

        parameters.forEach { addParameterViews(it) }
    }

    private fun addParameterViews(uiParameter: UIParameter) {
        // The callback passes each changed value from a generated view straight to the presenter.
        effectsRenderer.createViews(context!!, true, uiParameter.parameter, uiParameter.showCurrentValue) {
            presenter.updateParameter(it)
        }.forEach {
            // Range controls go into the controls container, and choice settings go into the
            // options container.
            when (uiParameter.parameter) {
                is FixtureRangeControl -> requireView().findViewById<LinearLayout>(R.id.color_mode_effects_controls)
                is ChoiceSetting-> requireView().findViewById<LinearLayout>(R.id.color_mode_effect_options)
            }.addView(it)
        }
    }

    override fun showSummary(text: String, effectIconName: String?) {
        // Each step goes through view? or context?, so a call that arrives after the view is
        // destroyed does nothing instead of throwing.
        view?.findViewById<TextView>(R.id.color_mode_current_effect_title)?.run { this.text = text }
        context?.let { context ->
            if (effectIconName != null) {
                view?.findViewById<ImageView>(R.id.color_mode_current_effect_icon)?.run {
                    setImageResource(context.resources.getIdentifier(effectIconName, "drawable", context.packageName))
                }
            }
        }
        // A null icon name hides the icon view, even when an earlier call had set an image.
        view?.findViewById<ImageView>(R.id.color_mode_current_effect_icon)?.run {
            setDisplayed(effectIconName != null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onEffectSelected(selectedEffect: UiNamedIcon) {
        presenter.selectEffect(selectedEffect)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutInflater.inflate(R.layout.partial_color_mode_effects_main, requireView().findViewById<FrameLayout>(R.id.color_mode_main), true)
        layoutInflater.inflate(R.layout.partial_color_mode_effects_controls, requireView().findViewById<FrameLayout>(R.id.color_mode_controls), true)
        // The presenter is injected before the list is set up and before the selector listener is
        // attached, because that listener calls presenter.show().
        AppComponentImpl2.builder()
                .dependencies(Application.component)
                .module(ColorModeModule2(this, resources.getBoolean(R.bool.isTablet)))
                .build()
                .inject(this)
        requireView().findViewById<RecyclerView>(R.id.colorcontrol_effects_list).apply {
            layoutManager = if (resources.getBoolean(R.bool.isTablet)) {
                LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                )
            } else {
                GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            }
        }

        // The selector exists only in some layouts, so the safe call skips it where it is missing.
        requireView().findViewById<LinearLayout>(R.id.effects_selector)?.setOnClickListener { presenter.show() }
    }

    override fun showEffects(effects: List<UiNamedIcon>) {
        // The first call creates the adapter, and later calls reuse it. toMutableList gives the
        // adapter its own copy of the list.
        if (requireView().findViewById<RecyclerView>(R.id.colorcontrol_effects_list).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.colorcontrol_effects_list).adapter = EffectsColorModeAdapter(effects.toMutableList(), this)
        } else {
            (requireView().findViewById<RecyclerView>(R.id.colorcontrol_effects_list)
                    .adapter as EffectsColorModeAdapter)
                    .setEffects(effects.toMutableList())
        }
    }

    override fun consumeBackPress(): Boolean {
        // The list is treated as a closable overlay only on phones. Returning false leaves back
        // handling to the caller.
        if (!resources.getBoolean(R.bool.isTablet) && requireView().findViewById<RecyclerView>(R.id.colorcontrol_effects_list).isDisplayed()) {
            presenter.hide()
            return true
        }
        return false
    }
}
