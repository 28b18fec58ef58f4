/*
 * Bundles an IP address with project, scene and color-controllable names into one
 * kotlinx-serializable value.
 */
package com.syrivel.stellar.sharedcode.livesync.model

import kotlinx.serialization.Serializable

@Serializable
data class LiveSyncColorInformationPacket(
    val ipAddress: String,
    val projectName: String,
    val sceneName: String,
    val colorControllableUniqueName: String
)
