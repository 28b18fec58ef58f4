/*
 * Immutable look record, tied to one scene by sceneId, with master blackout and intensity values.
 */
package com.syrivel.stellar.storage.model

data class DBLook(
    val id: String,
    val name: String,
    val createdAt: Long,
    val sceneId: String,
    val masterBlackout: Boolean,
    val masterIntensity: Double,
)
