/*
 * Decides whether a group must change color mode when the given controllables are combined with
 * it. It takes the modes common to the controllables plus the group and reads the group's current
 * mode from its color information. It returns either a NoColorModeChange or a ChangeColorMode that
 * holds the old and the new mode. An empty group never triggers a change.
 */
package app.domain.group

import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.fixture.model.ColorMode
import app.fixture.model.ColorPreset
import app.fixture.model.FixtureLike
import app.fixture.model.PatchException

class ColorModeChangeUseCase(
    private val getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
    private val getCommonColorModesUseCase: GetCommonColorModesUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase
) {
    fun calculateColorModeChange(
        colorControllables: List<FixtureLike>,
        group: ColorPreset
    ): ColorModeChange {
        if (getGroupIsEmptyUseCase.isGroupEmpty(group)) {
            return NoColorModeChange()
        }
        // The group itself is added to the list, so its own modes are part of the intersection;
        // groups with no selected fixtures are filtered out inside GetCommonColorModesUseCase.
        val commonColorModes = getCommonColorModesUseCase
            .getCommonColorModes(colorControllables + group)
        val colorInformation = getColorInformationForColorControllableUseCase
            .getColorInformationForColorControllable(group.id)
        val currentColorMode = getCurrentColorModeUseCase
            .getColorModeForColorInformation(colorInformation)
        // The group's current mode is not shared by all, so switch to the first common one
        if (currentColorMode != null && commonColorModes.none { it.name == currentColorMode.name }) {
            // Example: current mode RGB and common modes [RGBW, RGBA] give ChangeColorMode(RGB,
            // RGBW); an empty common list throws instead of returning a change.
            val newColorMode = commonColorModes.firstOrNull()
                ?: throw PatchException("${group.name} shares no color mode with the selected fixtures")
            return ChangeColorMode(currentColorMode, newColorMode)
        }
        return NoColorModeChange()
    }

    interface ColorModeChange

    class NoColorModeChange : ColorModeChange

    class ChangeColorMode(
        val currentColorMode: ColorMode,
        val newColorMode: ColorMode
    ) : ColorModeChange
}
