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
        // Ids of the fixtures whose output this loop switches, and the scene they blink in. A
        // fixture whose output was already off when it started blinking is left alone.
        val blinked = mutableSetOf<String>()
        var blinkedSceneId: String? = null
        var off = false
        do {
            val sceneId = getCurrentSceneUseCase.getCurrentScene()?.id
            val fixtures = sceneId?.let { getFixturesForSceneUseCase.getFilteredFixturesForScene(it) }.orEmpty()
            val blinking = fixtures.filter { it.isPinned && it.isDisabled && (it.id in blinked || !it.isVirtual) }
            // Looked up in the scene they blinked in, unpatched and unlocked ones too, so one that
            // left the list, or whose scene is no longer current, gets its output back as well.
            val stopped = blinkedSceneId?.let { getFixturesForSceneUseCase.getFilteredFixturesForScene(it, true, true) }.orEmpty()
                .filter { it.id in blinked && blinking.none { b -> b.id == it.id } }
            off = !off
            blinking.forEach { setOutputOff(it, off) }
            stopped.forEach { setOutputOff(it, false) }
            blinked.clear()
            blinked.addAll(blinking.map { it.id })
            blinkedSceneId = sceneId
            // Only fixtures of the current list are sent.
            controlColorControllablesUseCase.controlColorControllables(blinking + stopped.filter { s -> fixtures.any { it.id == s.id } })
            if (blinked.isNotEmpty()) delay(500)
        } while (blinked.isNotEmpty())
    }

    private fun setOutputOff(fixture: Fixture, off: Boolean) {
        fixture.isVirtual = off
        updateFixtureUseCase.update(fixture, false)
    }
}
