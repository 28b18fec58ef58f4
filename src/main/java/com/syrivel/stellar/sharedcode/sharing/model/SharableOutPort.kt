package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

/**
 * represents an outport in a patch
 */
@Serializable
data class SharableOutPort(val number: Int, val universe: Int, val fixtures: List<@Serializable(with = SharableFixture.SharableFixtureSerializer::class) SharableFixture>, val bindIndex: Int? = 0)
