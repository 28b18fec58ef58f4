/*
 * Repositions every placed fixture marker once the plot image first has a non-zero measured size.
 * It unregisters itself on that first pass, so it runs at most once, and it skips the update if
 * the image has already left the window.
 */
package com.syrivel.stellar.presentation.ui.plotsetup

import android.view.View
import android.view.ViewTreeObserver
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.SubsamplingScaleImageView

internal class PlotImageLayoutListener(
    private val view : View,
    private val fragment : PlotSetupFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            if (view.isAttachedToWindow) {
                (view as SubsamplingScaleImageView).apply {
                    fragment.fixtureViews.forEach() { (_, v) ->
                        v.updatePositionInImage(false)
                    }
                }
            }
        }
    }
}
