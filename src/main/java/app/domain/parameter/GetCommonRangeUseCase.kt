/*
 * Computes the overlap of two range controls, treating a control whose max is below its min as an
 * inverse range.
 */
package app.domain.parameter

import app.fixture.model.FixtureRangeControl
import kotlin.math.max
import kotlin.math.min

class GetCommonRangeUseCase() {
    fun getCommonRange(parameter1: FixtureRangeControl, parameter2: FixtureRangeControl): Pair<Double,Double>? {

        // An inverse range counts down, for example min 10 and max 2.
        val firstInverse = parameter1.maxValue < parameter1.minValue
        val secondInverse = parameter2.maxValue < parameter2.minValue

        return if (!firstInverse && !secondInverse) {
            // The overlap is the larger min and the smaller max, for example (0, 100) and (20,
            // 255) give (20, 100); (0, 10) and (20, 30) give null.
            val commonMin = max(parameter1.minValue, parameter2.minValue)
            val commonMax = min(parameter1.maxValue, parameter2.maxValue)
            if (commonMin <= commonMax) {
                Pair(commonMin, commonMax)
            }
            else {
                null
            }
        }
        else if (firstInverse && secondInverse) {
            // For inverse ranges the bounds swap roles, for example (10, 2) and (8, 0) give min 8
            // and max 2, returned as (8, 2).
            val commonMin = min(parameter1.minValue, parameter2.minValue)
            val commonMax = max(parameter1.maxValue, parameter2.maxValue)
            if (commonMin >= commonMax) {
                Pair(commonMin , commonMax)
            }
            else {
                null
            }
        }
        else {
            // Mixing one inverse and one normal range is rejected rather than returned as null.
            throw IllegalArgumentException(
                "Non-inverse range should not be compared to inverse range"
            )
        }
    }
}
