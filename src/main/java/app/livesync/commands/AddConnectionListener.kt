/*
 * Registers a node discovery listener with the shared network service by delegating directly to
 * its addNodeListener.
 */
package app.livesync.commands

import app.io.service.NetworkService
import app.io.service.NodeDiscoveryListener

class AddConnectionListener(private val liveSyncController: NetworkService) {
    fun addConnectionListener(liveSyncConnectionListener: NodeDiscoveryListener) {
        liveSyncController.addNodeListener(liveSyncConnectionListener)
    }
}
