package com.syrivel.stellar.presentation.ui.common.widget.togglebuttonlayout

import android.graphics.drawable.Drawable

/**
 * Represents a toggle (button) for the [ToggleButtonLayout] view.
 *
 * @param id ID of the toggle, also used as the view ID of its item.
 */
class Toggle(val id: Int, val icon: Drawable?, val title: CharSequence?) {
    /**
     * Changing this alone does not update the item view; ToggleButtonLayout.updateToggleView
     * applies it.
     */
    var selected: Boolean = false
}
