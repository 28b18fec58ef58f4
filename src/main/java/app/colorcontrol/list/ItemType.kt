/*
 * Distinguishes gel rows from gel header rows in the list.
 */
package app.colorcontrol.list

enum class ItemType {
    GEL, GEL_HEADER
}
