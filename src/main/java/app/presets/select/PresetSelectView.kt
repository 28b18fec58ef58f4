package app.presets.select

import app.sort.mode.FixtureSortMode
import app.ui.dialog.DialogView
import app.ui.model.ScenePlacement

/**
 * Screen for picking from scene placements, with search text and a sort mode.
 */
interface PresetSelectView : DialogView {

    fun showScenePlacements(placements: List<ScenePlacement>)

    fun showSearchText(searchText: String)

    fun showName(name: String)

    fun close()

    fun setSortMode(sortMode: FixtureSortMode)

    fun showEmpty()

}
