/*
 * Lists the NACK reason codes 0 to 10, each with a readable description, plus an NR_UNKNOWN
 * fallback. fromCode does a linear search over all constants and returns NR_UNKNOWN for any code
 * that matches none. It therefore never returns null. For example, fromCode(6) gives
 * NR_DATA_OUT_OF_RANGE and fromCode(42) gives NR_UNKNOWN.
 */
package app.rdm

enum class NackReason(val code: Int, val description: String) {
    NR_UNKNOWN_PID(
        code = 0,
        description = "The responder cannot comply with request because the message is not implemented in responder."
    ),
    NR_FORMAT_ERROR(
        code = 1,
        description = "The responder cannot interpret request as controller data was not formatted correctly."
    ),
    NR_HARDWARE_FAULT(code = 2, description = "The responder cannot comply due to an internal hardware fault."),
    NR_PROXY_REJECT(
        code = 3,
        description = "Proxy is not the RDM line master and cannot comply with message."
    ),
    NR_WRITE_PROTECT(code = 4, description = "SET Command normally allowed but being blocked currently."),
    NR_UNSUPPORTED_COMMAND_CLASS(
        code = 5,
        description = "Not valid for Command Class attempted. May be used where GET allowed but SET is not supported."
    ),
    NR_DATA_OUT_OF_RANGE(
        code = 6,
        description = "Value for given Parameter out of allowable range or not supported."
    ),
    NR_BUFFER_FULL(code = 7, description = "Buffer or Queue space currently has no free space to store data."),
    NR_PACKET_SIZE_UNSUPPORTED(code = 8, description = "Incoming message exceeds buffer capacity."),
    NR_SUB_DEVICE_OUT_OF_RANGE(code = 9, description = "Sub-Device is out of range or unknown."),
    NR_PROXY_BUFFER_FULL(
        code = 10,
        description = "The proxy buffer is full and can not store any more Queued Message or Status Message responses."
    ),
    /**
     * Code -1 lies outside the listed range. fromCode returns this constant both for -1 and for
     * every unmatched code.
     */
    NR_UNKNOWN(code = -1, description = "Unknown NACK Reason.");

    companion object {
        fun fromCode(code: Int): NackReason {
            return values().firstOrNull { it.code == code } ?: NR_UNKNOWN
        }
    }
}
