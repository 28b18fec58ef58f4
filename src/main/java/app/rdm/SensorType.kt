/*
 * Maps one-byte sensor-type codes to named measured quantities; codes run without gaps from 0x00
 * to 0x20.
 */
package app.rdm

enum class SensorType(val code: Int) {
    SENS_TEMPERATURE(0x00),
    SENS_VOLTAGE(0x01),
    SENS_CURRENT(0x02),
    SENS_FREQUENCY(0x03),
    SENS_RESISTANCE(0x04),
    SENS_POWER(0x05),
    SENS_MASS(0x06),
    SENS_LENGTH(0x07),
    SENS_AREA(0x08),
    SENS_VOLUME(0x09),
    SENS_DENSITY(0x0a),
    SENS_VELOCITY(0x0b),
    SENS_ACCELERATION(0x0c),
    SENS_FORCE(0x0d),
    SENS_ENERGY(0x0e),
    SENS_PRESSURE(0x0f),
    SENS_TIME(0x10),
    SENS_ANGLE(0x11),
    SENS_POSITIONX(0x12),
    SENS_POSITIONY(0x13),
    SENS_POSITIONZ(0x14),
    SENS_ANGULAR_VELOCITY(0x15),
    SENS_LUMINOUS_INTENSITY(0x16),
    SENS_LUMINOUS_FLUX(0x17),
    SENS_ILLUMINANCE(0x18),
    SENS_CHROMINANCE_RED(0x19),
    SENS_CHROMINANCE_GREEN(0x1a),
    SENS_CHROMINANCE_BLUE(0x1b),
    SENS_CONTACTS(0x1c),
    SENS_MEMORY(0x1d),
    SENS_ITEMS(0x1e),
    SENS_HUMIDITY(0x1f),
    SENS_COUNTER_16BIT(0x20),
    /**
     * 0x7f sits apart from the run, so codes 0x21 to 0x7e have no entry.
     */
    SENS_OTHER(0x7f);

    companion object Lookup {
        /**
         * Scans values() in order; an unknown code yields null, so callers must handle a missing
         * sensor type.
         */
        fun fromCode(value: Int) = values().firstOrNull { it.code == value }
    }
}
