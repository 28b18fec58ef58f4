/*
 * Builds the Android views that edit one fixture channel and writes each user change back into
 * that channel before passing it to onParameterUpdate. createViews chooses the control from the
 * channel's type. A ChoiceSetting gets one button when cyclic, a dropdown when it has more than
 * three options and a button group otherwise, followed by a square spacer. A FixtureRangeControl
 * gets a ColoredSliderLayout. The caller receives a flat list of views to place in its own
 * container. The factory keeps no state, and each control holds only the channel object it was
 * built for.
 */
package app.encoding

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.widget.ColoredSliderLayout

class ParameterViewFactory {

    @SuppressLint("ClickableViewAccessibility")
    private fun createSingleButton(
        context: Context,
        parameter: ChoiceSetting,
        onParameterUpdate: (FixtureChannel) -> Unit
    ): List<View> {

        // The button is a fresh sidebar button, and it shows no selected state.
        val button = createSidebarButton(context)

        button.text = parameter.label
        button.setOnClickListener {
            // Every click sets index 1 and reports the channel again, however many times the
            // button is pressed.
            parameter.selectedIndex = 1

            onParameterUpdate(parameter)
        }
        return listOf(button)
    }

    private fun createSidebarButton(context: Context): Button {
        // Inflating with a null root drops the layout params from XML, so this method sets width
        // and margins itself.
        val button = LayoutInflater
            .from(context)
            .inflate(R.layout.view_sidebar_button, null)
            .findViewById<Button>(R.id.sidebar_button)

        val buttonWidth =
            context.resources.getDimensionPixelSize(R.dimen.color_control_sidebar_button_width)

        val buttonHeightMargin =
            DimensionUtils.dpToPx(
                context,
                context.resources.getDimension(R.dimen.color_control_sidebar_button_vertical_margin).toInt()
            )

        val buttonWidthMargin =
            DimensionUtils.dpToPx(
                context,
                context.resources.getDimension(R.dimen.color_control_sidebar_button_horizontal_margin).toInt()
            )

        // The width is fixed from resources, the height wraps the text, and margins sit left,
        // right and below.
        button.layoutParams = LinearLayout.LayoutParams(
            buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        (button.layoutParams as LinearLayout.LayoutParams)
            .setMargins(buttonWidthMargin, 0, buttonWidthMargin, buttonHeightMargin)

        return button
    }

    private fun createButtonGroup(
        context: Context,
        parameter: ChoiceSetting,
        showCurrentValue: Boolean,
        onParameterUpdate: (FixtureChannel) -> Unit
    ): List<Button> {

        val buttons = ArrayList<Button>(parameter.options.size)

        parameter.options.forEach {

            val button = createSidebarButton(context)
            button.text = it.name
            // A button starts active only when current values are shown and its option equals the
            // channel's selectedOption.
            button.background =
                if (showCurrentValue && parameter.selectedOption == it)
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.default_button_active
                    )
                else
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.default_button
                    )

            buttons.add(button)
        }

        // Each listener is attached after every button exists, so a click can reset the whole
        // group and mark only the clicked button active.
        buttons.forEach { button ->
            button.setOnClickListener {
                buttons.forEach {
                    it.background = if (it == button)
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.default_button_active
                        )
                    else
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.default_button
                        )
                }

                // The index is found by matching option names against the clicked button's text,
                // so the first option with that name wins.
                parameter.selectedIndex = parameter.options.indexOfFirst { it.name == button.text }
                onParameterUpdate(parameter)
            }
        }

        return buttons
    }

    private fun createDropDown(
        context: Context,
        widthMatchParent: Boolean,
        parameter: ChoiceSetting,
        showCurrentValue: Boolean,
        onParameterUpdate: (FixtureChannel) -> Unit
    ): List<View> {
        val textView = TextView(context)
        val paddingHorizontal =
            context.resources.getDimensionPixelSize(R.dimen.color_control_drop_down_label_horizontal_padding)
        textView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        // The label is a padded TextView placed before the dropdown.
        textView.text = UiString.DROPDOWN_LABEL.formatArg(parameter.label)

        val spinnerContainer = FrameLayout(context)
        // The container width follows widthMatchParent, and its height is a fixed dimension
        // resource.
        spinnerContainer.layoutParams = LinearLayout.LayoutParams(
            if (widthMatchParent)
                ViewGroup.LayoutParams.MATCH_PARENT
            else
                ViewGroup.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelSize(R.dimen.color_control_drop_down_height)
        )
        spinnerContainer.background =
            ContextCompat.getDrawable(context, R.drawable.parameter_dropdown)

        val spinner = AppCompatSpinner(context)
        spinner.setPopupBackgroundResource(R.color.colorBackgroundDialogDark)

        val spinnerAdapter =
            ArrayAdapter(
                context, android.R.layout.simple_spinner_dropdown_item,
                parameter.options.map { it.name }
            )

        spinner.adapter = spinnerAdapter

        // When no current value is shown, a "no value" entry is added at the end and selected. For
        // example, with 5 options the adapter holds 6 entries and position 5 is selected.
        if (!showCurrentValue) {
            spinnerAdapter.add(UiString.PARAMETER_NO_VALUE.text)
            spinner.setSelection(spinnerAdapter.count - 1)
        } else {
            // The spinner starts on the channel's own index, so its initial callback matches
            // selectedIndex and is ignored below.
            spinner.setSelection(parameter.selectedIndex)
        }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Starts true when a real value is already shown, so the placeholder logic applies
            // only when showCurrentValue is false.
            private var hasSelected = showCurrentValue

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // Once a real value has been chosen, the callback reports only when the position
            // differs from the stored index, which filters out the spinner's own repeat callbacks.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Until a real option is picked, the trailing "no value" entry is ignored
                if (!hasSelected && position < parameter.options.size
                    || hasSelected && parameter.selectedIndex != position
                ) {

                    // The placeholder is the last entry, so removing it leaves every real option
                    // at the same position. With 5 options, picking 2 stores index 2.
                    spinnerAdapter.remove(UiString.PARAMETER_NO_VALUE.text)
                    hasSelected = true

                    parameter.selectedIndex = position
                    onParameterUpdate(parameter)
                }
            }
        }

        spinnerContainer.addView(spinner)

        return listOf(textView, spinnerContainer)
    }

    private fun createParameterViews(
        context: Context,
        widthMatchParent: Boolean,
        parameter: ChoiceSetting,
        showCurrentValue: Boolean,
        onParameterUpdate: (FixtureChannel) -> Unit
    ): List<View> {
        // The cyclic check comes first, so a cyclic setting always gets the single button whatever
        // its option count. Otherwise 3 options give buttons and 4 give a dropdown.
        return if (parameter.isCyclic) {
            createSingleButton(context, parameter, onParameterUpdate)
        } else {
            if (parameter.options.size > 3) {
                createDropDown(context, widthMatchParent, parameter, showCurrentValue, onParameterUpdate)
            } else {
                createButtonGroup(context, parameter, showCurrentValue, onParameterUpdate)
            }
        }
    }

    private fun createSlider(
        context: Context,
        parameter: FixtureRangeControl,
        showCurrentValue: Boolean,
        onParameterUpdate: (FixtureChannel) -> Unit
    ): List<View> {
        val slider = ColoredSliderLayout(context)

        // The slider wraps its width and fills the parent's height.
        slider.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        slider.bind(
            parameter,
            label = parameter.displayName,
            showCurrentValue = showCurrentValue
        )

        // The new value is stored on the channel before the callback, so the listener sees the
        // updated channel.
        slider.setOnValueChangedListener { value ->
            parameter.value = value
            onParameterUpdate(parameter)
        }

        return listOf(slider)
    }

    fun createViews(
        context: Context,
        widthMatchParent: Boolean,
        parameter: FixtureChannel,
        showCurrentValue: Boolean,
        onParameterUpdate: (FixtureChannel) -> Unit
    ): List<View> {

        // Choice controls get a trailing square Space sized by the list spacing resource, and
        // sliders get none.
        return if (parameter is ChoiceSetting) {
            createParameterViews(context, widthMatchParent, parameter, showCurrentValue, onParameterUpdate)
                .toMutableList()
                .apply {
                    add(Space(context).also {
                        it.layoutParams = LinearLayout.LayoutParams(
                            context.resources.getDimensionPixelSize(R.dimen.color_control_list_parameter_spacing),
                            context.resources.getDimensionPixelSize(R.dimen.color_control_list_parameter_spacing)
                        )
                    })
                }
        } else if (parameter is FixtureRangeControl) {
            createSlider(context, parameter, showCurrentValue, onParameterUpdate)
        } else {
            // Any FixtureChannel that is neither a ChoiceSetting nor a FixtureRangeControl is
            // rejected here.
            throw IllegalArgumentException()
        }
    }
}
