/*
 * Serializable record of names, IP address, nullable OEM code and MAC bytes, net, subnet and a
 * list of output ports.
 */
package com.syrivel.stellar.sharedcode.sharing.model

import kotlinx.serialization.Serializable

@Serializable
data class SharableZalmeVex(
    val shortName: String,
    val longName: String,
    val oemCode: Int?,
    val ipAddress: String,
    val macAddress: List<Byte>?,
    val net: Int,
    val subNet: Int,
    val portCount: Int,
    val ports: List<SharableOutPort>,
)
