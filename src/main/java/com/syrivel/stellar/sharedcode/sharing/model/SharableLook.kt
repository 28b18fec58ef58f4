package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

/**
 * represents a common look that can be sent to an other device.
 * @param name the name of the Look. This might be blank
 * @param createdAt timestamp of when this Look was created
 */
@Serializable
data class SharableLook(
    val name: String,
    val createdAt: Long,
    val masterBlackout: Boolean? = null,
    val masterIntensity: Double? = null,
    val colorInformations: List<@Serializable(with = SharableColorInformation.SharableColorInformationSerializer::class) SharableColorInformation>,
)
