/*
 * Adds input controls to TemperatureListener: input mode, slider and picker values, a named value,
 * a min-max range, a title and an empty state.
 */
package app.colorcontrol.colormode.sourcematching.view

import app.colorcontrol.colormode.TemperatureListener

interface SourceMatchViewBase : TemperatureListener {
    fun setInputMode(inputMode: ColorInputMode)
    fun setSliderValue(value: Double)
    fun setSliderEnabled(enabled: Boolean)
    fun showTitle(title: String)
    fun showEmptyState()
    fun setPickerValue(value: Double)
    fun setNamedValue(name: String, value: Double)
    fun setRange(min: Double, max: Double)
}
