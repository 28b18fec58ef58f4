/*
 * A named colour mode with an optional minimum DMX version and its range and list parameters.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

@Serializable
data class SharableColorMode(
    var name: String,
    val minDMXVersion: String? = null,
    val rangeParameters: List<SharableRangeParameter>,
    val listParameters: List<SharableListParameter>
)
