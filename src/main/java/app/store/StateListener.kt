package app.store

import app.colormode.ColorState
import app.fixture.model.ColorInformation

/**
 * Listener for changes of fixture color states.
 */
interface StateListener {
    /**
     * One callback can carry several fixture and state pairs at once.
     */
    fun onStatesChanged(fixtures: List<Pair<ColorInformation, ColorState>>)
}
