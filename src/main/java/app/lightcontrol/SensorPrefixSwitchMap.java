/*
 * Two ordinal-indexed tables give a SensorType and a PrefixType their case numbers, and the static
 * initializer fills them once when the class is first used. Constants that are not listed read
 * Java's default 0.
 */
package app.lightcontrol;

import app.rdm.SensorType;
import app.rdm.PrefixType;

/**
 * Case indices for switches over {@link SensorType} and {@link PrefixType}, looked up by ordinal.
 */
public final class SensorPrefixSwitchMap {
    /**
     * Runs from SENS_TEMPERATURE at 1 to SENS_MASS at 7, and any other SensorType reads 0.
     */
    public static final int[] SENSOR_TYPE = new int[SensorType.values().length];
    public static final int[] UNIT_PREFIX;

    static {
        SENSOR_TYPE[SensorType.SENS_TEMPERATURE.ordinal()] = 1;
        SENSOR_TYPE[SensorType.SENS_VOLTAGE.ordinal()] = 2;
        SENSOR_TYPE[SensorType.SENS_CURRENT.ordinal()] = 3;
        SENSOR_TYPE[SensorType.SENS_FREQUENCY.ordinal()] = 4;
        SENSOR_TYPE[SensorType.SENS_RESISTANCE.ordinal()] = 5;
        SENSOR_TYPE[SensorType.SENS_POWER.ordinal()] = 6;
        SENSOR_TYPE[SensorType.SENS_MASS.ordinal()] = 7;
        // The final field has no initializer, so it is created inside the static block and must be
        // assigned there exactly once.
        UNIT_PREFIX = new int[PrefixType.values().length];
        // Prefixes below one unit take 1 to 10, from PREFIX_DECI down to PREFIX_YOCTO.
        UNIT_PREFIX[PrefixType.PREFIX_DECI.ordinal()] = 1;
        UNIT_PREFIX[PrefixType.PREFIX_CENTI.ordinal()] = 2;
        UNIT_PREFIX[PrefixType.PREFIX_MILLI.ordinal()] = 3;
        UNIT_PREFIX[PrefixType.PREFIX_MICRO.ordinal()] = 4;
        UNIT_PREFIX[PrefixType.PREFIX_NANO.ordinal()] = 5;
        UNIT_PREFIX[PrefixType.PREFIX_PICO.ordinal()] = 6;
        UNIT_PREFIX[PrefixType.PREFIX_FEMPTO.ordinal()] = 7;
        UNIT_PREFIX[PrefixType.PREFIX_ATTO.ordinal()] = 8;
        UNIT_PREFIX[PrefixType.PREFIX_ZEPTO.ordinal()] = 9;
        UNIT_PREFIX[PrefixType.PREFIX_YOCTO.ordinal()] = 10;
        // Prefixes above one unit take 11 to 20, from PREFIX_DECA up to PREFIX_YOTTA, so
        // PREFIX_KILO reads 13.
        UNIT_PREFIX[PrefixType.PREFIX_DECA.ordinal()] = 11;
        UNIT_PREFIX[PrefixType.PREFIX_HECTO.ordinal()] = 12;
        UNIT_PREFIX[PrefixType.PREFIX_KILO.ordinal()] = 13;
        UNIT_PREFIX[PrefixType.PREFIX_MEGA.ordinal()] = 14;
        UNIT_PREFIX[PrefixType.PREFIX_GIGA.ordinal()] = 15;
        UNIT_PREFIX[PrefixType.PREFIX_TERRA.ordinal()] = 16;
        UNIT_PREFIX[PrefixType.PREFIX_PETA.ordinal()] = 17;
        UNIT_PREFIX[PrefixType.PREFIX_EXA.ordinal()] = 18;
        UNIT_PREFIX[PrefixType.PREFIX_ZETTA.ordinal()] = 19;
        UNIT_PREFIX[PrefixType.PREFIX_YOTTA.ordinal()] = 20;
    }
}
