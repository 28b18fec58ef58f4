/*
 * Creates a look seeded with its scene's blackout and master intensity, stores it, bumps the
 * scene's look counter, then snapshots the scene's current colors into it via overwriteLook.
 */
package app.look.sync

import app.domain.scene.GetSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.fixture.model.Look
import app.fixture.util.Labeled
import app.fixture.util.currentTimeMillis
import app.store.ViewStore

class CreateLookUseCase(
    private val idGenerator: Labeled,
    private val lookRepository: ViewStore,
    private val getSceneUseCase: GetSceneUseCase,
    private val overwriteLookUseCase: OverwriteLookUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase
) {
    fun createLook(sceneId: String, name: String): Look {
        // Throws if the scene does not exist.
        val scene = getSceneUseCase.getScene(sceneId)!!
        val look = Look(
            idGenerator.label,
            name,
            currentTimeMillis(),
            sceneId,
            scene.blackout,
            scene.masterIntensity
        )
        lookRepository.addView(look)
        scene.totalNumberOfLooksCreated = scene.totalNumberOfLooksCreated + 1
        // The counter is saved before overwriteLook, which fetches and saves the scene again.
        updateSceneUseCase.updateScene(scene)
        overwriteLookUseCase.overwriteLook(look)
        return look
    }
}
