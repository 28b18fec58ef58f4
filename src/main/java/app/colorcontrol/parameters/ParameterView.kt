/*
 * Callbacks the UI invokes when a list or range parameter value changes, keyed by group name.
 */
package app.colorcontrol.parameters

import app.colorcontrol.colormode.TemperatureListener

interface ParameterView : TemperatureListener {
    fun setListValue(name: String, value: String)
    fun setRangeValue(name: String, value: Double)
}
