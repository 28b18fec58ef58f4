package app.presets.select

import app.sort.mode.FixtureSortMode
import app.ui.dialog.DialogView
import app.ui.model.ScenePlacement

/**
 * Screen for picking from scene placements, with the project name and a sort mode.
 */
interface PresetSelectView : DialogView {

    fun showScenes(scenes: List<ScenePlacement>)

    fun showProjectName(name: String)

    fun openScene(sceneId: String)

    fun showSortMode(sortMode: FixtureSortMode)

    fun showEmptyState()

    fun showImportSuccess()

}
