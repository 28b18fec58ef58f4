package app.domain.scene

import app.fixture.model.Scene
import app.fixture.util.currentTimeMillis
import app.fixture.util.logDebug
import app.store.SceneRepository
import kotlinx.coroutines.delay

/**
 * Blockiert suspendierend, bis eine Szene aktuell aktiviert ist.
 */
class WaitForCurrentSceneUseCase(
    private val sceneRepository: SceneRepository
) {
    // todo: maybe move them to constant config class
    private val pollIntervalMillis = 200
    /**
     * 60000 ms is 60 s. At a 200 ms interval that is about 300 polls before giving up.
     */
    private val timeoutMillis = 60000

    /**
     * Fragt die Szene alle [pollIntervalMillis] ab, bricht nach
     * [timeoutMillis] ab und wirft eine [Exception].
     *
     * @return die jetzt aktive [Scene].
     * @throws Exception, wenn innerhalb von [timeoutMillis] keine Szene gesetzt ist.
     */
    suspend fun run(): Scene {
        var scene = sceneRepository.getCurrentScene()
        // Fast path: no log and no delay when a scene is already set.
        if (scene != null) return scene

        logDebug("Waiting for current scene...")

        val start = currentTimeMillis()
        delay(pollIntervalMillis.toLong())
        while(true) {
            scene = sceneRepository.getCurrentScene()
            // The deadline is checked before the null test, so a scene read after 60 s is
            // discarded and the exception is thrown anyway.
            if (currentTimeMillis() - timeoutMillis > start) {
                throw Exception("Waiting for scene took more than $timeoutMillis milliseconds.")
            }
            if (scene != null) {
                break
            } else {
                delay(pollIntervalMillis.toLong())
            }
        }
        logDebug("Got it!")
        return scene
    }
}
