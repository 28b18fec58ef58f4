/*
 * Actions the effects view forwards to its presenter: choosing an effect, editing a setting,
 * showing and hiding.
 */
package app.color.effects.presenter

import app.colorcontrol.colormode.TemperatureListener
import app.fixture.model.FixtureChannel
import app.ui.model.UiNamedIcon

interface EffectsPresenter : TemperatureListener {
    fun selectEffect(selectedEffect: UiNamedIcon)
    fun hide()
    fun updateParameter(parameter: FixtureChannel)
    fun show()
}
