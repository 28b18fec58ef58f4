/*
 * Finds, among the color modes stored under a color information's id, the first whose name equals
 * its current color mode name, or returns null.
 */
package app.usecase.config

import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.store.GroupStore

class GetColorModeForColorInformationUseCase(
    private val colorModeRepository: GroupStore
) {
    fun getColorModeForColorInformation(colorInformation: ColorInformation): ColorMode? {
        return colorModeRepository.findGroupItems(colorInformation.id).find { colorMode -> colorInformation.currentColorModeName == colorMode.name }
    }
}
