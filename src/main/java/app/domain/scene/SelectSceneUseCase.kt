/*
 * Sets the current scene. Clearing it with null also empties the selection store, while selecting
 * a scene leaves the selection as it is.
 */
package app.domain.scene

import app.store.SceneRepository
import app.store.SelectionStore

class SelectSceneUseCase(
    private val sceneRepository: SceneRepository,
    private val selectedColorControllablesRepository: SelectionStore
) {

    fun selectScene(selectScene: ID?) {
        sceneRepository.setCurrentScene(selectScene)

        if (selectScene == null) {
            selectedColorControllablesRepository.setSelection(emptySet())
        }
    }
}
