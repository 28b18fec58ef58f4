/*
 * Looks up a color mode by id; the !! throws NullPointerException when none is found.
 */
package app.usecase.config

import app.store.GroupStore

class GetColorModeUseCase(private val colorModeRepository: GroupStore) {
    fun getColorMode(colorModeId: String) = colorModeRepository.findGroup(colorModeId)!!
}
