package app.color.cct

import app.colorcontrol.colormode.TemperatureView

/**
 * View of the CCT panel: a CCT control with tungsten and daylight marks, and a green/magenta tint.
 */
interface TintListener : TemperatureView {
    fun setBrightness(value: Double)
    fun showSubtitle(subtitle: String)
    fun setSaturation(value: Double)
    fun showHint(hint: String)
    fun setActive(active: Boolean)
    fun setVisible(visible: Boolean)
    fun setGainRange(x: Double, y: Double)
    fun setRange(x: Double, y: Double)
}
