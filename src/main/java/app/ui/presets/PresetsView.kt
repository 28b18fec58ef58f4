package app.ui.presets

import app.ui.DialogView
import app.ui.model.UIPreset
import app.ui.model.UiGroup
import app.sort.mode.FixtureGroupSortMode

/**
 * Defines methods to display grouped presets.
 */
interface PresetsView : DialogView {
    fun showItem(item: FixtureGroupSortMode)

    /**
     * Shows presets grouped per UiGroup together with the possible flag.
     */
    fun showEntries(entries: List<UiGroup<UIPreset>>, possible: Boolean)

    override fun showMessage(message: String)
}
