/*
 * Extends DialogView with display calls for device name (nullable), status, label, error and
 * nullable warning, plus load and retry hooks.
 */
package app.colorcontrol

import app.ui.dialog.DialogView

interface ColorControlView : DialogView {
    fun onLoaded()
    fun showDeviceName(deviceName: String?)
    fun showStatus(status: String)
    fun onRetry()
    fun showError(errorMessage: String)
    fun showLabel(label: String)
    fun showWarning(warningMessage: String?)
}
