package app.demo.light;

import app.setting.value.ValueType;

/**
 * Case indices for switches over {@link ValueType}, looked up by ordinal.
 */
public final class ValueTypeSwitchMap {
    /**
     * Only BOOL and LIST get cases; every other type reads 0.
     */
    public static final int[] VALUE_TYPE = new int[ValueType.values().length];

    static {
        VALUE_TYPE[ValueType.BOOL.ordinal()] = 1;
        VALUE_TYPE[ValueType.LIST.ordinal()] = 2;
    }
}
