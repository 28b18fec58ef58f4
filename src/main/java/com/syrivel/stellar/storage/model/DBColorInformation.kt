package com.syrivel.stellar.storage.model

/**
 * Database representation of color information for a color controllable
 */
data class DBColorInformation(
    val id: String,
    val colorControllableId: String = "",
    val blackout: Boolean,
    val lookId: String? = null,
    val currentColorModeName: String? = null
)
