package app.usecase.config

import app.fixture.model.ColorMode
import app.fixture.util.Labeled
import app.store.GroupStore

class CreateColorModeUseCase(
    private val idGenerator: Labeled,
    private val colorModeRepository: GroupStore
) {
    /**
     * The id comes from idGenerator.label; a null minDMXVersion is treated by
     * GetColorModesUseCase as supported by every fixture.
     */
    fun createColorMode(colorInformationId: String, colorModeName: String, minDMXVersion: String?): ColorMode {
        val colorMode =
            ColorMode(id = idGenerator.label, colorInformationId = colorInformationId, name = colorModeName, minDMXVersion = minDMXVersion)
        colorModeRepository.addGroup(colorMode)

        return colorMode
    }
}
