/*
 * Switches each given fixture to a preset's color mode and copies the preset's parameter values
 * into the mode it ends up in. Fixtures are resolved first, then output is disabled for all of
 * them and each fixture is updated in turn. A finally block re-enables output whether or not an
 * update throws.
 */
package app.domain.control

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.UpdateParameterForColorModeUseCase
import app.fixture.model.Preset
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModeUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase

class ApplyPresetUseCase(
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getColorModeUseCase: GetColorModeUseCase,
    private val updateColorInformationUseCase: UpdateColorInformationUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase,
) {
    suspend fun run(colorControllableIds: List<String>, preset: Preset) {
        // Every id is resolved up front, so a lookup that throws does so before output is disabled
        // and before anything is changed.
        val colorControllables = colorControllableIds.map {
            getColorControllableUseCase.getColorControllableOrThrow(it)
        }
        // temporarily turn DMX output off while the color modes change
        temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(
            colorControllables,
            enabled = false
        )
        // The disable call sits before the try, so if it throws, the finally block does not run
        // and nothing is re-enabled.
        try {
        colorControllables.forEach { colorControllable ->
            val colorInformation =
                getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable.id)
            val colorMode = getColorModeUseCase.getColorMode(preset.colorModeId)
            colorInformation.currentColorModeName = colorMode.name
            // Writing the preset mode's name into the color information and saving it with
            // updateDevice = true switches the fixture; the mode is then read back from that saved
            // information.
            updateColorInformationUseCase.updateColorInformation(
                colorInformation,
                updateDevice = true
            )
            // The !! throws NullPointerException if the saved color information resolves to no
            // mode, which stops the loop while the finally block still re-enables output.
            val currentColorMode =
                getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)!!
            // Parameters are read for the preset's own mode, and each is copied into the mode just
            // resolved for this fixture.
            getParametersUseCase.getParameters(colorControllable, colorMode).forEach { parameter ->
                copyParameterToColorModeUseCase.updateParameterForColorMode(
                    parameter,
                    currentColorMode,
                )
            }
        }
        } finally {
            // turn back on
            temporarilyTurnOnOrOffDMXUseCase.setEnabledForAll(
                colorControllables,
                enabled = true
            )
        }
    }
}
