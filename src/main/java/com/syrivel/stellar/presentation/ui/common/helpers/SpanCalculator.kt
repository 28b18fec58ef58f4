package com.syrivel.stellar.presentation.ui.common.helpers

import android.content.Context

/**
 * Calculates the span count of a grid layout in order to fill the entire screen width evenly.
 *
 * Due to the way grid based layouts work in Android, there's no way of setting the span count only
 * depending on the screen width and how many columns you want. This calculates that
 * number based on the desired child size and the screen width.
 */
class SpanCalculator {

    companion object SpanHelper {
        private fun calculateSpanCount(desiredSize: Float, availableSize: Float): Int {
            // Truncates, so leftover width never adds a column, and a zero result is raised to 1.
            // Example: 1080 px available and 300 px desired gives 3.6, so 3 columns.
            return (availableSize / desiredSize).toInt().coerceAtLeast(1)
        }

        /**
         * [desiredSizeDimRes]
         * The length of a child before a new column is inserted.
         * [availableSize]
         * Normally the screen width
         * [context]
         * Context to read the resources
         */
        fun getSpanCount(desiredSizeDimRes: Int, availableSize: Float, context: Context): Int {
            // The dimension is read as whole pixels, so availableSize must be in pixels too.
            return calculateSpanCount(
                    desiredSize = context.resources.getDimensionPixelSize(desiredSizeDimRes).toFloat(),
                    availableSize = availableSize
            )
        }
    }
}
