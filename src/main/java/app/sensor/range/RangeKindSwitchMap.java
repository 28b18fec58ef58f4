package app.sensor.range;

import app.dmx.model.DmxParameterType;

/**
 * Case indices for switches over {@link DmxParameterType}, looked up by ordinal.
 */
public final class RangeKindSwitchMap {
    /**
     * RANGE maps to 1 and LIST to 2; any other kind reads 0 and matches no case.
     */
    public static final int[] RANGE_KIND = new int[DmxParameterType.values().length];

    static {
        RANGE_KIND[DmxParameterType.RANGE.ordinal()] = 1;
        RANGE_KIND[DmxParameterType.LIST.ordinal()] = 2;
    }
}
