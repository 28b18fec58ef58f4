package app.section

/**
 * A target that the [Navigator] can navigate to.
 */
enum class NavigationTarget {
    /**
     * Each target is served by at most one registered Navigator provider.
     */
    COLOR_CONTROL_SIDEBAR, LOOKS, SWITCH_COLOR_MODE, PRESETS, ECC,
    PLOT, PLOT_SETUP, COLOR_CONTROL,
    DISCOVERY, SCENE_SETUP
}
