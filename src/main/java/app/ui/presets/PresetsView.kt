package app.ui.presets

import app.ui.dialog.DialogView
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

    /**
     * Asks for the name of a new preset, starting from the suggested one.
     */
    fun showInput(suggestedName: String)
}
