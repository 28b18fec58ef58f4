/*
 * Describes one demo fixture as a kotlinx.serialization record, covering its port, start address,
 * model, unique identifier, optional plot position and firmware version, and colour data, with the
 * nested parts serialized through their own classes.
 */
package config.demo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with no default (the non-null ones here) must be present in the input or decoding fails,
 * while missing nullable ones decode as null.
 */
@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.demo.ConfigDemoFixture")
class ConfigDemoFixture(
    @SerialName("id") val id: String,
    @SerialName("port_id") val portId: String,
    @SerialName("is_connected") val isConnected: Boolean,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("start_address") val startAddress: Int,
    @SerialName("model_id") val modelId: String,
    @SerialName("uid") val uid: ConfigDemoFixtureUid,
    @SerialName("plot_x") val plotX: Float? = null,
    @SerialName("plot_y") val plotY: Float? = null,
    @SerialName("firmware_version_major") val firmwareVersionMajor: Int? = null,
    @SerialName("firmware_version_minor") val firmwareVersionMinor: Int? = null,
    @SerialName("color_information") val colorInformation: DemoColorInformation,
    @SerialName("color_modes") val colorModes: List<DemoColorMode>
) {
    companion object
}
