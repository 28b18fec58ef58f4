/*
 * Three ordinal-indexed tables give each SearchType a case number for three separate switches, and
 * the static initializer fills them once on first use of the class.
 */
package app.network;

/**
 * Case indices for the switches over {@link SearchType}, looked up by ordinal.
 */
public final class NetworkFieldSwitchMap {
    /**
     * Maps NAME to 1, IP to 2, NET to 3 and SUB_NET to 4, and the other two tables hold the same
     * numbers.
     */
    public static final int[] NETWORK_FIELD = new int[SearchType.values().length];
    public static final int[] NETWORK_FIELD_SECOND_SWITCH;
    public static final int[] NETWORK_FIELD_THIRD_SWITCH;

    static {
        SearchType name = SearchType.NAME;
        NETWORK_FIELD[name.ordinal()] = 1;
        SearchType ip = SearchType.IP;
        NETWORK_FIELD[ip.ordinal()] = 2;
        SearchType net = SearchType.NET;
        NETWORK_FIELD[net.ordinal()] = 3;
        SearchType subNet = SearchType.SUB_NET;
        NETWORK_FIELD[subNet.ordinal()] = 4;
        // Each switch has its own array, so changing one table leaves the others as they are, and
        // SearchType constants that are not listed read 0.
        NETWORK_FIELD_SECOND_SWITCH = new int[SearchType.values().length];
        NETWORK_FIELD_SECOND_SWITCH[name.ordinal()] = 1;
        NETWORK_FIELD_SECOND_SWITCH[ip.ordinal()] = 2;
        NETWORK_FIELD_SECOND_SWITCH[net.ordinal()] = 3;
        NETWORK_FIELD_SECOND_SWITCH[subNet.ordinal()] = 4;
        NETWORK_FIELD_THIRD_SWITCH = new int[SearchType.values().length];
        NETWORK_FIELD_THIRD_SWITCH[name.ordinal()] = 1;
        NETWORK_FIELD_THIRD_SWITCH[ip.ordinal()] = 2;
        NETWORK_FIELD_THIRD_SWITCH[net.ordinal()] = 3;
        NETWORK_FIELD_THIRD_SWITCH[subNet.ordinal()] = 4;
    }
}
