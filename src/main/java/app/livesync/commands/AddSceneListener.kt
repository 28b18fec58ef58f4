/*
 * Registers a device listener with the network service by delegating straight to
 * addDeviceListener.
 */
package app.livesync.commands

import app.io.service.DeviceListener
import app.io.service.NetworkService

class AddSceneListener(private val liveSyncController: NetworkService) {
    fun addSceneListener(liveSyncSceneListener: DeviceListener) {
        liveSyncController.addDeviceListener(liveSyncSceneListener)
    }
}
