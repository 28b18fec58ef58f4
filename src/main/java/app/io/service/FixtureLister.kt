/*
 * Loads a list of fixtures and reports any DeviceException through an optional callback.
 */
package app.io.service

import app.fixture.model.DeviceException
import app.fixture.model.Fixture

interface FixtureLister {

    fun loadFixtures(fixtures: List<Fixture>, onError: ((DeviceException) -> Unit)?)

}
