/*
 * Class whose only member is the GroupStore given at construction.
 */
package app.usecase.config

import app.store.GroupStore

class ColorModeQueryUseCase(
    private val colorModeRepository: GroupStore
)
