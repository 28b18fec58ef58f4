/*
 * Unregisters a node discovery listener by delegating directly to the network service's
 * removeNodeListener method.
 */
package app.livesync.commands

import app.io.service.NetworkService
import app.io.service.NodeDiscoveryListener

class RemoveConnectionListener(private val liveSyncController: NetworkService) {
    fun removeConnectionListener(liveSyncConnectionListener: NodeDiscoveryListener) {
        liveSyncController.removeNodeListener(liveSyncConnectionListener)
    }
}
