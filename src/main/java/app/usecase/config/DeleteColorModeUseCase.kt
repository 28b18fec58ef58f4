/*
 * Deletes a color mode in two steps: its parameter values are deleted first, then the mode itself
 * is removed from the group store.
 */
package app.usecase.config

import app.fixture.model.ColorMode
import app.store.GroupStore
import app.store.ParameterValueStore

class DeleteColorModeUseCase(
    private val colorModeRepository: GroupStore,
    private val parameterRepository: ParameterValueStore
) {
    fun deleteColorMode(colorMode: ColorMode) {
        parameterRepository.deleteParameterValues(colorMode)
        colorModeRepository.removeGroup(colorMode)
    }
}
