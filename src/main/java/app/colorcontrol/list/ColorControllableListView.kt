/*
 * View contract for the color controllable list screen. It receives grouped gels and group names,
 * the sort order, a parameter visibility map, and the states of the CCT toggle, CCT button and
 * color matching switch.
 */
package app.colorcontrol.list

import app.colorcontrol.colormode.TemperatureView
import app.ui.model.UIGel
import app.ui.model.UiGroup

interface ColorControllableListView : TemperatureView {
    fun showColorControllables(groups: List<UiGroup<UIGel>>)
    fun showGroupNames(names: List<String>)
    fun showCctToggle(show: Boolean)
    fun setSortOrder(sortOrder: SortOrder)
    fun setColorMatchingChecked(checked: Boolean)
    fun showCctButton(show: Boolean)
    fun setParameterVisibility(visibility: Map<String, Boolean>)
    fun showColorMatchingSwitch(show: Boolean)
    fun setCctButtonText(text: String)
    fun showSelectedCctOption(option: String)
}
