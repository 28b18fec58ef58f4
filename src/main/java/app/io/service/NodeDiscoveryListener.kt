/*
 * Callback for each discovered node, giving its address, identity and a timestamp.
 */
package app.io.service

interface NodeDiscoveryListener {

    fun onNodeDiscovered(ip: String, macAddress: String, manufacturer: String,
                         model: String, timestamp: Long)
}
