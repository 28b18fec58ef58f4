package app.rdm

/**
 * RDM command classes (E1.20); a responder answers with the request's code plus one.
 */
enum class CommandClass(val code: Int) {
    DISCOVERY_COMMAND(0x10),
    DISCOVERY_COMMAND_RESPONSE(0x11),
    GET_COMMAND(0x20),
    GET_COMMAND_RESPONSE(0x21),
    SET_COMMAND(0x30),
    SET_COMMAND_RESPONSE(0x31);

    companion object {
        fun fromValue(value: Int): CommandClass? = values().firstOrNull { it.code == value }
    }
}
