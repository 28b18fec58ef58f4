/*
 * Returns one of two fixture controllers, chosen by a nullable flag that can be changed at any
 * time. setUseFakeLightController must be called with a non-null value before getLightController
 * is used.
 */
package app.di

import app.demo.light.FakeLightControllerImpl
import app.io.service.FixtureController
import app.lightcontrol.LightControllerImpl

// Class for providing the appropriate light controller, either the real or the fake one.
class LightControllerProvider(
    private val realLightControllerImpl: LightControllerImpl,
    private val fakeLightControllerImpl: FakeLightControllerImpl,
    private var useFakeLightController: Boolean?,
) {

    fun getLightController(): FixtureController {
        return when (useFakeLightController) {
            // Null means the choice has not been made yet, so the request fails with a plain
            // Exception.
            null -> throw Exception(
                "Trying to provide light controller but it is unknown " +
                        "if the fake light controller should be used."
            )
            else -> {
                // True returns the fake controller and false returns the real one.
                if (useFakeLightController == true) fakeLightControllerImpl else realLightControllerImpl
            }
        }
    }

    /**
     * Passing null is accepted, and it puts the provider back into the state where requests throw.
     */
    fun setUseFakeLightController(useFakeLightController: Boolean?) {
        this.useFakeLightController = useFakeLightController
    }
}
