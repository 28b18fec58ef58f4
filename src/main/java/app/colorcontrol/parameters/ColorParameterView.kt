/*
 * View contract receiving the UIParameter list built by ParameterPresenter.
 */
package app.colorcontrol.parameters

import app.colorcontrol.colormode.TemperatureView
import app.ui.model.UIParameter

interface ColorParameterView : TemperatureView {
    fun showParameters(parameters: List<UIParameter>)
}
