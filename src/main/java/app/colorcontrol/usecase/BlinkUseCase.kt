/*
 * Makes a fixture or group blink or stop blinking by expanding it into its fixtures. For each
 * fixture in turn, it sets the isDisabled flag, saves the fixture and calls the light controller's
 * setBlinking.
 */
package app.colorcontrol.usecase

import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.usecase.UpdateFixtureUseCase
import app.io.service.FixtureController

/**
 * Use case for blinking fixtures or groups
 */
class BlinkUseCase(
    private val lightController: FixtureController,
    private val getFixturesForColorControllableUseCase: GetFixturesForColorControllablesUseCase,
    private val updateFixtureUseCase: UpdateFixtureUseCase
) {

    private suspend fun applyBlink(fixture: Fixture, enabled: Boolean) {
        fixture.isDisabled = enabled
        updateFixtureUseCase.update(fixture)
        // Runs after the save; if update throws, neither this fixture nor any later one reaches
        // the controller.
        lightController.setBlinking(fixture, enabled)
    }

    /**
     * Blinks the fixture or group
     */
    suspend fun run(colorControllable: FixtureLike, enabled: Boolean) =
        getFixturesForColorControllableUseCase.getFixturesForColorControllable(colorControllable)
            .forEach { applyBlink(it, enabled) }

}
