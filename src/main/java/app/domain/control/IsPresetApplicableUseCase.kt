/*
 * Decides whether a preset can be applied to a color-controllable item. It first checks that the
 * preset's color mode name appears among the modes derived from the item's color information. It
 * then loads the item and the preset's color mode, fetches their parameters and accepts only if
 * each one holds a usable value.
 */
package app.domain.control

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.parameter.GetParametersUseCase
import app.fixture.model.ChoiceSetting
import app.fixture.model.FixtureRangeControl
import app.fixture.model.Preset
import app.usecase.config.GetColorModeUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class IsPresetApplicableUseCase(
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val getColorModeUseCase: GetColorModeUseCase,
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val getParametersUseCase: GetParametersUseCase
) {
    fun canApplyPreset(colorControllableId: String, preset: Preset): Boolean {
        // check if the preset color mode is available
        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllableId)
        val colorModes = getColorModesUseCase.getColorModes(colorInformation)
        // The mode is matched by name only; if no modes are returned, any yields false and the
        // preset is rejected.
        if (!colorModes.any { it.name == preset.colorModeName }) {
            return false
        }

        // get the parameters of the preset's color mode
        val colorControllable = getColorControllableUseCase.getColorControllableOrThrow(colorControllableId)
        // The mode is resolved here by colorModeId, while the check above used colorModeName.
        val presetColorMode = getColorModeUseCase.getColorMode(preset.colorModeId)
        val parameters = getParametersUseCase.getParameters(colorControllable, presetColorMode)

        // all is true on an empty parameter list, so a mode without parameters passes. Example:
        // range values 0.0 and 1.0 pass, 1.2 fails; selectedIndex -1 fails, 0 passes.
        return parameters.all {
            when (it) {
                // check if the range control value is in the valid range (0 - 1)
                is FixtureRangeControl -> {
                    it.value in 0.0..1.0
                }
                // check if a choice is selected
                is ChoiceSetting -> {
                    it.selectedIndex >= 0
                }
                else -> true
            }
        }

    }
}
