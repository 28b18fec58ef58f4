/*
 * Immutable project record with creation and last-edited timestamps.
 */
package com.syrivel.stellar.storage.model

data class DBProject(
    val id: String,
    val name: String,
    val creationDate: Long,
    val lastEditedDate: Long = creationDate,
)
