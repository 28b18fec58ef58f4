/*
 * Adds to TemperatureView a toggle, min and max range captions, temperature text and a numeric
 * temperature value, all driven by ColorTemperaturePresenter.
 */
package app.ui.colorcontrol.temperature.presenter

import app.colorcontrol.colormode.TemperatureView

interface ColorTemperatureListener : TemperatureView {
    fun setToggle(state: Boolean)
    fun showRange(minCaption: String, maxCaption: String)
    fun showTemperatureText(text: String)
    fun setTemperatureValue(temperature: Double)
}
