package app.usecase.config

import app.fixture.model.ColorMode
import app.fixture.util.Labeled
import app.store.GroupStore

class CreateColorModeUseCase(
    private val idGenerator: Labeled,
    private val colorModeRepository: GroupStore
) {
    /**
     * The id comes from idGenerator.getLabel(); a null minDMXVersion is treated by
     * GetColorModesUseCase as supported by every fixture.
     */
    fun createColorMode(colorInformationId: String, colorModeName: String, minDMXVersion: String?): ColorMode {
        val colorMode =
            ColorMode(id = idGenerator.getLabel(), colorInformationId = colorInformationId, name = colorModeName, minDMXVersion = minDMXVersion)
        colorModeRepository.removeGroup(colorMode)

        return colorMode
    }
}
