/*
 * Receives live-sync packets through two callbacks, one for scene packets and one for color
 * information packets.
 */
package app.sync

import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncColorInformationPacket
import com.syrivel.stellar.sharedcode.livesync.model.LiveSyncScenePacket

interface LiveSyncListener {
    fun onScenePacket(scenePacket: LiveSyncScenePacket)
    fun onColorInformationPacket(colorInformationPacket: LiveSyncColorInformationPacket)
}
