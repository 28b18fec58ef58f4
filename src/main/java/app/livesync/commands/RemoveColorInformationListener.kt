/*
 * Detaches a connection listener by passing it to the network service's disconnectFrom, with no
 * extra handling.
 */
package app.livesync.commands

import app.io.service.ConnectionListener
import app.io.service.NetworkService

class RemoveColorInformationListener(private val liveSyncController: NetworkService) {
    fun removeColorInformationListener(colorInformationListener: ConnectionListener) {
        liveSyncController.disconnectFrom(colorInformationListener)
    }
}
