/*
 * Forwards a fixture state to the controller, swapping the arm and temporary flags into
 * setFixtureState's parameter order.
 */
package app.usecase.dradanix

import app.fixture.model.ZalmeVex
import app.io.service.FixtureController

class LightSettingsUpdater(private val lightController: FixtureController) {

    suspend fun applyLightSettings(zalmeVex: ZalmeVex, requiresArm: Boolean, isTemporary: Boolean) {
        lightController.setFixtureState(zalmeVex, isTemporary, requiresArm)
    }
}
