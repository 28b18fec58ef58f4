/*
 * Same lookup as GetColorInformationForColorControllableUseCase, but returns null instead of
 * throwing when nothing is found.
 */
package app.usecases.colorinformation

import app.fixture.model.ColorInformation
import app.store.FixtureStore

class GetColorInformationOrNullUseCase(
    private val colorInformationRepository: FixtureStore
) {
    fun getColorInformationOrNull(id: String): ColorInformation? {
        return colorInformationRepository.findFixtureById(id)
    }
}
