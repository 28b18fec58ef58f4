package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

/**
 * The version of a firmware, given as major, minor and patch number.
 */
@Serializable
data class SharableFirmwareVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
)
