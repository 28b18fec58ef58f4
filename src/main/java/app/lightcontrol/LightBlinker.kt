package app.lightcontrol

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.concurrency.launchBackground
import app.domain.scene.GetCurrentSceneUseCase
import app.fixture.model.Fixture
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.UpdateFixtureUseCase
import kotlinx.coroutines.delay

/**
 * Blinks the pinned fixtures of the current scene, which cannot identify themselves over RDM, by
 * their DMX output: while any of them is marked blinking (isDisabled), its output is switched off
 * and on every half second (as virtual = off). A fixture whose blinking ends gets its output back.
 */
class LightBlinker(
    private val getCurrentSceneUseCase: GetCurrentSceneUseCase,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val updateFixtureUseCase: UpdateFixtureUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
) {
    private var running = false

    /**
     * A second start while blinking runs does nothing; the running loop picks up newly marked
     * fixtures itself.
     */
    fun start() {
        if (running) return
        running = true
        launchBackground {
            try {
                blink()
            } finally {
                running = false
            }
        }
    }

    private suspend fun blink() {
        // Ids of the fixtures whose output this loop switches. A fixture whose output was already
        // off when it started blinking is left alone.
        val blinked = mutableSetOf<String>()
        var off = false
        do {
            val sceneId = getCurrentSceneUseCase.getCurrentScene()?.id ?: return
            val fixtures = getFixturesForSceneUseCase.getFilteredFixturesForScene(sceneId)
            val blinking = fixtures.filter { it.isPinned && it.isDisabled && (it.id in blinked || !it.isVirtual) }
            val stopped = fixtures.filter { it.id in blinked && it !in blinking }
            off = !off
            blinking.forEach { setOutputOff(it, off) }
            stopped.forEach { setOutputOff(it, false) }
            blinked.addAll(blinking.map { it.id })
            blinked.removeAll(stopped.map { it.id }.toSet())
            controlColorControllablesUseCase.controlColorControllables(blinking + stopped)
            if (blinked.isNotEmpty()) delay(500)
        } while (blinked.isNotEmpty())
    }

    private fun setOutputOff(fixture: Fixture, off: Boolean) {
        fixture.isVirtual = off
        updateFixtureUseCase.update(fixture, false)
    }
}
