/*
 * One named value of a color mode, linked by name to a parent parameter and option.
 */
package com.syrivel.stellar.storage.model

data class DBListParameter(
    val colorModeId: String,
    val name: String,
    val value: String,
    val parentParameterName: String,
    val parentOptionName: String
)
