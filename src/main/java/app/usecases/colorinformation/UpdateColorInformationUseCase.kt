/*
 * Saves color information and, when its current color mode name changed or forceApply is set,
 * applies the matching mode. The mode is picked by name from GetColorModesUseCase's supported
 * modes and passed, with the controllable looked up by id, to FixtureController.setColorMode.
 */
package app.usecases.colorinformation

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.fixture.model.ColorInformation
import app.fixture.model.PatchException
import app.io.service.FixtureController
import app.store.FixtureStore
import app.usecase.config.GetColorModesUseCase

class UpdateColorInformationUseCase(
    private val colorInformationRepository: FixtureStore,
    private val lightController: FixtureController,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
) {
    suspend fun updateColorInformation(colorInformation: ColorInformation,  updateDevice: Boolean, forceApply: Boolean = false) {
        // Reads the previous entry before overwriting it, since the mode comparison needs the old
        // name.
        val oldColorInformation = colorInformationRepository.findFixture(colorInformation.id)
        colorInformationRepository.addFixture(colorInformation)
        // If applying the mode throws, the new entry has already been saved.
        if(oldColorInformation.currentColorModeName != colorInformation.currentColorModeName || forceApply) {
            applyColorMode(colorInformation, updateDevice)
        }
    }

    /**
     * Saves only, with no mode comparison or device update.
     */
    fun saveColorInformation(colorInformation: ColorInformation) {
        colorInformationRepository.addFixture(colorInformation)
    }

    private suspend fun applyColorMode(colorInformation: ColorInformation, updateDevice: Boolean) {
        val colorMode = getColorModesUseCase.getColorModes(colorInformation).find { it.name == colorInformation.currentColorModeName } ?: throw PatchException("Color Mode ${colorInformation.currentColorModeName } is not supported.")
        lightController.setColorMode(
            getColorControllableUseCase.getColorControllableOrThrow(colorInformation.colorControllableId),
            colorMode,
            updateDevice
        )
    }
}
