package app.store

import app.colormode.ColorState
import app.fixture.model.ColorInformation

/**
 * Store for the color states of fixtures.
 */
interface StateStore {

    /**
     * The return is non-null, so a ColorState must be produced for every fixture.
     */
    fun getState(fixture: ColorInformation): ColorState

    fun setFixtures(fixtures: List<ColorInformation>)

    fun addListener(listener: StateListener)

    fun removeListener(listener: StateListener)
}
