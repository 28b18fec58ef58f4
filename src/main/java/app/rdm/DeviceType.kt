/*
 * Maps two-byte product category values to named device kinds. Each constant pairs a high byte
 * (code) with a low byte (subCode), and fromValue finds the constant whose pair matches a given
 * 16-bit value.
 */
package app.rdm

/**
 * Constants that share a code form one group. In that group, subCode 0x0 is the bare group entry,
 * and in most groups 0xFF is the catch-all member.
 */
enum class DeviceType(val code: Int, val subCode: Int) {
    NOT_DECLARED(0x0, 0x0),

    FIXTURE(0x1, 0x0),
    FIXTURE_FIXED(0x1, 0x1),
    FIXTURE_MOVING_YOKE(0x1, 0x2),
    FIXTURE_MOVING_MIRROR(0x1, 0x3),
    FIXTURE_OTHER(0x1, 0xFF),

    FIXTURE_ACCESSORY(0x2, 0x0),
    FIXTURE_ACCESSORY_COLOR(0x2, 0x1),
    FIXTURE_ACCESSORY_YOKE(0x2, 0x2),
    FIXTURE_ACCESSORY_MIRROR(0x2, 0x3),
    FIXTURE_ACCESSORY_EFFECT(0x2, 0x4),
    FIXTURE_ACCESSORY_BEAM(0x2, 0x5),
    FIXTURE_ACCESSORY_OTHER(0x2, 0xFF),

    PROJECTOR(0x3, 0x0),
    PROJECTOR_FIXED(0x3, 0x1),
    PROJECTOR_MOVING_YOKE(0x3, 0x2),
    PROJECTOR_MOVING_MIRROR(0x3, 0x3),
    PROJECTOR_OTHER(0x3, 0xFF),

    ATMOSPHERIC(0x4, 0x0),
    ATMOSPHERIC_EFFECT(0x4, 0x1),
    ATMOSPHERIC_PYRO(0x4, 0x2),
    ATMOSPHERIC_OTHER(0x4, 0xFF),

    DIMMER(0x5, 0x0),
    DIMMER_AC_INCANDESCENT(0x5, 0x1),
    DIMMER_AC_FLUORESCENT(0x5, 0x2),
    DIMMER_AC_COLDCATHODE(0x5, 0x3),
    DIMMER_AC_NONDIM(0x5, 0x4),
    DIMMER_AC_ELV(0x5, 0x5),
    DIMMER_AC_OTHER(0x5, 0x6),
    DIMMER_DC_LEVEL(0x5, 0x7),
    DIMMER_DC_PWM(0x5, 0x8),
    DIMMER_CS_LED(0x5, 0x9),
    DIMMER_OTHER(0x5, 0xFF),

    POWER(0x6, 0x0),
    POWER_CONTROL(0x6, 0x1),
    POWER_SOURCE(0x6, 0x2),
    POWER_OTHER(0x6, 0xFF),

    SCENIC(0x7, 0x0),
    SCENIC_DRIVE(0x7, 0x1),
    SCENIC_OTHER(0x7, 0xFF),

    DATA(0x8, 0x0),
    DATA_DISTRIBUTION(0x8, 0x1),
    DATA_CONVERSION(0x8, 0x2),
    DATA_OTHER(0x8, 0xFF),

    AV(0x9, 0x0),
    AV_AUDIO(0x9, 0x1),
    AV_VIDEO(0x9, 0x2),
    AV_OTHER(0x9, 0xFF),

    MONITOR(0xA, 0x0),
    MONITOR_ACLINEPOWER(0xA, 0x1),
    MONITOR_DCPOWER(0xA, 0x2),
    MONITOR_ENVIRONMENTAL(0xA, 0x3),
    MONITOR_OTHER(0xA, 0xFF),

    CONTROL(0x70, 0x0),
    CONTROL_CONTROLLER(0x70, 0x1),
    CONTROL_BACKUPDEVICE(0x70, 0x2),
    CONTROL_OTHER(0x70, 0xFF),

    TEST(0x71, 0x0),
    TEST_EQUIPMENT(0x71, 0x1),
    TEST_EQUIPMENT_OTHER(0x71, 0xFF),

    OTHER(0x7F, 0xFF);

    companion object {
        /**
         * Scans all constants in declaration order and returns the first one whose code equals
         * bits 8 to 15 of value and whose subCode equals bits 0 to 7; bits above 15 are ignored.
         * For example, 0x0102 splits into code 0x1 and subCode 0x2 and yields FIXTURE_MOVING_YOKE.
         * A pair with no constant, such as 0x0107, yields null.
         */
        fun fromValue(value: Int): DeviceType? {
            for (type in values()) if ((value shr 8 and 0xFF) == type.code && (value and 0xFF) == type.subCode) return type
            return null
        }
    }
}
