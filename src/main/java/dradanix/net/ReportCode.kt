package dradanix.net

/**
 * Status codes that open the NodeReport text of an ArtPollReply as "#xxxx", four hex digits.
 */
enum class ReportCode(val code: Int) {
    RC_DEBUG(0x0000),
    RC_POWER_OK(0x0001),
    RC_POWER_FAIL(0x0002),
    RC_SOCKET_WR1(0x0003),
    RC_PARSE_FAIL(0x0004),
    RC_UDP_FAIL(0x0005),
    RC_SH_NAME_OK(0x0006),
    RC_LO_NAME_OK(0x0007),
    RC_DMX_ERROR(0x0008),
    RC_DMX_UDP_FULL(0x0009),
    RC_DMX_RX_FULL(0x000a),
    RC_SWITCH_ERR(0x000b),
    RC_CONFIG_ERR(0x000c),
    RC_DMX_SHORT(0x000d),
    RC_FIRMWARE_FAIL(0x000e),
    RC_USER_FAIL(0x000f),
    RC_FACTORY_RES(0x0010);

    companion object {
        /**
         * Reads "#0001" as RC_POWER_OK; text without the '#' and four hex digits, or with an
         * unlisted code, gives null.
         */
        infix fun fromString(report: String): ReportCode? {
            if (report.length < 5 || report[0] != '#') return null
            val code = report.substring(1, 5).toIntOrNull(16) ?: return null
            return values().firstOrNull { it.code == code }
        }
    }
}
