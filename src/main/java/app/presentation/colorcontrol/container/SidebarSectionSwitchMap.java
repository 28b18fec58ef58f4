package app.presentation.colorcontrol.container;

import app.sidebar.SidebarSection;

/**
 * Case indices for the switches over {@link SidebarSection}, looked up by ordinal.
 */
public final class SidebarSectionSwitchMap {
    /**
     * Both arrays number the same four sections 1 to 4 in the same order. Sections not listed read
     * 0.
     */
    public static final int[] SIDEBAR_SECTION = new int[SidebarSection.values().length];
    public static final int[] SIDEBAR_SECTION_SECOND_SWITCH;

    static {
        SidebarSection colorControlSidebar = SidebarSection.COLOR_CONTROL_SIDEBAR;
        SIDEBAR_SECTION[colorControlSidebar.ordinal()] = 1;
        SidebarSection looks = SidebarSection.LOOKS;
        SIDEBAR_SECTION[looks.ordinal()] = 2;
        SidebarSection switchColorMode = SidebarSection.SWITCH_COLOR_MODE;
        SIDEBAR_SECTION[switchColorMode.ordinal()] = 3;
        SidebarSection presets = SidebarSection.PRESETS;
        SIDEBAR_SECTION[presets.ordinal()] = 4;
        // It is filled from the same locals, so each section gets an equal index in both arrays.
        SIDEBAR_SECTION_SECOND_SWITCH = new int[SidebarSection.values().length];
        SIDEBAR_SECTION_SECOND_SWITCH[colorControlSidebar.ordinal()] = 1;
        SIDEBAR_SECTION_SECOND_SWITCH[looks.ordinal()] = 2;
        SIDEBAR_SECTION_SECOND_SWITCH[switchColorMode.ordinal()] = 3;
        SIDEBAR_SECTION_SECOND_SWITCH[presets.ordinal()] = 4;
    }
}
