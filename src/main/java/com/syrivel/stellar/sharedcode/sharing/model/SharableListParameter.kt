/*
 * Serializable named list parameter; fields with null defaults may be left out of the input and
 * then decode as null.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

@Serializable
data class SharableListParameter(
    val name: String,
    val parentParameterName: String? = null,
    val parentOptionName: String? = null,
    val selectedIndex: Int? = null,
    var value: String? = null,
)
