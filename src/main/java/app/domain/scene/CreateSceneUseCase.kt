package app.domain.scene

import app.fixture.model.Scene
import app.fixture.util.Labeled
import app.fixture.util.currentTimeMillis
import app.store.SceneRepository

/**
 * Erzeugt ein neues Szenenobjekt innerhalb eines Projekts.
 */
class CreateSceneUseCase(
    private val sceneRepository: SceneRepository,
    private val idGenerator: Labeled
) {
    /**
     * @param projectId Projekt, an das die Szene gebunden wird.
     * @param name menschenlesbarer Szenenname.
     * @param location Standortbezeichnung der Szene.
     * @param isDemo markiert die Szene als Demo-Szene.
     * @return die neu angelegte, gespeicherte Szene.
     */
    fun createScene(projectId: String, name: String, location: String, isDemo: Boolean): Scene {
        // The id comes from idGenerator.label and creationDate from currentTimeMillis. projectId is
        // not checked against existing projects here. A new scene has no looks, plot or live sync
        // code yet.
        val scene = Scene(
            id = idGenerator.label,
            projectId = projectId,
            name = name,
            location = location,
            autoLayout = null,
            creationDate = currentTimeMillis(),
            isDemo = isDemo,
            totalNumberOfLooksCreated = 0,
            plotId = null,
            liveSyncCode = null
        )
        // The scene is stored before it is returned.
        sceneRepository.addScene(scene)
        return scene
    }
}
