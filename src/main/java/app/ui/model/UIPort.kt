/*
 * Derives a port's validation error and packed address from its editable universe text.
 */
package app.ui.model

import app.fixture.model.pack

data class UIPort(
    val number: Int,
    var universe: String,
    val net: Int?,
    val subNet: Int?,
    val errorMessage: String,
    val maxUniverse: Int
) {
    /**
     * Null only when universe is an integer in 0..maxUniverse. For example, "-1" or "x" gives
     * errorMessage.
     */
    val universeError: String? get() = if (universe.toIntOrNull() != null && maxUniverse >= universe.toInt() && universe.toInt() >= 0)
        null else errorMessage
    /**
     * Gives "?" unless net, subNet and a numeric universe are all present.
     */
    val address: String get() = if (net != null && subNet != null && universe.toIntOrNull() != null) pack(net, subNet, universe.toInt())
        .toString() else "?"
}
