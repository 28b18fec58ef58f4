/*
 * Orderings the color controllable list can use, passed through setSortOrder.
 */
package app.colorcontrol.list

enum class SortOrder {
    BY_BRAND, BY_CATEGORY, BY_NUMBER, BY_CHROMATICITY, BY_NAME
}
