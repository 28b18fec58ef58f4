/*
 * Summarizes one gateway port's universe address and its fixture count for display.
 */
package app.ui.model

data class UIUniverse(val portAddress: Int, val gatewayName: String, val gatewayIp: String, val portNumber: Int, val numberOfFixtures: Int)
