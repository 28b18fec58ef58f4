package app.domain.group

import app.fixture.model.ColorPreset
import app.fixture.model.FixtureLike

class GetColorControllablesCanBeGroupedUseCase(
    private val getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
    private val getCommonColorModesUseCase: GetCommonColorModesUseCase
) {
    /**
     * True when the controllables share a color mode. Groups with no selected fixtures are dropped
     * before modes are compared; if nothing remains, the result is true.
     */
    fun canBeGrouped(colorControllables: List<FixtureLike>): Boolean {
        val colorControllablesNotEmpty = colorControllables.filter {
            !(it is ColorPreset && getGroupIsEmptyUseCase.isGroupEmpty(it))
        }
        if (colorControllablesNotEmpty.isEmpty()) {
            return true
        }
        val commonColorModes = getCommonColorModesUseCase.getCommonColorModes(colorControllablesNotEmpty)
        return commonColorModes.isNotEmpty()
    }
}
