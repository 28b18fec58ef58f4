/*
 * Serializable record holding a connection flag, short and long names, network addressing and a
 * list of ports; the var fields let the flag and addressing change after decoding.
 */
package config.demo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The MAC address is a list of bytes, so it serializes as a number array, and net and sub_net are
 * plain Ints with no range check.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.demo.ConfigDemoZalmeVex")
class DemoZalmeVex(
    @SerialName("id") val id: String,
    @SerialName("is_connected") var isConnected: Boolean,

    @SerialName("short_name") val shortName: String,
    @SerialName("long_name") val longName: String,

    @SerialName("ip_address") var ipAddress: String,
    @SerialName("mac_address") val macAddress: List<Byte>,
    @SerialName("net") var net: Int,
    @SerialName("sub_net") var subNet: Int,

    @SerialName("ports") val ports: List<ConfigDemoPort>
)
