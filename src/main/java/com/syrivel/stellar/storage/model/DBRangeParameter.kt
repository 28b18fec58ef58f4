/*
 * Immutable numeric parameter of a color mode, keyed to its parent parameter and option by name.
 */
package com.syrivel.stellar.storage.model

data class DBRangeParameter(
    val colorModeId: String,
    val name: String,
    val value: Double,
    val parentParameterName: String,
    val parentOptionName: String,
)
