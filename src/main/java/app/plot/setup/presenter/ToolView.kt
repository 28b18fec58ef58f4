/*
 * Declares what a scene setup screen must display: the sort mode, messages, single presets,
 * presets grouped by color group, scene details with an optional name, and a plot resource URL.
 */
package app.plot.setup.presenter

import app.fixture.model.Scene
import app.ui.dialog.DialogView
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture

/**
 * Displays details about a [Scene] while it is being set up.
 */
interface ToolView : DialogView {
    fun showItem(item: FixtureSortMode)

    override fun showMessage(message: String)

    fun showPreset(preset: UiColorControllable)

    /**
     * Each color group in groups maps to its fixtures, while presets is a separate flat list.
     */
    fun showPresetGroups(
        presets: List<UiColorControllable>,
        groups: HashMap<UiColorGroup, List<UiFixture>>
    )

    fun showSceneDetails(
        scene: Scene,
        name: String?
    )

    fun showPlotResourceUrl(url: String)
}
