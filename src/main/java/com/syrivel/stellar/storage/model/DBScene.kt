/*
 * Immutable storage record for one scene within a project, holding its timestamps, intensity and
 * blackout, current look state, and plot and mini-plot view settings.
 */
package com.syrivel.stellar.storage.model

/**
 * View fields left out at construction default to centred plots at 0.5, a hidden mini-plot and
 * overlay, and null scales and sync code.
 */
data class DBScene(
    val id: String,
    val projectId: String,
    val name: String,
    val location: String,
    val autoLayout: Boolean?,
    val creationDate: Long,
    val lastEditedDate: Long,
    val isDemo: Boolean,
    val masterIntensity: Double,
    val blackout: Boolean,
    val currentLookId: String?,
    val currentLookHasChanged: Boolean,
    val totalNumberOfLooksCreated: Int,
    val plotId: String?,
    val iconScale: Float = 1.0f,
    val miniPlotVisible: Boolean = false,
    val miniPlotScale: Float? = null,
    val miniPlotCenterX: Float = 0.5f,
    val miniPlotCenterY: Float = 0.5f,
    val plotScale: Float? = null,
    val plotCenterX: Float = 0.5f,
    val plotCenterY: Float = 0.5f,
    val plotWhiteOverlayVisible: Boolean = false,
    val liveSyncCode: String? = null
)
