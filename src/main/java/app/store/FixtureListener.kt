package app.store

import app.fixture.model.ColorInformation

/**
 * Listener interface for objects that keep track of changes to fixtures within [FixtureStore].
 */
interface FixtureListener {
    /**
     * Receives the changed fixture. Register through FixtureStore.addFixtureListener.
     */
    fun onFixtureChanged(fixture: ColorInformation)
}
