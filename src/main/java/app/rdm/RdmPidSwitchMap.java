/*
 * One ordinal-indexed table gives a ParameterId its case number, and the static initializer fills
 * it once on first use of the class.
 */
package app.rdm;

/**
 * Case indices for switches over {@link ParameterId}, looked up by ordinal.
 */
public final class RdmPidSwitchMap {
    public static final int[] PARAMETER_ID = new int[ParameterId.values().length];

    static {
        // Runs from DEVICE_INFO at 1 to SENSOR_VALUE at 7, and any other ParameterId reads Java's
        // default 0.
        PARAMETER_ID[ParameterId.DEVICE_INFO.ordinal()] = 1;
        PARAMETER_ID[ParameterId.DEVICE_MODEL_DESCRIPTION.ordinal()] = 2;
        PARAMETER_ID[ParameterId.DMX_PERSONALITY_DESCRIPTION.ordinal()] = 3;
        PARAMETER_ID[ParameterId.SUPPORTED_PARAMETERS.ordinal()] = 4;
        PARAMETER_ID[ParameterId.PARAMETER_DESCRIPTION.ordinal()] = 5;
        PARAMETER_ID[ParameterId.SENSOR_DEFINITION.ordinal()] = 6;
        PARAMETER_ID[ParameterId.SENSOR_VALUE.ordinal()] = 7;
    }
}
