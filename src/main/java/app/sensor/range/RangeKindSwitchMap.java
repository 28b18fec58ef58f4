package app.sensor.range;

import app.sensor.description.RangeKind;

/**
 * Case indices for switches over {@link RangeKind}, looked up by ordinal.
 */
public final class RangeKindSwitchMap {
    /**
     * RANGE maps to 1 and LIST to 2; any other kind reads 0 and matches no case.
     */
    public static final int[] RANGE_KIND = new int[RangeKind.values().length];

    static {
        RANGE_KIND[RangeKind.RANGE.ordinal()] = 1;
        RANGE_KIND[RangeKind.LIST.ordinal()] = 2;
    }
}
