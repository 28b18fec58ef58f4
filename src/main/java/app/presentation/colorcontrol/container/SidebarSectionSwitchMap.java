/*
 * Two ordinal-indexed tables give a NavigationTarget a case number for two separate switches, and
 * the static initializer fills them once on first use of the class. Targets that are not listed
 * read 0.
 */
package app.presentation.colorcontrol.container;

import app.section.NavigationTarget;

/**
 * Case indices for the switches over {@link NavigationTarget}, looked up by ordinal.
 */
public final class SidebarSectionSwitchMap {
    /**
     * Maps COLOR_CONTROL_SIDEBAR to 1, LOOKS to 2, SWITCH_COLOR_MODE to 3 and PRESETS to 4.
     */
    public static final int[] SIDEBAR_SECTION = new int[NavigationTarget.values().length];
    public static final int[] SIDEBAR_SECTION_SECOND_SWITCH;

    static {
        NavigationTarget colorControlSidebar = NavigationTarget.COLOR_CONTROL_SIDEBAR;
        SIDEBAR_SECTION[colorControlSidebar.ordinal()] = 1;
        NavigationTarget looks = NavigationTarget.LOOKS;
        SIDEBAR_SECTION[looks.ordinal()] = 2;
        NavigationTarget switchColorMode = NavigationTarget.SWITCH_COLOR_MODE;
        SIDEBAR_SECTION[switchColorMode.ordinal()] = 3;
        NavigationTarget presets = NavigationTarget.PRESETS;
        SIDEBAR_SECTION[presets.ordinal()] = 4;
        // Holds the same four numbers as SIDEBAR_SECTION, but in its own array.
        SIDEBAR_SECTION_SECOND_SWITCH = new int[NavigationTarget.values().length];
        SIDEBAR_SECTION_SECOND_SWITCH[colorControlSidebar.ordinal()] = 1;
        SIDEBAR_SECTION_SECOND_SWITCH[looks.ordinal()] = 2;
        SIDEBAR_SECTION_SECOND_SWITCH[switchColorMode.ordinal()] = 3;
        SIDEBAR_SECTION_SECOND_SWITCH[presets.ordinal()] = 4;
    }
}
