/*
 * Declares what the x/y presenter drives on screen: the chosen point, the X, Y and CCT labels, the
 * gamut outlines, the selected gamut and the curve toggle.
 */
package app.colorcontrol.xy

import app.colorcontrol.colormode.TemperatureView
import app.fixture.model.XYPoint

interface XYColorModeView : TemperatureView {

    fun setXY(x: Double, y: Double)
    fun setXLabel(value: String)
    fun setYLabel(value: String)
    fun setCctLabel(value: String)
    fun showGamuts(gamuts: List<XYPoint>)
    fun setCctCurveEnabled(value: Boolean)
    fun setGamut(gamut: Gamut)

}
