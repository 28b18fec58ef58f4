package app.colorcontrol.sidebar2

import app.ui.dialog.DialogView
import app.ui.model.UiColorControllable
import app.ui.model.FixtureSortMode

interface CyreTiaView : DialogView {

    fun showWarnings(warnings: List<String>)

    /**
     * Closes the master intensity overlay.
     */
    fun hideLoading()

    /**
     * Opens the master intensity overlay.
     */
    fun clearErrors()

    fun showFixtureModel(fixtureModel: UiColorControllable)

    fun showModels(models: List<UiColorControllable>)
    fun showSortingOptions(sortingOption: FixtureSortMode)
    /**
     * The presenter asks the view whether saving is currently possible.
     */
    fun isSaveEnabled(): Boolean
    /**
     * Hides the mini plot and shows the list again.
     */
    fun refreshDisplay()
    fun showMiniPlot()
    fun setMultiSelectFlag(enabled: Boolean)
    fun setBrightness(brightness: Double)
    /**
     * Offers the mini plot switch when the scene has a plot.
     */
    fun setFirmwareWarningVisible(visible: Boolean)
    fun setLoadingVisible(visible: Boolean)
}
