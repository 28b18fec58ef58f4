/*
 * Immutable preset record pointing to a color mode by both its id and name.
 */
package com.syrivel.stellar.storage.model

data class DBPreset(
    val id: String,
    val name: String,
    val creationDate: Long,
    val colorModeId: String,
    val colorModeName: String,
    val description: String,
)
