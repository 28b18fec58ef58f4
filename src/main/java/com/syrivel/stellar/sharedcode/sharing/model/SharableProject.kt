/*
 * Serializable record of a shared project: name, creation and last-edit times, and its scenes.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

@Serializable
data class SharableProject(
    val name: String,
    val creationDate: Long,
    val lastEditedDate: Long,
    val scenes: List<SharableScene>
) {}
