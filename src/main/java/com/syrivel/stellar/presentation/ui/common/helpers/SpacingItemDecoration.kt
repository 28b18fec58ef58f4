package com.syrivel.stellar.presentation.ui.common.helpers

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets a given offset to the left & right of each item in a recycler view
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * itemOffsetId is a dimension resource, read as whole pixels.
     */
    constructor(context: Context, itemOffsetId: Int) : this(context.resources.getDimensionPixelSize(itemOffsetId))

    /**
     * Each item gets spacing on both sides, so neighbours sit twice the spacing apart: 8 px gives
     * 16 px.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Set zero to top and bottom
        outRect.set(spacing, 0, spacing, 0)
    }
}
