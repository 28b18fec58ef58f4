package app.lightcontrol;

import app.config.cyretia.ConfigRdmFixtureSettingType;

/**
 * Case indices for switches over {@link ConfigRdmFixtureSettingType}, looked up by ordinal.
 */
public final class DataTypeSwitchMap {
    /**
     * Only BOOL and LIST get cases; other types read 0 and match none.
     */
    public static final int[] VALUE_TYPE = new int[ConfigRdmFixtureSettingType.values().length];

    static {
        VALUE_TYPE[ConfigRdmFixtureSettingType.BOOL.ordinal()] = 1;
        VALUE_TYPE[ConfigRdmFixtureSettingType.LIST.ordinal()] = 2;
    }
}
