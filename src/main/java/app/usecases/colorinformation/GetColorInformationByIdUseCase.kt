/*
 * Returns whatever the store's findFixtureByName yields for the given id, which may be null.
 */
package app.usecases.colorinformation

import app.fixture.model.ColorInformation
import app.store.FixtureStore

class GetColorInformationByIdUseCase(
    private val colorInformationRepository: FixtureStore
) {
    fun getColorInformationById(id: String): ColorInformation? {
        return colorInformationRepository.findFixtureByName(id)
    }
}
