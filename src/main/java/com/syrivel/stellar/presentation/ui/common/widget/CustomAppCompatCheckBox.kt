/*
 * Adds a checkbox listener that knows whether a change came from the user. The flag is the
 * button's pressed state at the moment of the change. Both methods install the single
 * OnCheckedChangeListener, so the last call wins.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox

import com.syrivel.stellar.R

/**
 * AppCompatCheckBox extended by the setCheckedChangedByUserListener and setExtendedCheckedChangeListener methods.
 */
class CustomAppCompatCheckBox : AppCompatCheckBox {
    constructor(context: Context) : this(context, null)
    /**
     * Styles the checkbox through R.attr.checkboxStyle.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.checkboxStyle)

    /**
     * Changes made in code while the box isn't pressed are dropped.
     */
    fun setCheckedChangedByUserListener(checkedChangedByUser: (checked: Boolean) -> Unit) {
        setExtendedCheckedChangeListener { _, checked, pressed ->
            if (pressed) checkedChangedByUser(checked)
        }
    }

    fun setExtendedCheckedChangeListener(extendedOnCheckedChanged: (buttonView: CompoundButton, isChecked: Boolean, pressed: Boolean) -> Unit) {
        setOnCheckedChangeListener { buttonView, isChecked ->
            extendedOnCheckedChanged(buttonView, isChecked, buttonView.isPressed)
        }
    }
}
