/*
 * Holds one exchange's outcome: success flag, optional parameter data and optional error text.
 */
package app.rdm

class RdmResponse(
    val successful: Boolean,
    val parameterData: ParameterData?,
    val error: String?,
) {

    override fun toString(): String {
        return "RdmResponse(successful=$successful, error=$error, parameterData=$parameterData)"
    }
}
