/*
 * Looks up a single look by id in the view store.
 */
package app.look.sync

import app.fixture.model.Look
import app.store.ViewStore

class GetLookUseCase(private val lookRepository: ViewStore) {
    fun getLook(id: String): Look = lookRepository.findView(id)
}
