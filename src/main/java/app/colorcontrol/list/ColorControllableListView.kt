package app.colorcontrol.list

import app.colorcontrol.colormode.TemperatureView
import app.ui.model.UIGel
import app.ui.model.UiGroup

/**
 * Screen contract for the color controllable list; temperature callbacks come from
 * TemperatureView.
 */
interface ColorControllableListView : TemperatureView {
    fun showColorControllables(groups: List<UiGroup<UIGel>>)
    fun showGroupNames(names: List<String>)
    fun setDimmed(dimmed: Boolean)
    fun setSortOrder(sortOrder: SortOrder)
    fun setLoading(loading: Boolean)
    fun setEditable(editable: Boolean)
    fun setParameterVisibility(visibility: Map<String, Boolean>)
    fun setSwitchOn(on: Boolean)
    fun showError(message: String)
    fun showSelectedCctOption(option: String)
}
