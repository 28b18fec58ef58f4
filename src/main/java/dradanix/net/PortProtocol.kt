/*
 * Pairs each protocol constant with an integer code; fromCode returns the first constant whose
 * code matches, or null when none does.
 */
package dradanix.net

@Suppress("unused")
enum class PortProtocol(val code: Int) {
    DMX512(0), MIDI(1), AVAB(2), COLORTRAN(3), ADB62_5(4), DRADANIX(5);

    companion object {

        infix fun fromCode(code: Int): PortProtocol? {
            PortProtocol.values()
                    .filter { it.code == code }
                    .forEach { return it }

            return null
        }
    }
}
