/*
 * Computes the color modes, matched by name, that every non-empty controllable in a list offers.
 * Each controllable's modes come from its color information. The first controllable's list seeds
 * the result, and each controllable then removes the modes it lacks.
 */
package app.domain.group

import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecase.config.GetColorModesUseCase
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.FixtureLike

class GetCommonColorModesUseCase(
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase
) {
    private fun getColorModes(colorControllable: FixtureLike): List<ColorMode> {
        val colorInformation = getColorInformationForColorControllableUseCase
            .getColorInformationForColorControllable(colorControllable.id)
        return getColorModesUseCase.getColorModes(colorInformation)
    }

    fun getCommonColorModes(colorControllables: List<FixtureLike>): List<ColorMode> {
        if (colorControllables.isEmpty()) {
            return emptyList()
        }
        // Groups with no selected fixtures are left out so that they don't empty the intersection.
        val colorControllablesNotEmpty = colorControllables.filter {
            !(it is ColorPreset && getGroupIsEmptyUseCase.isGroupEmpty(it))
        }
        val commonColorModes = getColorModes(colorControllablesNotEmpty.first()).toMutableList()
        // Example: first offers [RGB, RGBW] and second offers [RGBW, CMY], so the result is
        // [RGBW], kept in the first list's order and holding its ColorMode objects.
        colorControllablesNotEmpty.forEach { colorControllable ->
            val colorModes = getColorModes(colorControllable)
            // Keep only the modes that this color controllable also offers
            commonColorModes.removeAll { commonColorMode ->
                colorModes.none { it.name == commonColorMode.name }
            }
        }
        return commonColorModes
    }
}
