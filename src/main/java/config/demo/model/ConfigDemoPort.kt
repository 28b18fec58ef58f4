/*
 * Serializable demo port record, whose zalmeVexId property maps to the art_net_node_id key.
 */
package config.demo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Universe and bindIndex are the only var fields, so they can change after decoding.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.demo.ConfigDemoPort")
class ConfigDemoPort(
    @SerialName("id") val id: String,
    @SerialName("art_net_node_id") val zalmeVexId: String,
    @SerialName("number") val number: Int,
    @SerialName("universe") var universe: Int,
    @SerialName("bind_index") var bindIndex: Int
) {
    companion object
}
