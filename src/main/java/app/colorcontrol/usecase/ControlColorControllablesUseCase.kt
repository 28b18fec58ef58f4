/*
 * Turns fixtures and groups into their underlying fixtures and hands the flat list to the fixture
 * lister's loadFixtures. The optional error callback is passed straight through, and the
 * single-item method wraps its argument in a one-element list.
 */
package app.colorcontrol.usecase

import app.fixture.model.DeviceException
import app.fixture.model.FixtureLike
import app.io.service.FixtureLister
import app.store.SceneNotSetException

class ControlColorControllablesUseCase(
    private val colorController: FixtureLister,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase
) {
    /** Sends the message to the light controller */
    fun controlColorControllable(colorControllable: FixtureLike, onError: ((DeviceException) -> Unit)? = null) =
        controlColorControllables(listOf(colorControllable), onError)

    fun controlColorControllables(colorControllables: List<FixtureLike>, onError: ((DeviceException) -> Unit)? = null) {
        val fixtures = getFixturesForColorControllablesUseCase.getFixturesForColorControllables(colorControllables)
        try {
            // Only SceneNotSetException is caught; any other exception from loadFixtures reaches
            // the caller.
            colorController.loadFixtures(fixtures, onError)
        } catch (e: SceneNotSetException) {
            // Ignored when no scene is set
        }
    }

}
