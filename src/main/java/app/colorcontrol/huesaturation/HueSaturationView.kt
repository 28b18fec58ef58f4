/*
 * Receives formatted hue and saturation labels and, when all controllables agree, the shared
 * values.
 */
package app.colorcontrol.huesaturation

import app.colorcontrol.colormode.TemperatureView

interface HueSaturationView : TemperatureView {
    fun setHueLabel(text: String)
    fun setSaturationLabel(text: String)
    fun setHueAndSaturation(hue: Double, saturation: Double)
}
