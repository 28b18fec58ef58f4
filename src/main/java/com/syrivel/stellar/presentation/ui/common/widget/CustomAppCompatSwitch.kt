/*
 * Adds switch listeners that report whether a change came from the user, based on isPressed at
 * change time. All three setters install the one OnCheckedChangeListener, so each call replaces
 * the listener set by the others.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.syrivel.stellar.R

class CustomAppCompatSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs, R.attr.switchStyle) {
    /**
     * Only used by setExtendedOnCheckedChangedListener; setting another listener leaves it stored
     * but no longer called.
     */
    private var extendedListener: ExtendedCheckedListener? = null

    /**
     * A switch with a custom setCheckedChangedListener
     * This listener distinguishes between
     * programmatical and user driven checked change events
     * and only emits the latter.
     */
    fun setCheckedChangedListener(onCheckedChanged: (isChecked: Boolean) -> Unit) {
        // Changes made in code while the switch isn't pressed are ignored.
        setExtendedCheckedListener { _, checked, pressed ->
            if (pressed) {
                onCheckedChanged(checked)
            }
        }
    }

    fun setExtendedCheckedListener(extendedOnCheckedChanged: (buttonView: CompoundButton, isChecked: Boolean, pressed: Boolean) -> Unit) {
        setOnCheckedChangeListener { buttonView, isChecked ->
            extendedOnCheckedChanged(buttonView, isChecked, buttonView.isPressed)
        }
    }

    fun setExtendedOnCheckedChangedListener(listener: ExtendedCheckedListener) {
        extendedListener = listener
        // A null buttonView is reported as not pressed.
        setOnCheckedChangeListener { buttonView, isChecked ->
            extendedListener?.onCheckedChangedExtended(buttonView, isChecked, buttonView?.isPressed ?: false)
        }
    }

    interface ExtendedCheckedListener {
        fun onCheckedChangedExtended(buttonView: CompoundButton, isChecked: Boolean, pressed: Boolean)
    }
}
