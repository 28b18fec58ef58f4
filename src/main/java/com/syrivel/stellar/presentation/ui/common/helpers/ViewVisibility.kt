/*
 * Visibility helpers: setDisplayed hides with GONE, which removes the view from layout, while
 * setVisible hides with INVISIBLE, which keeps its space.
 */
package com.syrivel.stellar.presentation.ui.common.helpers

import android.view.View

/**
 * Is true when the view's visibility is VISIBLE.
 */
fun View.isDisplayed(): Boolean = visibility == View.VISIBLE

fun View.setDisplayed(displayed: Boolean) {
    visibility = when {
        displayed -> View.VISIBLE
        else -> View.GONE
    }
}

fun View.setVisible(visible: Boolean) {
    visibility = when {
        visible -> View.VISIBLE
        else -> View.INVISIBLE
    }
}
