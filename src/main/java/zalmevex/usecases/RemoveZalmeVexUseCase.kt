/*
 * Passes the given ZalmeVex to the scene store's updateScene method and returns nothing.
 */
package zalmevex.usecases

import app.fixture.model.ZalmeVex
import app.store.SceneStore

class RemoveZalmeVexUseCase(private val zalmeVexRepository: SceneStore) {
    fun remove(zalmeVex: ZalmeVex) {
        zalmeVexRepository.updateScene(zalmeVex)
    }
}
