/*
 * Maps one-byte unit-prefix codes to named decimal prefixes; submultiples run 0x01 to 0x0a and
 * multiples 0x11 to 0x1a, leaving a gap between them.
 */
package app.rdm

enum class PrefixType(val code: Int) {
    PREFIX_NONE(0x00),
    PREFIX_DECI(0x01),
    PREFIX_CENTI(0x02),
    PREFIX_MILLI(0x03),
    PREFIX_MICRO(0x04),
    PREFIX_NANO(0x05),
    PREFIX_PICO(0x06),
    PREFIX_FEMPTO(0x07),
    PREFIX_ATTO(0x08),
    PREFIX_ZEPTO(0x09),
    PREFIX_YOCTO(0x0a),
    PREFIX_DECA(0x11),
    PREFIX_HECTO(0x12),
    PREFIX_KILO(0x13),
    PREFIX_MEGA(0x14),
    PREFIX_GIGA(0x15),
    PREFIX_TERRA(0x16),
    PREFIX_PETA(0x17),
    PREFIX_EXA(0x18),
    PREFIX_ZETTA(0x19),
    PREFIX_YOTTA(0x1a);

    companion object Lookup {
        /**
         * Returns null for any code not listed, such as 0x0b or 0x10, instead of throwing.
         */
        fun fromCode(value: Int) = values().firstOrNull { it.code == value }
    }
}
