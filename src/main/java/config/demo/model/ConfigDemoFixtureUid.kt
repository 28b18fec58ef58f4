/*
 * Pairs a fixture's unique identifier as raw bytes with its string form, and both are required
 * when decoding.
 */
package config.demo.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syrivel.stellar.sharedcode.config.model.demo.ConfigDemoFixtureUid")
class ConfigDemoFixtureUid(
    @SerialName("bytes") val bytes: List<Byte>,
    @SerialName("string") val string: String
) {
    companion object
}
