package app.presets.detail

import app.ui.dialog.DialogView

/**
 * Screen contract for an open set: its tabs, the live-sync waiting, restore and exit dialogs.
 */
interface PresetDetailView : DialogView {

    fun showOptionalDemoSceneWarning()

    fun showLiveSyncCode(liveSyncCode: String)

    fun showWaitingForLiveSync(liveSyncCode: String)

    fun showSceneView()

    fun showCancelRestoreDialog()

    fun showSceneUpdated()

    fun showReconnecting()

    fun showSceneChanged()

    fun showSceneExited()

    fun showExitSceneDialog(turnOffFixturesOptionDefault: Boolean)

    fun hidePlotView()

    fun hidePlotSetupView()

    fun showPlotView()

    fun showPlotSetupView()

    fun showDiscoveryView()

    fun showColorControl()

    fun showSceneLoaded()

    fun showRestoringScene()

}
