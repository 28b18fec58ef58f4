/*
 * Deletes a color information entry by id, then deletes every color mode stored under that id.
 * Each mode goes through DeleteColorModeUseCase, so its parameter values are removed before the
 * mode.
 */
package app.usecases.colorinformation

import app.store.FixtureStore
import app.store.GroupStore
import app.usecase.config.DeleteColorModeUseCase

class DeleteColorInformationUseCase(
    private val colorInformationRepository: FixtureStore,
    private val colorModeRepository: GroupStore,
    private val deleteColorModeUseCase: DeleteColorModeUseCase
) {
    fun deleteColorInformation(colorInformationId: String) {
        colorInformationRepository.deleteFixtureGroup(colorInformationId)
        colorModeRepository.findGroupItems(colorInformationId).forEach { colorMode ->
            deleteColorModeUseCase.deleteColorMode(colorMode)
        }
    }
}
