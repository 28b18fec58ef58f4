/*
 * Declares what a scene details screen shows: presets with the fixtures of each color group, and
 * the scene with an optional name.
 */
package app.presentation.plot

import app.fixture.model.Scene
import app.ui.dialog.DialogView
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture

/**
 * Displays details about a [Scene].
 */
interface SceneView : DialogView {
    fun showPresetGroups(
        presets: List<UiColorControllable>,
        groups: Map<UiColorGroup, List<UiFixture>>
    )

    fun showSceneDetails(
        scene: Scene,
        name: String?
    )
}
