/*
 * Holds one fixture setting as plain serializable data: its name, type, current index, supported
 * index bounds, description and two boolean flags.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer from the property names, so renaming a property
 * changes its serialized field name.
 */
@Serializable
data class SharableFixtureSetting(
    val name: String,
    val type: String,
    val currentIndex: Int,
    val minSupportedIndex: Int,
    val maxSupportedIndex: Int,
    val description: String,
    val shouldBeIdenticalForGroups: Boolean,
    val shouldBeShownInSettingsScreen: Boolean
)
