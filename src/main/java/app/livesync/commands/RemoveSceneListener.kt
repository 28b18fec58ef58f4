/*
 * Unregisters a device listener by passing it straight to the network service's
 * removeDeviceListener.
 */
package app.livesync.commands

import app.io.service.DeviceListener
import app.io.service.NetworkService

class RemoveSceneListener(private val liveSyncController: NetworkService) {
    fun removeSceneListener(liveSyncSceneListener: DeviceListener) {
        liveSyncController.removeDeviceListener(liveSyncSceneListener)
    }
}
