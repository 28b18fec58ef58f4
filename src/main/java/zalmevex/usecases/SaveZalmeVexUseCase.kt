/*
 * Adds a ZalmeVex to the scene store through addScene.
 */
package zalmevex.usecases

import app.fixture.model.ZalmeVex
import app.store.SceneStore

class SaveZalmeVexUseCase(private val zalmeVexRepository: SceneStore) {
    fun save(zalmeVex: ZalmeVex) {
        zalmeVexRepository.addScene(zalmeVex)
    }
}
