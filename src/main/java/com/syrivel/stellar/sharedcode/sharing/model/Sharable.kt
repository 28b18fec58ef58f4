/*
 * Serializable envelope carrying platform and version, a format version defaulting to 1, and
 * optional project, scene or preset payloads.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

@Serializable
data class Sharable(
    val platform: String,
    val version: Int,
    val sharableVersion: Int = 1,
    val sharableProject: SharableProject? = null,
    val sharableScene: SharableScene? = null,
    val sharablePresets: List<SharablePreset>? = null,
)
