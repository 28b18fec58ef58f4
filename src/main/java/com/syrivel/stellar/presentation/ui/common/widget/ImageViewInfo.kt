/*
 * Exposes a displayed image's visible bounds, source size and applied rotation, and accepts a
 * viewport rectangle.
 */
package com.syrivel.stellar.presentation.ui.common.widget

import android.graphics.Rect

interface ImageViewInfo {
    val visibleImageLeft: Float
    val visibleImageTop: Float
    val visibleImageWidth: Float
    val visibleImageHeight: Float
    val sourceWidth: Int
    val sourceHeight: Int
    val appliedRotation: Int

    fun setViewport(viewport: Rect)
}
