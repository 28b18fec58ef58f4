/*
 * Returns the color information entries that the store's findFixturesByGroup yields for the given
 * id.
 */
package app.usecases.colorinformation

import app.fixture.model.ColorInformation
import app.store.FixtureStore

class GetColorInformationListUseCase(
    private val colorInformationRepository: FixtureStore
) {
    fun getColorInformationList(id: String): List<ColorInformation> {

        return colorInformationRepository.findFixturesByGroup(id)
    }
}
