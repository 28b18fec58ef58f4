/*
 * Forwards a connection listener and an optional address to the network service's connectTo,
 * adding no logic of its own.
 */
package app.livesync.commands

import app.io.service.ConnectionListener
import app.io.service.NetworkService

class AddColorInformationListener(private val liveSyncController: NetworkService) {
    fun addColorInformationListener(colorInformationListener: ConnectionListener, address: String?) {
        liveSyncController.connectTo(colorInformationListener, address)
    }
}
