/*
 * Panel toggles and toolbar title the container presenter calls on the UI thread; busy state comes
 * from DialogView.
 */
package app.presentation.colorcontrol.container

import app.ui.dialog.DialogView

interface ColorControlContainerView: DialogView {
    fun showSwitchColorMode()

    fun hideColorControlSidebar()
    fun hidePresets()
    fun hideLooks()
    fun hideSwitchColorMode()
    fun showColorControlSidebar()
    fun showPresets()
    fun showLooks()
    fun setToolbarTitle(title: String)
}
