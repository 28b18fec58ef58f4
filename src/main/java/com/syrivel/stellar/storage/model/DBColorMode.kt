package com.syrivel.stellar.storage.model

/**
 * Database representation of a color mode of color information for a color controllable
 */
data class DBColorMode(
    val id: String,
    val colorInformationId: String,
    val name: String,
    val minDMXVersion: String?
)
