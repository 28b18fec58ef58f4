/*
 * Declares what the source-match list screen shows, on top of TemperatureView: the current sorting
 * option and the grouped source matches.
 */
package app.colorcontrol.colormode.sourcematching.presenter

import app.colorcontrol.colormode.TemperatureView
import app.ui.model.UIFixture
import app.ui.model.UiGroup

interface SourceMatchListView : TemperatureView {
    fun showSortingOption(option: SourceMatchSortingOption)
    fun showSourceMatches(fixtures: List<UiGroup<UIFixture>>)
}
