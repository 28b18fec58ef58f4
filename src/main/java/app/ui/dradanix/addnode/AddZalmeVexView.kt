/*
 * Presents the manual node entry form and renders whatever the injected DevicePresenter sends
 * back. After the view is created, a Dagger component built with this fragment injects the
 * presenter. Each search field's edits, the refresh button and each port row's controls are then
 * forwarded to it. The presenter answers through the DeviceListView callbacks, which set field
 * hints, errors and values, rebuild the port rows and toggle the shared Add button.
 */
package app.ui.dradanix.addnode

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.di.ZalmeVexModule
import app.di.DaggerZalmeVexComponent
import app.encoding.addAfterTextChangedListener
import app.language.UiString
import app.network.DeviceListView
import app.network.DevicePresenter
import app.network.SearchType
import app.ui.model.UIPort
import colormodes.dialog.DialogButton
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.google.android.material.textfield.TextInputLayout
import fixture.dialog.DismissListener
import kotlinx.android.synthetic.main.fragment_add_art_net_node_manually.*
import kotlinx.android.synthetic.main.item_port.view.*
import kotlinx.android.synthetic.main.item_setting_edit.view.*
import javax.inject.Inject

class AddZalmeVexView : BaseFragment(), DeviceListView {

    @Inject
    lateinit var presenter: DevicePresenter

    /**
     * Starts disabled, and only setScanning changes it. The dialog uses this same instance as its
     * positive button.
     */
    val addButton: DialogButton = DialogButton(text = UiString.ADD.text, enabled = false, action = ::onAddButtonClicked)

    override fun showFieldError(input: SearchType, label: String) {
        val view = getInputLayoutForInput(input)
        val inputLayoutName: TextInputLayout = view.item_setting_edit_input_layout
        inputLayoutName.hint = label
    }

    override fun showFieldHint(input: SearchType, error: String?) {
        val view = getInputLayoutForInput(input)
        val inputLayoutName: TextInputLayout = view.item_setting_edit_input_layout
        // Error display is switched on only for a non-null message, so passing null clears any
        // earlier error.
        inputLayoutName.isErrorEnabled = error != null
        inputLayoutName.error = error
    }

    override fun showFieldValue(input: SearchType, text: String?) {
        getInputLayoutForInput(input).item_setting_edit_text.setText(text)
    }

    override fun setScanning(enabled: Boolean) {
        addButton.enabled = enabled
    }

    override fun close() {
        // Notifies only when the hosting fragment implements DismissListener; otherwise close has
        // no effect.
        if (parentFragment is DismissListener) {
            (parentFragment as DismissListener).onDismiss()
        }
    }

    override fun showDevices(ports: List<UIPort>) {
        // Clears earlier rows first, so each call shows exactly the ports given, and an empty list
        // leaves the container empty.
        addNodeContainer.removeAllViews()
        ports.forEach {
            val portView = layoutInflater.inflate(R.layout.item_port, null)

            val port: TextView = portView.number
            port.text = UiString.PORT_NUMBER.formatArg(it.number)

            portView.universe_input_layout.isHintAnimationEnabled = false
            portView.universe.setText(it.universe)
            // Each edit writes the new universe into the UIPort object itself, reports that port
            // through onDeviceLongPressed, and then rebinds the row so the address and universe
            // error reflect the updated port.
            portView.universe.addAfterTextChangedListener { universe ->
                it.universe = universe
                presenter.onDeviceLongPressed(device = it)
                bindPort(portView, it)
            }

            portView.port_address_input_layout.isHintAnimationEnabled = false
            bindPort(portView, it)

            portView.select.setOnClickListener { _ ->
                presenter.onDeviceSelected(device = it)
            }

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Converts a 16 dp bottom margin to pixels for the current screen density, spacing the
            // rows apart.
            layoutParams.bottomMargin = DimensionUtils.dpToPx(requireContext(), 16)
            portView.layoutParams = layoutParams

            addNodeContainer.addView(portView)
        }
    }

    /**
     * Sets only the address text and the universe error, not the universe text. Because of this,
     * calling it from the universe field's own text listener does not fire that listener again.
     */
    private fun bindPort(portView: View, port: UIPort) {
        portView.inputAddress.setText(port.address)

        val errorEnabled = port.universeError != null
        portView.universe_input_layout.isErrorEnabled = errorEnabled
        portView.universe_input_layout.error = port.universeError
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_art_net_node_manually, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is injected here, so nothing may use it before onViewCreated runs. The
        // module is constructed with this fragment.
        val component = DaggerZalmeVexComponent.builder()
            .appComponent(Application.component)
            .zalmeVexModule(ZalmeVexModule(this))
            .build()
        component.inject(this)

        // Attaches a listener to the field for every SearchType, so each edit passes that field's
        // type and current text to the presenter.
        SearchType.values().forEach {
            getInputLayoutForInput(it).item_setting_edit_text.addAfterTextChangedListener { text -> presenter.onFieldChanged(type = it, text = text) }
        }
        // Only NET and SUB_NET are limited to numeric input; NAME and IP keep the input type from
        // their layout.
        getInputLayoutForInput(SearchType.NET).item_setting_edit_text.inputType = InputType.TYPE_CLASS_NUMBER
        getInputLayoutForInput(SearchType.SUB_NET).item_setting_edit_text.inputType = InputType.TYPE_CLASS_NUMBER

        refresh.setOnClickListener {
            presenter.onRefresh()
        }
    }

    private fun getInputLayoutForInput(input: SearchType): View {
        return when (input) {
            SearchType.NAME -> input_name
            SearchType.IP -> input_ip
            SearchType.NET -> input_net
            SearchType.SUB_NET -> input_sub_net
        }
    }

    /**
     * Add submits nothing itself and only calls the presenter's onBack.
     */
    private fun onAddButtonClicked() {
        presenter.onBack()
    }
}
