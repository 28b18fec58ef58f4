/*
 * Looks up one ZalmeVex by id and returns the store's nullable result unchanged.
 */
package zalmevex.usecases

import app.fixture.model.ZalmeVex
import app.store.SceneStore

class GetZalmeVexUseCase(private val zalmeVexRepository: SceneStore) {
    fun getZalmeVex(id: String): ZalmeVex? {
        return zalmeVexRepository.findScene(id)
    }
}
