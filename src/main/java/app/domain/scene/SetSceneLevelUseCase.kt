/*
 * Stores a level as a scene's master intensity with no range check, flags its look changed and
 * saves it; an unknown id throws at the !!.
 */
package app.domain.scene

class SetSceneLevelUseCase(
    private val getSceneUseCase: GetSceneUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase
) {
    fun setSceneLevel(sceneId: ID, level: Double) {
        val scene = getSceneUseCase.getScene(sceneId)!!

        scene.masterIntensity = level
        scene.currentLookHasChanged = true

        updateSceneUseCase.updateScene(scene)
    }
}
