/*
 * Holds a scene's state as a kotlinx-serializable value: name, location, timestamps, master
 * intensity, blackout and look status, plot reference, and nested lists of nodes, groups and
 * looks.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

/**
 * Nullable properties default to null, so decoding accepts input that omits them; every property
 * without a default must be present.
 */
@Serializable
data class SharableScene(
    val liveSyncVersion: Int? = null,
    val name: String,
    val location: String,
    val autoLayout: Boolean? = null,
    val creationDate: Long,
    val lastEditedDate: Long,
    val isDemo: Boolean,
    val masterIntensity: Double,
    val blackout: Boolean,
    val currentLookName: String? = null,
    val currentLookHasChanged: Boolean,
    val totalNumberOfLooksCreated: Int? = null,
    val plot: String? = null,
    val plotId: String? = null,
    val iconScale: Float,
    val plotWhiteOverlayVisible: Boolean,
    val dradaNixNodes: List<SharableZalmeVex>,
    val groups: List<SharableGroup>,
    val looks: List<SharableLook>,
    val liveSyncCode: String? = null
)
