package app.ui.model

import app.fixture.model.Scene

/**
 * Describes the [scene] together with the [row] and [column] used for displaying it.
 */
class ScenePlacement(val scene: Scene, val row: Int, val column: Int)
