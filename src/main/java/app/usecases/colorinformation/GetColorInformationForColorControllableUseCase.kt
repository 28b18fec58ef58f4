/*
 * Fetches the color information for a color controllable id through findFixtureById and throws a
 * plain Exception naming the id when nothing is found.
 */
package app.usecases.colorinformation

import app.fixture.model.ColorInformation
import app.store.FixtureStore

class GetColorInformationForColorControllableUseCase(
    private val colorInformationRepository: FixtureStore
) {
    fun getColorInformationForColorControllable(id: String): ColorInformation {
        val colorInformation =
            colorInformationRepository.findFixtureById(id)

        if(colorInformation != null) {
            return colorInformation
        } else {
            throw Exception("No colorinformation found for colorcontrollable $id")
        }
    }
}
