/*
 * Bundles scene, project, IP address, a live-sync code and a Long lastEdited into one
 * kotlinx-serializable value.
 */
package com.syrivel.stellar.sharedcode.livesync.model

import kotlinx.serialization.Serializable

@Serializable
data class LiveSyncScenePacket(
    val sceneName: String,
    val projectName: String,
    val ipAddress: String,
    val liveSyncCode: String,
    val lastEdited: Long
)
