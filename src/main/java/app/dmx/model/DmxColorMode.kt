/*
 * Colour-mode model whose fields, unlike the other models, are mutable vars.
 */
package app.dmx.model

data class DmxColorMode(
    var name: String,
    var minDmxVersion: String?,
    var personality8Bit: String,
    var personality16Bit: String?,
    var parameters: List<DmxParameter>
)
