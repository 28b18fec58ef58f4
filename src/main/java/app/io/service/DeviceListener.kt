/*
 * Callbacks for text messages from a device and for a readiness signal.
 */
package app.io.service

interface DeviceListener {
    fun onDeviceMessage(message: String)

    fun onReady()

}
