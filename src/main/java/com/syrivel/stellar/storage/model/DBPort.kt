/*
 * Immutable record of a numbered port, linked by zalmeVexId, carrying universe and bindIndex.
 */
package com.syrivel.stellar.storage.model

data class DBPort(
    val id: String,
    val zalmeVexId: String,
    val number: Int,
    val universe: Int,
    val bindIndex: Int,
)
