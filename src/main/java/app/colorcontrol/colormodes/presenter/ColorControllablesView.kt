package app.colorcontrol.colormodes.presenter

import app.ui.dialog.DialogView
import app.ui.model.UIColorMode

/**
 * View that shows a list of color controllables.
 */
interface ColorControllablesView : DialogView {
    /**
     * Shows the given color controllables.
     * @param colorControllables The color controllables to show.
     */
    fun showColorControllables(colorControllables: List<UIColorMode>)
}
