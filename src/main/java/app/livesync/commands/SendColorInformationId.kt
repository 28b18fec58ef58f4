/*
 * Sends a color information id unchanged as a message through the network service.
 */
package app.livesync.commands

import app.io.service.NetworkService

class SendColorInformationId(private val liveSyncController: NetworkService) {
    fun sendColorInformationId(colorInformationId: String) {
        liveSyncController.sendMessage(colorInformationId)
    }
}
