/*
 * Builds the app settings screen at runtime from a list of parameters and sends each user edit
 * back to the injected presenter. Dagger injection in onViewCreated fills the presenter.
 * showSettings, the AppSettingsView callback, then rebuilds the container and hands each parameter
 * to a row builder. Each builder inflates a layout, binds its fields and attaches a listener. That
 * listener changes the parameter object in place and passes it to presenter.updateSetting. The
 * presenter is detached in onDestroyView, so rows and callbacks only work while the view exists.
 */
package app.inject.profile

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import app.language.UiString
import app.appsettings.AppSettingsPresenter
import app.appsettings.AppSettingsView
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.OptionParameter
import app.scene.model.parameter.Parameter
import app.scene.model.parameter.TextParameter
import app.di.DaggerSettingsComponent
import app.di.SettingsModule2
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatSwitch
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class AppSettingsListFragment : BaseFragment(), AppSettingsView {
    /**
     * Set by the injection in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: AppSettingsPresenter


    private fun addSpinnerSetting(setting: OptionParameter) {
        // Inflating against the container with attachToRoot false gives the row the container's
        // layout params without adding it. The addView at the end adds it, so the row joins the
        // screen only after it is fully bound.
        val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_setting_list, requireView().findViewById(R.id.app_settings_container), false)

        v.findViewById<TextView>(R.id.item_setting_list_header).text = setting.name
        v.findViewById<TextView>(R.id.item_setting_list_description).text = setting.descriptionText
        v.findViewById<AppCompatSpinner>(R.id.item_setting_list_spinner).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, setting.options)
            v.findViewById<AppCompatSpinner>(R.id.item_setting_list_spinner).setSelection(setting.selectedIndex)
            v.findViewById<AppCompatSpinner>(R.id.item_setting_list_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(spinner: AdapterView<*>?, view: View?, index: Int, selectedIndex: Long) {
                    // The position in setting.options becomes the new index, so picking the third
                    // entry stores 2.
                    setting.selectedIndex = index
                    presenter.updateSetting(setting)
                }

                override fun onNothingSelected(spinner: AdapterView<*>?) {

                }


            }
        }

        requireView().findViewById<LinearLayout>(R.id.app_settings_container).addView(v)
    }

    private fun addEditTextSetting(setting: TextParameter) {
        val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_setting_string, requireView().findViewById(R.id.app_settings_container), false)
        // The stored value is written before the TextWatcher is attached, so filling the field
        // does not send an update to the presenter.
        v.findViewById<TextInputEditText>(R.id.item_setting_edit_text).setText(setting.value)
        v.findViewById<TextInputEditText>(R.id.item_setting_edit_text).setHintTextColor(Color.WHITE)
        v.findViewById<TextInputEditText>(R.id.item_setting_edit_text).setTextColor(Color.WHITE)
        v.findViewById<TextView>(R.id.item_setting_edit_text_description).apply {
            this.text=setting.descriptionText
            this.setDisplayed(true)
        }
        v.findViewById<TextInputLayout>(R.id.item_setting_edit_input_layout).apply {
            this.hint=setting.name
        }


        v.findViewById<TextInputEditText>(R.id.item_setting_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (setting.editable) {
                    // the value must be an IP address
                    if (s == null || !Patterns.IP_ADDRESS.matcher(s).matches()) {
                        v.findViewById<TextInputLayout>(R.id.item_setting_edit_input_layout).error = UiString.INVALID.text + " " + setting.name
                        return
                    } else {
                        v.findViewById<TextInputLayout>(R.id.item_setting_edit_input_layout).error = null
                    }
                }
                // The parameter object passed to showSettings is changed in place, then handed to
                // the presenter.
                setting.value = s.toString()
                presenter.updateSetting(setting)
            }


        })

        requireView().findViewById<LinearLayout>(R.id.app_settings_container).addView(v)
    }

    private fun addBoolSetting(setting: BooleanParameter) {
        val v = LayoutInflater.from(requireContext()).inflate(R.layout.item_setting_bool, requireView().findViewById(R.id.app_settings_container), false)

        v.findViewById<TextView>(R.id.item_setting_bool_text_header).text = setting.name
        v.findViewById<TextView>(R.id.item_setting_bool_text_description).text = setting.descriptionText
        v.findViewById<CustomAppCompatSwitch>(R.id.item_setting_bool_switch).apply {
            isChecked = setting.value
            isEnabled = setting.enabled
            setExtendedCheckedListener { _, isChecked, isTriggered ->
                if (isTriggered) {
                    setting.value = isChecked
                    presenter.updateSetting(setting)
                }

            }
        }

        requireView().findViewById<LinearLayout>(R.id.app_settings_container).addView(v)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_app_settings, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here ties the presenter to the view's lifetime, since every row listener calls
        // the presenter and the rows go away with the view.
        presenter.detachView()
    }

    override fun showSettings(settings: List<Parameter>) {
        //populate the list

        requireView().findViewById<LinearLayout>(R.id.app_settings_container).removeAllViews()
        // Clearing the container first means a repeated call replaces the rows instead of adding
        // to them. Rows are chosen by runtime type in list order: [BooleanParameter,
        // TextParameter, OptionParameter] gives a switch, a text field and a spinner, in that
        // order. A Parameter of any other type gets no row.
        settings.forEach {
            if (it is BooleanParameter) {
                addBoolSetting(it)
            } else
            if (it is TextParameter) {
                addEditTextSetting(it)
            } else
            if (it is OptionParameter) {
                addSpinnerSetting(it)
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection runs once the view exists and passes this fragment to SettingsModule2, so the
        // presenter is usable only from here on. showSettings and the row builders call
        // requireView, which throws before onViewCreated or after onDestroyView.
        DaggerSettingsComponent.builder().appComponent(Application.component).settingsModule(SettingsModule2(this)).build().inject(this)

    }

    companion object {
        fun newInstance(): AppSettingsListFragment = AppSettingsListFragment()
    }

}
