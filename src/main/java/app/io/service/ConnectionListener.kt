/*
 * Callbacks that report a successful connection, or the error text when a connection fails.
 */
package app.io.service

interface ConnectionListener {

    fun onConnected()

    fun onConnectionError(t: String)
}
