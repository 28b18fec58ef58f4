/*
 * Narrows a list of range controls to one range that all of them share, working on a copy of the
 * first control.
 */
package app.domain.parameter

import app.fixture.model.FixtureRangeControl

class GetCommonRangeParameterUseCase(
    private val getCommonRangeUseCase: GetCommonRangeUseCase
) {
    fun getCommonRangeParameter(parameters: List<FixtureRangeControl>): FixtureRangeControl? {
        var commonParameter: FixtureRangeControl? = null
        for (parameter in parameters) {
            if (commonParameter == null) {
                // The first control is copied, so the min and max writes below never touch any
                // input control.
                commonParameter = parameter.duplicate() as FixtureRangeControl
            } else {
                val commonRange = getCommonRangeUseCase.getCommonRange(commonParameter, parameter)
                if (commonRange == null) {
                    // One disjoint pair makes the whole result null; an empty list also returns
                    // null.
                    return null
                }
                commonParameter.minValue = commonRange.first
                commonParameter.maxValue = commonRange.second
            }
        }
        return commonParameter
    }
}
