/*
 * Callbacks the device dialog forwards to its presenter, including field edits keyed by
 * SearchType.
 */
package app.network

import app.ui.model.UIPort

interface DevicePresenter {
	fun onStart()
	fun onDeviceSelected(device: UIPort)
	fun onDeviceLongPressed(device: UIPort)
	fun onFieldChanged(type: SearchType, text: String)
	fun onBack()
	fun onRefresh()
}
