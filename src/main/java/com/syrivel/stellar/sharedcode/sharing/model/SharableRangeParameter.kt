/*
 * Serializable named numeric value that may be tied to a parent parameter and option; only value
 * can be reassigned after construction.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

@Serializable
data class SharableRangeParameter(
    val name: String,
    val parentParameterName: String? = null,
    val parentOptionName: String? = null,

    var value: Double
)
