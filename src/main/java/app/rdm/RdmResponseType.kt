/*
 * Maps response-type codes 0x00 to 0x03 to names; fromCode gives null for any other code.
 */
package app.rdm

enum class RdmResponseType(val code: Int) {
    ACK(0x00),
    ACK_TIMER(0x01),
    NACK_REASON(0x02),
    ACK_OVERFLOW(0x03);

    companion object Lookup {
        fun fromCode(value: Int) = values().firstOrNull { it.code == value }
    }
}
