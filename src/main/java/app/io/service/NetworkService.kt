/*
 * Network entry point: start it, register node-discovery and device listeners, connect a
 * ConnectionListener to an optional IP, and send text messages.
 */
package app.io.service

interface NetworkService {

    fun start()

    fun addNodeListener(listener: NodeDiscoveryListener)

    fun removeNodeListener(listener: NodeDiscoveryListener)

    fun addDeviceListener(listener: DeviceListener)

    fun removeDeviceListener(listener: DeviceListener)

    fun connectTo(listener: ConnectionListener, ip: String?)

    fun disconnectFrom(listener: ConnectionListener)

    fun sendMessage(message: String)

}
