/*
 * Grouping choices for the source-match list; the presenter stores each choice's ordinal, so
 * reordering changes saved settings.
 */
package app.colorcontrol.colormode.sourcematching.presenter

enum class SourceMatchSortingOption {
    BY_CATEGORY,
    BY_NAME,
}
