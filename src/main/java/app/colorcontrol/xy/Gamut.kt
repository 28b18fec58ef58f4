/*
 * Names the selectable gamuts and restores one from its stored ordinal.
 */
package app.colorcontrol.xy

enum class Gamut {
    FULL, REC709, REC2020;

    companion object {
        fun fromOrdinal(ordinal: Int): Gamut {
            return entries[ordinal]
        }
    }
}
