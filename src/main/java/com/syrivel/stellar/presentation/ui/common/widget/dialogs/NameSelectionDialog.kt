/*
 * Shows a dialog that asks for a name, checked by a caller-supplied predicate, and a colour from a
 * ColorPickerBar, then reports both to a NameSelectionListener. Each text change runs
 * validateName, which sets the input layout's error and the enter button's state. Both the button
 * and the keyboard's Done action send the name with the picker's colour, then dismiss. onCreate
 * validates the initial name before attaching the confirm handlers, presets the picker, and sizes
 * the window last.
 */
package com.syrivel.stellar.presentation.ui.common.widget.dialogs

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.widget.ColorPickerBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.language.UiString
import app.res.ResourceIds

/**
 * title becomes the field hint. A null color labels the button GROUP_CREATE and leaves the picker
 * unset; a non-null one labels it OK and preselects that colour. invalidMessage is shown whenever
 * validator rejects non-empty text.
 */
class NameSelectionDialog(
        builder: MaterialDialog.Builder,
        private val currentName: String,
        private val color: Int?,
        private val title: String,
        private val validator: (String) -> Boolean,
        private val invalidMessage: String,
        private val listener: WidgetDialogs.NameSelectionListener
) : MaterialDialog(builder) {

    /**
     * Toggles enabled and clickable together and greys the text when disabled.
     */
    private fun setEnterButtonState(enabled: Boolean) {
        view.findViewById<Button>(ResourceIds.createNameSelectionButtonEnter).run {
            isEnabled = enabled
            isClickable = enabled
            setTextColor(if (enabled) ContextCompat.getColor(view.context, R.color.colorAccent) else Color.GRAY)
        }
    }

    private fun fitDialogWidth() = with(window!!) {
        val newAttributes = attributes
        newAttributes.width = Math.min(context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(context, 32), context.resources.getDimensionPixelSize(R.dimen.dialog_desired_width))
        attributes = newAttributes
    }

    /**
     * Emptiness is checked before the validator, so the validator is never called with an empty
     * string here and the minimum-character error wins. For example, with a validator accepting up
     * to 20 characters, "" gives the minimum-character error, a 21-character name gives
     * invalidMessage, and "Home" clears the error and enables the button.
     */
    private fun validateName(name: String) {
        when {
            name.isEmpty() -> {
                setEnterButtonState(false)
                view.findViewById<TextInputLayout>(ResourceIds.nameSelectionInputLayout)?.error = UiString.MIN_CHARACTER.text
            }
            !validator(name) -> {
                setEnterButtonState(false)
                view.findViewById<TextInputLayout>(ResourceIds.nameSelectionInputLayout)?.error = invalidMessage
            }
            else -> {
                setEnterButtonState(true)
                view.findViewById<TextInputLayout>(ResourceIds.nameSelectionInputLayout)?.error = ""
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view.findViewById<TextInputLayout>(ResourceIds.nameSelectionInputLayout)?.let {
            it.hint = title
        }
        view.findViewById<TextInputEditText>(ResourceIds.createNameSelectionEditTextValue)?.let {
            it.setText(currentName)
        }
        // The Done key bypasses the button's enabled state, so it repeats both checks itself;
        // invalid text on Done does nothing. Returning false leaves the event unconsumed, so the
        // default editor handling still runs.
        view.findViewById<TextInputEditText>(ResourceIds.createNameSelectionEditTextValue)?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = view.findViewById<TextInputEditText>(ResourceIds.createNameSelectionEditTextValue)
                        .text?.toString() ?: ""
                if (text.isNotEmpty() && validator(text)) {
                    listener.onNameSelected(text, customView?.findViewById<ColorPickerBar>(ResourceIds.colorPickerBar)!!.getColor())
                    dismiss()
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)  // input method hide
                }
            }
            false
        }
        // Validates after every edit, so the error and button follow the current text.
        view.findViewById<TextInputEditText>(ResourceIds.createNameSelectionEditTextValue)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                validateName(text)
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        // setText ran before the watcher was attached, so a non-empty initial name is validated here.
        // An empty one only disables the button here.
        if (currentName.isEmpty())
            setEnterButtonState(false)
        else
            validateName(currentName)
        view.findViewById<Button>(ResourceIds.createNameSelectionButtonEnter)?.text = (if (color == null) UiString.GROUP_CREATE else UiString.OK).text
                // input method show
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Sends the text without re-checking it, relying on the button being disabled while
        // validateName rejects the text; the colour is whatever the picker holds.
        view.findViewById<Button>(ResourceIds.createNameSelectionButtonEnter)?.setOnClickListener {
            listener.onNameSelected(view.findViewById<TextInputEditText>(ResourceIds.createNameSelectionEditTextValue).text.toString(), customView?.findViewById<ColorPickerBar>(ResourceIds.colorPickerBar)!!.getColor())
            dismiss()
            // input method hide
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        view.findViewById<TextInputEditText>(ResourceIds.createNameSelectionEditTextValue)?.requestFocus()
        // Only a given colour is pushed into the picker; with null the picker keeps its own
        // starting colour.
        color?.run {
            customView!!.findViewById<ColorPickerBar>(ResourceIds.colorPickerBar)?.setColor(this)
        }
        // On each colour change a color_swatch drawable is fetched, filled with the colour,
        // stripped of its stroke and set as the swatch view's background; the cast requires that
        // drawable to be a GradientDrawable.
        customView?.findViewById<ColorPickerBar>(ResourceIds.colorPickerBar)?.setListener(object : ColorPickerBar.ColorListener {
            override fun onColorChanged(color: Int) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.color_swatch) as GradientDrawable
                drawable.setColor(color)
                drawable.setStroke(0, Color.TRANSPARENT)
                customView?.findViewById<View>(ResourceIds.colorSwatchView)?.background = drawable
            }
        })
        // Sizes the window last: the smaller of the screen width minus 32 dp and the desired
        // dialog width.
        fitDialogWidth()
    }
}
