/*
 * Declares the display calls for a source-match color screen: picker enablement, the PICKER or
 * SLIDER input mode, calibrated-mode support and state, swatches with their range, an HSV color, a
 * position, and a titled message.
 */
package app.colorcontrol.colormode.sourcematching.view

import app.colorcontrol.colormode.TemperatureView
import app.fixture.model.HsvColor
import app.ui.model.UIParameter

interface SourceMatchView : TemperatureView {
    fun setPickerEnabled(enabled: Boolean)
    fun setSelectedInputMode(inputMode: ColorInputMode)
    fun setCalibratedModeSupported(supported: Boolean)
    fun setCalibratedModeEnabled(enabled: Boolean)
    fun showSwatches(swatches: List<UIParameter>)
    fun showParameter(color: HsvColor)
    fun setPosition(x: Double, y: Double)
    fun setSwatchRange(min: UIParameter, max: UIParameter)
    fun showMessage(title: String, body: String)
}
