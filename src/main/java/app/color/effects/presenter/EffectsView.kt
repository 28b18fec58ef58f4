/*
 * Display operations an effects presenter calls: visibility, effect icons, summary text with
 * optional icon, shared settings.
 */
package app.color.effects.presenter

import app.colorcontrol.colormode.TemperatureView
import app.ui.model.UIParameter
import app.ui.model.UiNamedIcon

interface EffectsView : TemperatureView {
    fun setVisible(visible: Boolean)
    fun showColorUpdates(list: List<UIParameter>)
    fun showSummary(text: String, icon: String?)
    fun showEffects(list: List<UiNamedIcon>)
}
