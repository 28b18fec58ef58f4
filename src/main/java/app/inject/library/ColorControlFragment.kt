/*
 * Hosts the colour-control screen. It inflates the layout, sends button taps to an injected
 * ColorControlListener presenter, and carries out the presenter's display calls: setting texts,
 * showing a name dialog and a snackbar, and swapping the child fragment in colorcontrol_container.
 * The presenter is injected in onViewCreated, so click binding and any callback that uses it must
 * come after that point. onDestroyView detaches the presenter from the view.
 */
package app.inject.library

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.res.ResourceIds
import app.colorcontrol.ColorControlListener
import app.colorcontrol.ColorControlView
import app.di.ColorPickerModule
import app.di.DaggerAppComponent
import app.inject.library.detail.ColorModeFragment
import app.colorcontrol.colortemperature.ColorTemperatureFragment
import app.colorcontrol.effects.EffectsColorModeFragment
import app.inject.library.detail.filter.GenericColorModeFragment
import app.inject.library.detail.sortmap.SourceMatchingColorModeFragment
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.cct.ColorModeCctFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel.GelColorModeFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.hsi.HSIColorModeFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.rgbw.RgbwColorModeFragment
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy.XYColorModeFragment
import com.syrivel.stellar.presentation.ui.common.MessageDialogView
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

class ColorControlFragment : BaseFragment(), ColorControlView {

    /**
     * Set by the Dagger component built in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ColorControlListener

    /**
     * Holds the host context only when that context implements MessageDialogView; otherwise it
     * stays null.
     */
    private var listener: MessageDialogView? = null

    companion object {
        fun newInstance(): ColorControlFragment {
            return ColorControlFragment()
        }
    }

    /**
     * Needs both the view and the injected presenter, which is why onViewCreated calls it after
     * injection. Each button maps to exactly one presenter call. The close button lookup is
     * null-safe; the other three are not.
     */
    private fun bindClickListeners() {
        requireView().findViewById<VectorCompatTextView>(ResourceIds.colorcontrol_color_mode).setOnClickListener {
            presenter.onColorModeClicked()
        }
        requireView().findViewById<VectorCompatTextView>(ResourceIds.colorcontrol_btn_preset).setOnClickListener {
            presenter.onCreatePresetClicked()
        }
        requireView().findViewById<VectorCompatTextView>(ResourceIds.colorcontrol_btn_stop).setOnClickListener {
            presenter.onPresetsClicked()
        }
        (requireView().findViewById<TextView>(ResourceIds.colorcontrol_btn_close))?.setOnClickListener {
            presenter.onSidebarClicked()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MessageDialogView) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_colorcontrol, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs on every view creation rather than in onAttach, so each new view gets a
        // newly built component with this fragment handed to ColorPickerModule.
        DaggerAppComponent.builder()
            .component(Application.component)
            .appModule((ColorPickerModule(this)))
            .build().inject(this)
        bindClickListeners()
    }

    override fun showDeviceName(text: String?) {
        // A null name hides the warning text view and a non-null name shows it; the text is set in
        // both cases.
        requireView().findViewById<TextView>(ResourceIds.colorcontrol_text_warning).setVisible(text != null)
        requireView().findViewById<TextView>(ResourceIds.colorcontrol_text_warning).text = text
    }

    override fun showWarning(info: String?) {
        requireView().findViewById<TextView>(ResourceIds.get_started_info).text = info
    }

    override fun showStatus(suggestedName: String) {
        // Throws NullPointerException if the fragment is no longer attached. The name entered in
        // the dialog goes straight to presenter.createPreset.
        val context = this.context!!
        WidgetDialogs.showNameDialog(context, suggestedName, UiString.PRESET_NAME_HINT.text, UiString.PRESET_CREATE_PRESET.text, onNameChanged = { name ->
            presenter.createPreset(name)
        })
    }

    override fun onLoaded() {
        // The snackbar is anchored to the preset button, so Snackbar finds its parent by walking
        // up from that view.
        Snackbar.make(
            requireView().findViewById<VectorCompatTextView>(ResourceIds.colorcontrol_btn_preset),
            UiString.COLORCONTROL_CREATE_PRESET_SUCCESS.text,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onRetry() {
        // Puts an empty Fragment in place of the current mode panel, which clears the container
        // without removing it.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.colorcontrol_container, Fragment())
            commit()
        }
    }

    override fun showError(text: String) {
        // The error text replaces the label on the colour mode button rather than appearing in a
        // separate view.
        requireView().findViewById<VectorCompatTextView>(ResourceIds.colorcontrol_color_mode).setText(text)
    }

    override fun showLabel(name: String) {
        // Matching is exact and case-sensitive. For example, "RGBX" yields RgbwColorModeFragment,
        // while "rgbx" or any unlisted name falls through to GenericColorModeFragment, so every
        // name produces a panel.
        val fragment: ColorModeFragment = when (name) {
            "CCT" -> ColorModeCctFragment()
            "HSI" -> HSIColorModeFragment()
            "RGBX" -> RgbwColorModeFragment()
            "X,Y Coordinates" -> XYColorModeFragment()
            "Gel" -> GelColorModeFragment()
            "Source Matching"-> SourceMatchingColorModeFragment()
            "Effects" -> EffectsColorModeFragment()
            "Bi-Color" -> ColorTemperatureFragment()
            else -> GenericColorModeFragment()
        }
        // The fade animations are set before replace so that they apply to this replacement.
        childFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).apply {
            replace(R.id.colorcontrol_container, fragment)
            commit()
        }
    }
}
