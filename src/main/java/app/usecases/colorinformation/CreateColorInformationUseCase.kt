package app.usecases.colorinformation

import app.fixture.model.ColorInformation
import app.fixture.util.Labeled
import app.store.FixtureStore

class CreateColorInformationUseCase(
    private val colorInformationRepository: FixtureStore,
    private val idGenerator: Labeled
) {
    /**
     * The id comes from idGenerator.label; every other field is taken unchanged from the
     * arguments, and the built object is returned.
     */
    fun createColorInformation(colorControllableId: String, currentColorModeName: String?, lookId: String?, blackout: Boolean): ColorInformation {
        val colorInformation =
            ColorInformation(
                id = idGenerator.label,
                colorControllableId = colorControllableId,
                blackout = blackout,
                lookId = lookId,
                currentColorModeName = currentColorModeName
            )
        colorInformationRepository.addFixture(colorInformation)

        return colorInformation
    }
}
