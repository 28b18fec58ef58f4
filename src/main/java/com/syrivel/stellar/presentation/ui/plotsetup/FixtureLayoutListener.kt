package com.syrivel.stellar.presentation.ui.plotsetup

import android.view.View
import android.view.ViewTreeObserver

/**
 * Positions the fragment's dragged fixture view once the watched view first has a nonzero size,
 * then unregisters so it fires only once.
 */
internal class FixtureLayoutListener(
    private val view : View,
    private val fragment : PlotSetupFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // The view is now laid out, we can remove the listener to avoid multiple triggers
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            if (view.isAttachedToWindow) {
                // The view is laid out and still attached, update immediately
                (view as PlotFixtureView).apply {
                    fragment.activeFixtureView!!.updatePositionInImage(true)
                }
            }
        }
    }
}
