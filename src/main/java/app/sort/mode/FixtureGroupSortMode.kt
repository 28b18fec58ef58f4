package app.sort.mode

/**
 * Supported fixture group sort modes that determine the order of fixture groups in a list.
 */
enum class FixtureGroupSortMode {
    /** Sort fixture groups by their creation order. */
    BY_CREATION,

    /** Sort fixture groups by their name. */
    BY_NAME,

    /** Sort fixture groups by their color mode. */
    BY_COLOR_MODE
}
