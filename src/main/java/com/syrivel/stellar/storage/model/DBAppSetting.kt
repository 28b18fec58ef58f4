package com.syrivel.stellar.storage.model

/**
 * Database representation of an app setting item value
 */
data class DBAppSetting(
    val id: String,
    val name: String,
    val type: String,
    val value: String,
    val description: String,
    val shouldBeShownInSettingsScreen: Boolean,
    val isEnabled: Boolean,
    val displayOrdering: Int?,
    val parseAsIPAddress: Boolean
)
