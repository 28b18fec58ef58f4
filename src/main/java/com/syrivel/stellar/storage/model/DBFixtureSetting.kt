/*
 * One setting of a fixture, keyed by fixtureId, holding its current index and the supported index
 * range.
 */
package com.syrivel.stellar.storage.model

data class DBFixtureSetting(
    val fixtureId: String,
    val name: String,
    val type: String,
    val currentIndex: Int,
    val minSupportedIndex: Int,
    val maxSupportedIndex: Int,
    val description: String,
    val shouldBeIdenticalForGroups: Boolean,
    val shouldBeShownInSettingsScreen: Boolean
)
