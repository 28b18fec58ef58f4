/*
 * A Material dialog that lets the user type a number for a FixtureRangeControl and passes the
 * parsed Double to onValueConfirmed. The views are filled and the listeners bound in show(), after
 * super.show() has created the dialog, while onCreate only sizes the window. Each keystroke parses
 * the text and checks it against minValue and maxValue, which toggles the enter button and the
 * error hint. The DONE key, the enter button and reset all go through parseAndConfirm, which
 * closes the dialog.
 */
package com.syrivel.stellar.presentation.ui.common.widget.dialogs

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.fixture.model.FixtureRangeControl
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Locale

class ValueRangeDialog(
    builder: MaterialDialog.Builder,
    private val rangeParameter: FixtureRangeControl,
    private val onValueConfirmed: (Double) -> Unit
) : MaterialDialog(builder) {

    /**
     * Text that does not parse as a Double skips the callback, but the dialog is still dismissed
     * either way.
     */
    private fun parseAndConfirm() {
        val input = customView!!.findViewById<TextInputEditText>(R.id.create_value_selection_edittext_value).text.toString()
        input.toDoubleOrNull()?.let { onValueConfirmed(customView!!.findViewById<TextInputEditText>(R.id.create_value_selection_edittext_value).text.toString().toDouble()) }
        dismiss()
    }

    /**
     * Caps the window at the desired width but keeps a 32 dp margin on narrow screens, taking
     * whichever of the two is smaller.
     */
    private fun adjustDialogWidth() {
        val lp = window!!.attributes
        val screenWidth = context.resources.displayMetrics.widthPixels
        val margin = DimensionUtils.dpToPx(context, 32)
        lp.width = minOf(
            screenWidth - margin,
            context.resources.getDimensionPixelSize(R.dimen.dialog_desired_width)
        )
        window!!.attributes = lp
    }

    private fun bindCancelButton() {
        customView!!.findViewById<Button>(R.id.create_value_selection_button_cancel).setOnClickListener { dismiss() }
    }

    private fun bindInputListeners() {
        customView!!.findViewById<TextInputEditText>(R.id.create_value_selection_edittext_value).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Empty or non-numeric text parses to null and is treated like an out-of-range value.
            // For example, with min 0 and max 100, "50" clears the error and enables the button,
            // while "150" or "abc" shows the range hint and disables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val value = s?.toString()?.toDoubleOrNull()

                if (value != null && value.isWithinRange(rangeParameter.minValue, rangeParameter.maxValue)) {
                    customView!!.findViewById<TextInputLayout>(R.id.create_value_selection_textinput_value).error = ""
                    updateConfirmButton(true)
                } else {
                    customView!!.findViewById<TextInputLayout>(R.id.create_value_selection_textinput_value).error = buildRangeHint()
                    updateConfirmButton(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Checking isEnabled makes DONE do nothing while the typed value is out of range, so the
        // watcher's decision controls both ways of confirming.
        customView!!.findViewById<TextInputEditText>(R.id.create_value_selection_edittext_value).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && customView!!.findViewById<Button>(R.id.create_value_selection_button_enter).isEnabled) {
                parseAndConfirm()
            }
            false
        }
    }

    private fun bindEnterButton() {
        customView!!.findViewById<Button>(R.id.create_value_selection_button_enter).setOnClickListener {
            // parseAndConfirm already dismisses, and the keyboard is told to hide afterwards.
            parseAndConfirm()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    private fun bindResetButton() {
        customView!!.findViewById<Button>(R.id.create_value_selection_button_reset).setOnClickListener {
            // After reset(), the control's scaledValue is written into the field as its plain
            // toString form and confirmed at once, which also closes the dialog.
            rangeParameter.reset()
            customView!!.findViewById<TextInputEditText>(R.id.create_value_selection_edittext_value).setText(rangeParameter.scaledValue.toString())
            parseAndConfirm()
        }
    }

    /**
     * Enabling or disabling this button also decides whether the DONE key confirms, because the
     * editor action checks isEnabled.
     */
    private fun updateConfirmButton(isEnabled: Boolean) {
        customView!!.findViewById<Button>(R.id.create_value_selection_button_enter).isEnabled = isEnabled
        customView!!.findViewById<Button>(R.id.create_value_selection_button_enter).isClickable = isEnabled
        customView!!.findViewById<Button>(R.id.create_value_selection_button_enter).setTextColor(
            if (isEnabled) {
                ContextCompat.getColor(view.context, R.color.colorAccent)
            } else {
                Color.GRAY
            }
        )
    }

    /**
     * The same text is used both as the fixed range label in show() and as the field's error while
     * the input is invalid.
     */
    private fun buildRangeHint(): String {
        return UiString.ENTER_VALUE_RANGE.formatArgs(
            rangeParameter.formatMinValue,
            rangeParameter.getFormatWithUnit()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adjustDialogWidth()
    }

    override fun show() {
        // Android's Dialog.show() creates the dialog on first use, so onCreate and the window
        // sizing have run before customView is accessed here.
        super.show()
        customView!!.findViewById<TextView>(R.id.create_value_selection_text_header).text = rangeParameter.label
        customView!!.findViewById<TextView>(R.id.create_value_selection_text_range).text = buildRangeHint()
        customView!!.findViewById<TextInputEditText>(R.id.create_value_selection_edittext_value).setText(
            rangeParameter.scaledValue.formatValue(rangeParameter.decimals)
        )
        bindInputListeners()
        bindResetButton()
        bindCancelButton()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        bindEnterButton()
        customView!!.findViewById<TextInputEditText>(R.id.create_value_selection_edittext_value).requestFocus()
    }

    fun Double.formatValue(decimals: Int): String =
        String.format(Locale.US, "%.${decimals}f", this)

    // The bounds may come in either order
    private fun Double.isWithinRange(min: Double, max: Double): Boolean =
        if (max > min) this >= min && this <= max else this >= max && this <= min
}
