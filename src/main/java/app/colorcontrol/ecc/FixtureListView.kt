/*
 * Declares a dialog view that is handed fixture parameters to display.
 */
package app.colorcontrol.ecc

import app.ui.dialog.DialogView
import app.ui.model.UIParameter

interface FixtureListView : DialogView {

    fun showFixtures(fixtures: List<UIParameter>)
}
