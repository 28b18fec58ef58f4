/*
 * Extends DialogView with what a color-mode screen is told: power and lock state, Kelvin value,
 * controls, presets, title, spinner, dismissal and color info. It can also apply a
 * FixtureRangeControl and subscribe to that control's value changes.
 */
package app.colorcontrol.colormode

import app.colormode.ColorState
import app.fixture.model.HsvColor
import app.fixture.model.FixtureRangeControl
import app.ui.dialog.DialogView

interface TemperatureView : DialogView {
    fun setPowerState(newState: Boolean)

    fun applyParameter(parameter: FixtureRangeControl, blackoutEnabled: Boolean)
    fun setKelvin(kelvin: Double)
    fun showControls(temperatureRange: HsvColor)
    fun showPresets(temperatureRange: List<Double>)

    fun showTitle(title: String)
    fun hideSpinner()
    fun onDismissed()
    fun setLocked(locked: Boolean)
    fun showColorInfo(colorState: ColorState)
    /**
     * next is called with each new Double reported for the given parameter;
     * ColorTemperaturePresenter uses it to rewrite all three of its channel groups.
     */
    fun observeParameter(parameter: FixtureRangeControl, next: (Double) -> Unit)
}
