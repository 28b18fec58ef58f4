/*
 * Maps one-byte unit codes, which run without gaps from 0x00 to 0x1c, to named units, with
 * UNITS_NONE at zero.
 */
package app.rdm

enum class UnitType(val code: Int) {
    UNITS_NONE(0x00),
    UNITS_CENTIGRADE(0x01),
    UNITS_VOLTS_DC(0x02),
    UNITS_VOLTS_AC_PEAK(0x03),
    UNITS_VOLTS_AC_RMS(0x04),
    UNITS_AMPERE_DC(0x05),
    UNITS_AMPERE_AC_PEAK(0x06),
    UNITS_AMPERE_AC_RMS(0x07),
    UNITS_HERTZ(0x08),
    UNITS_OHM(0x09),
    UNITS_WATT(0x0a),
    UNITS_KILOGRAM(0x0b),
    UNITS_METERS(0x0c),
    UNITS_METERS_SQUARED(0x0d),
    UNITS_METERS_CUBED(0x0e),
    UNITS_KILOGRAMMES_PER_METER_CUBED(0x0f),
    UNITS_METERS_PER_SECOND(0x10),
    UNITS_METERS_PER_SECOND_SQUARED(0x11),
    UNITS_NEWTON(0x12),
    UNITS_JOULE(0x13),
    UNITS_PASCAL(0x14),
    UNITS_SECOND(0x15),
    UNITS_DEGREE(0x16),
    UNITS_STERADIAN(0x17),
    UNITS_CANDELA(0x18),
    UNITS_LUMEN(0x19),
    UNITS_LUX(0x1a),
    UNITS_IRE(0x1b),
    UNITS_BYTE(0x1c);

    companion object Lookup {
        /**
         * values() builds a new array on each call, and the scan returns null for any negative
         * code or any code above 0x1c.
         */
        fun fromCode(value: Int) = values().firstOrNull { it.code == value }
    }
}
