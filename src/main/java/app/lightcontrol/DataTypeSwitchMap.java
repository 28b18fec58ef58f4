package app.lightcontrol;

import app.setting.value.ValueType;

/**
 * Case indices for switches over {@link ValueType}, looked up by ordinal.
 */
public final class DataTypeSwitchMap {
    /**
     * Only BOOL and LIST get cases; other types read 0 and match none.
     */
    public static final int[] VALUE_TYPE = new int[ValueType.values().length];

    static {
        VALUE_TYPE[ValueType.BOOL.ordinal()] = 1;
        VALUE_TYPE[ValueType.LIST.ordinal()] = 2;
    }
}
