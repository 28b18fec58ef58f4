/*
 * Carries the out-of-range channel and, once filled in, the parameter names for logging.
 */
package app.dmx.dradanix.output

class DmxFootprintException(
    length: Int,
    val channel: Int,
    var parameterName: String? = null,
    var parentParameterName: String? = null,
    var parentOptionName: String? = null
) : Exception()
