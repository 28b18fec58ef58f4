/*
 * Declares the dialog view contract for showing looks, a selected count and a sort mode.
 */
package app.presentation.looks

import app.ui.dialog.DialogView
import app.sort.mode.SceneSortMode
import app.ui.model.UILook

interface ColorListView : DialogView {
    fun showSelectedCount(count: Int)
    fun showGroups(groups: List<UILook>)
    fun showLook(look: UILook)
    fun showZalmeVex(sortMode: SceneSortMode)
}
