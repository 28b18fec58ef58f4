/*
 * Saves a look by passing it to the view store's update.
 */
package app.look.sync

import app.fixture.model.Look
import app.store.ViewStore

class SaveLookUseCase(
    private val lookRepository: ViewStore,
) {
    fun saveLook(look: Look) {
        lookRepository.updateView(look)
    }
}
