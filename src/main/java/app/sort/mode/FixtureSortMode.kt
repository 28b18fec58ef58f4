package app.sort.mode

/**
 * Supported fixture sort modes that determine the order of fixtures in a list.
 */
enum class FixtureSortMode {
    /** Sort fixtures by their creation order. */
    BY_CREATION,

    /** Sort fixtures by their name. */
    BY_NAME,

    /** Sort fixtures by when they were edited. */
    BY_EDITED
}
