package app.colorcontrol.colormode

/**
 * Input callbacks from a temperature control; values arrive as Doubles.
 */
interface TemperatureListener {
    fun onStart()
    fun onStop()
    fun setEnabledState(newState: Boolean)
    fun setTemperature(temperature: Double)
    fun setMinValue(minValue: Double)
    fun onClose()
}
