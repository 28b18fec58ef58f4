/*
 * Adds to TemperatureView the display calls for a two-value coordinate control: text, caption,
 * both values together or separately, their range, enabled state and a toggle.
 */
package app.ui.colorcontrol.coordinates.presenter

import app.colorcontrol.colormode.TemperatureView

interface ColorCoordinatesListener : TemperatureView {
    fun showCoordinatesText(text: String)
    fun setCoordinates(first: Double, second: Double)
    fun setFirstValue(value: Double)
    fun setSecondValue(value: Double)
    fun showCaption(caption: String)
    fun setCoordinatesEnabled(enabled: Boolean)
    fun setCoordinatesRange(first: Double, second: Double)
    fun setToggle(state: Boolean)
}
