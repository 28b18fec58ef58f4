/*
 * A Material dialog that edits a name in a text field and passes the accepted text to
 * onNameChanged. Every edit runs validateName, which sets the field's error text and turns the OK
 * button on or off through updateOkButton. The DONE key repeats the empty and validator checks
 * itself, while the OK button relies on having been disabled. onCreate wires the listeners, checks
 * the starting name once, shows the keyboard and then sizes the window; both ways of confirming
 * hide the keyboard and dismiss.
 */
package com.syrivel.stellar.presentation.ui.common.widget.dialogs

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.afollestad.materialdialogs.MaterialDialog

class NameInputDialog(
    builder: MaterialDialog.Builder,
    private val currentName: String,
    private val dialogTitle: String,
    private val onNameChanged: (String) -> Unit,
    private val okBtnText: String,
    private val validator: ((String) -> Boolean)?,
    private val validationError: String?
) : MaterialDialog(builder) {

    /**
     * Sets enabled and clickable together and greys the text when off, so a rejected name cannot
     * be submitted with the OK button; the click handler does no check of its own.
     */
    private fun updateOkButton(isEnabled: Boolean) {
        customView!!.findViewById<Button>(R.id.create_name_selection_button_enter).isEnabled = isEnabled
        customView!!.findViewById<Button>(R.id.create_name_selection_button_enter).isClickable = isEnabled
        customView!!.findViewById<Button>(R.id.create_name_selection_button_enter).setTextColor(
            if (isEnabled) {
                ContextCompat.getColor(view.context, R.color.colorAccent)
            } else {
                Color.GRAY
            }
        )
    }

    /**
     * Caps the window at the desired width but keeps a 32 dp margin on narrow screens. For
     * example, if the margin came to 96 px on a 1080 px screen and the desired width were 1200 px,
     * the width is min(984, 1200) = 984.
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

    /**
     * Checks run in order: empty text gets the minimum-length message, and a validator returning
     * false gets validationError. A null validator passes every non-empty name, so "a" enables OK
     * and clears the error.
     */
    private fun validateName(name: String) {
        when {
            name.isEmpty() -> {
                updateOkButton(false)
                view.findViewById<TextInputLayout>(R.id.create_name_selection_textinput_value)?.error =
                    UiString.MIN_CHARACTER.text
            }
            // Comparing with false, not using !, makes a null validator fall through to the
            // accepting branch.
            validator?.invoke(name) == false -> {
                updateOkButton(false)
                view.findViewById<TextInputLayout>(R.id.create_name_selection_textinput_value)?.error = validationError
            }
            else -> {
                updateOkButton(true)
                view.findViewById<TextInputLayout>(R.id.create_name_selection_textinput_value)?.error = ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customView!!.findViewById<TextInputLayout>(R.id.create_name_selection_textinput_value).hint = dialogTitle
        customView!!.findViewById<TextInputEditText>(R.id.create_name_selection_edittext_value).setText(currentName)

        customView!!.findViewById<AppCompatImageView>(R.id.create_name_selection_button_close).setOnClickListener {
            // Hides the keyboard before dismissing so it does not stay open over the screen
            // underneath.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dismiss()
        }

        customView!!.findViewById<TextInputEditText>(R.id.create_name_selection_edittext_value).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as empty text, so it ends up disabling OK.
                validateName(s?.toString() ?: "")
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Pressing DONE confirms only when the same rules as validateName pass; otherwise the
        // dialog stays open with the error already shown by the watcher.
        customView!!.findViewById<TextInputEditText>(R.id.create_name_selection_edittext_value).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val name = customView!!.findViewById<TextInputEditText>(R.id.create_name_selection_edittext_value).text.toString()
                if (name.isNotEmpty() && (validator?.invoke(name) != false)) {
                    onNameChanged(customView!!.findViewById<TextInputEditText>(R.id.create_name_selection_edittext_value).text.toString())
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    dismiss()
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default DONE handling
            // still runs.
            false
        }

        // The initial text was set before the watcher was added, so an empty or rejected starting
        // name has to disable OK here.
        if (currentName.isEmpty() || validator?.invoke(currentName) == false) {
            updateOkButton(false)
        }

        // Shows the keyboard when the dialog opens, together with the requestFocus call below.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // No validation happens here, because the button can only be clicked while updateOkButton
        // has it enabled.
        customView!!.findViewById<Button>(R.id.create_name_selection_button_enter).setOnClickListener {
            onNameChanged(customView!!.findViewById<TextInputEditText>(R.id.create_name_selection_edittext_value).text.toString())
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dismiss()
        }

        customView!!.findViewById<Button>(R.id.create_name_selection_button_enter).text = okBtnText
        customView!!.findViewById<TextInputEditText>(R.id.create_name_selection_edittext_value).requestFocus()

        // Runs last in onCreate, after super.onCreate has set up the window whose attributes are
        // changed here.
        adjustDialogWidth()
    }
}
