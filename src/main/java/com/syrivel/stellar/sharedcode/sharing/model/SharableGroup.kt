/*
 * Serializable record of a group's id, name and color; colorInformation is encoded by its own
 * custom serializer.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

@Serializable
data class SharableGroup(
    val id: String,
    val name: String,
    val colorCodeHex: String,
    @Serializable(with = SharableColorInformation.SharableColorInformationSerializer::class)
    val colorInformation: SharableColorInformation,
)
