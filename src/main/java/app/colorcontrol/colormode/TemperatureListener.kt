/*
 * Declares the inputs a temperature color mode accepts: enabled state, temperature, minimum value,
 * two click actions and detaching.
 */
package app.colorcontrol.colormode

interface TemperatureListener {
    fun detachView()
    fun onIntensityClicked()
    fun setEnabledState(newState: Boolean)
    fun setTemperature(temperature: Double)
    fun setMinValue(minValue: Double)
    fun onEccClicked()
}
