/*
 * Carries out a resolution chosen by CollisionResolutionFinder by writing new start addresses
 * through UpdateStartAddressUseCase, passing dmxOn along unchanged. Each affected fixture is
 * disabled via setEnabled before its address changes and enabled again in a finally block.
 */
package app.lightcontrol.collision

import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.fixture.model.Collision
import app.fixture.usecase.UpdateStartAddressUseCase

class CollisionResolver(
    private val temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
    private val updateStartAddressUseCase: UpdateStartAddressUseCase,
) {

    /**
     * The moved fixture is disabled during its address change and enabled again afterwards, also
     * when the change fails.
     * Resolution types other than the two handled are rejected with IllegalArgumentException.
     */
    suspend fun applyResolution(resolution: Collision.Resolution, dmxOn: Boolean) {
        when (resolution) {
            is Collision.MoveFixtureToFreeSpaceResolution -> {
                temporarilyTurnOnOrOffDMXUseCase.setEnabled(resolution.fixture, false)
                try {
                    updateStartAddressUseCase.run(resolution.fixture, resolution.startAddress, dmxOn)
                } finally {
                    temporarilyTurnOnOrOffDMXUseCase.setEnabled(resolution.fixture, true)
                }
            }

            is Collision.DefragmentationResolution -> {
                performDefragmentation(resolution, dmxOn)
            }

            else -> throw IllegalArgumentException("Unknown collision resolution")
        }
    }

    private suspend fun performDefragmentation(
        resolution: Collision.DefragmentationResolution,
        dmxOn: Boolean
    ) {
        // All fixtures are disabled before the first address changes, so no fixture in the plan is
        // enabled while addresses are reassigned one by one.
        for (fixture in resolution.startAddresses.keys) {
            temporarilyTurnOnOrOffDMXUseCase.setEnabled(fixture, false)
        }
        // If one update throws, the remaining fixtures keep their old addresses, but the finally
        // block still re-enables every fixture in the plan.
        try {
            for (fixture in resolution.startAddresses.keys) {
                val startAddress = resolution.startAddresses.getValue(fixture)
                updateStartAddressUseCase.run(fixture, startAddress, dmxOn)
            }
        } finally {
            for (fixture in resolution.startAddresses.keys) {
                temporarilyTurnOnOrOffDMXUseCase.setEnabled(fixture, true)
            }
        }
    }
}
