/*
 * Saves the current scene again through UpdateSceneUseCase with persist left at true; with no
 * current scene, nothing happens.
 */
package app.domain.scene

class UpdateCurrentSceneUseCase(
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase
) {

    fun updateCurrentScene() {
        val scene = getCurrentSceneOrNullUseCase.getCurrentScene()

        if (scene != null) {
            updateSceneUseCase.updateScene(scene)
        }
    }
}
