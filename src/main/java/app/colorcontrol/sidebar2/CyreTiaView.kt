package app.colorcontrol.sidebar2

import app.ui.dialog.DialogView
import app.ui.model.UiColorControllable
import app.ui.model.UiStatus

interface CyreTiaView : DialogView {

    fun showWarnings(warnings: List<String>)

    fun showLoading()

    fun hideLoading()

    fun clearErrors()

    fun showFixtureModel(fixtureModel: UiColorControllable)

    fun showModels(models: List<UiColorControllable>)
    /**
     * The port status is nullable, so callers may pass no port.
     */
    fun showPort(port: UiStatus?)
    /**
     * The presenter asks the view whether saving is currently possible.
     */
    fun isSaveEnabled(): Boolean
    fun refreshDisplay()
    fun setBrightness(brightness: Double)
    fun setFirmwareWarningVisible(visible: Boolean)
    fun setLoadingVisible(visible: Boolean)
    fun setEditable(editable: Boolean)
}
