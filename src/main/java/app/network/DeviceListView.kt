/*
 * View contract for a device search dialog, showing per-field state keyed by SearchType, the
 * device list and scanning status.
 */
package app.network

import app.ui.dialog.DialogView
import app.ui.model.UIPort

interface DeviceListView: DialogView {
	fun showFieldError(type: SearchType, error: String)
	fun showFieldHint(type: SearchType, hint: String?)
	fun showFieldValue(type: SearchType, value: String?)
	fun showDevices(devices: List<UIPort>)
	fun setScanning(isScanning: Boolean)
	fun close()
}
