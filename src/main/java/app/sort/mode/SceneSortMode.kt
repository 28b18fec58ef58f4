package app.sort.mode

/**
 * Supported scene sort modes that determine the order of scenes in a list.
 */
enum class SceneSortMode {
    /** Sort scenes by their creation date. */
    BY_CREATION_DATE,

    /** Sort scenes by their name. */
    BY_NAME
}
