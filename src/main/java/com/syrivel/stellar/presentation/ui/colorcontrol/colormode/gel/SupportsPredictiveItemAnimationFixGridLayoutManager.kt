package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid without predictive item animations, so a list replaced while it animates keeps its rows.
 */
class SupportsPredictiveItemAnimationFixGridLayoutManager : GridLayoutManager {
    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    constructor(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        super(context, spanCount, orientation, reverseLayout)

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
