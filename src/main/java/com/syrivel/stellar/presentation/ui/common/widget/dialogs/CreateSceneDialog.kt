/*
 * Shows a dialog for entering a scene name and location, prefilled from the constructor, and
 * passes both texts to a SceneNameCallback when the enter button is pressed. onCreate wires
 * everything in order: it prefills the fields, sets up close handling and a watcher on the name
 * field, sets the initial button state and keyboard, adds the confirm handler, and sizes the
 * window last.
 */
package com.syrivel.stellar.presentation.ui.common.widget.dialogs

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.inject.rating.SceneNameCallback
import app.language.UiString
import app.res.ResourceIds

class CreateSceneDialog(
        builder: MaterialDialog.Builder,
        private var currentName: String,
        private var currentLocation: String,
        private var callback: SceneNameCallback
) : MaterialDialog(builder) {

    /**
     * Sets enabled and clickable together and switches the text between accent colour and grey, so
     * a disabled button also looks disabled.
     */
    private fun setEnterButtonState(enabled: Boolean) {
        customView!!.findViewById<Button>(ResourceIds.createSceneButtonEnter).run {
            isEnabled = enabled
            isClickable = enabled
            setTextColor(if (enabled) ContextCompat.getColor(view.context, R.color.colorAccent) else Color.GRAY)
        }
    }

    /**
     * Width is the smaller of the screen width minus 32 dp and the desired dialog width; e.g. a
     * 1080 px screen where 32 dp is 96 px, with a 1200 px desired width, gives 984 px.
     */
    private fun fitDialogWidth() = with(window!!) {
        val newAttributes = getAttributes()
        newAttributes.width = Math.min(context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(context, 32), context.resources.getDimensionPixelSize(R.dimen.dialog_desired_width))
        attributes = newAttributes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nameInput = customView?.findViewById<TextInputEditText>(R.id.create_scene_edittext_name)
        nameInput?.let {
            it.setText(currentName)
        }
        val locationInput = customView?.findViewById<TextInputEditText>(R.id.create_scene_edittext_location)
        locationInput?.let {
            it.setText(currentLocation)
        }
        val enterBtn = customView?.findViewById<View>(R.id.create_scene_button_enter)
        // Closing hides the keyboard, then dismisses without calling the callback.
        customView!!.findViewById<AppCompatImageView>(ResourceIds.createSceneButtonClose).setOnClickListener {
            // 隐藏输入法
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dismiss()
        }
        customView!!.findViewById<TextInputEditText>(ResourceIds.createSceneNameEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // An empty name shows the minimum-character error and greys the button; any other
            // text, even a single space, clears the error and enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    customView!!.findViewById<TextInputLayout>(ResourceIds.createSceneTextInputName).error = UiString.MIN_CHARACTER.text
                    setEnterButtonState(false)
                } else {
                    customView!!.findViewById<TextInputLayout>(ResourceIds.createSceneTextInputName).error = ""
                    setEnterButtonState(true)
                }
            }
        })

        // The watcher was attached after the prefill, so the prefill did not pass through it; this
        // sets the start state for an empty name.
        if (currentName.isEmpty())
            setEnterButtonState(false)

        // 显示软键盘
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Sends the current text of both fields, with no check on the location, then dismisses and
        // hides the keyboard.
        enterBtn?.setOnClickListener {
            callback.onNameLocationConfirmed(nameInput?.text.toString(), locationInput?.text.toString())
            dismiss()
            // 隐藏输入法
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        fitDialogWidth()
    }

}
