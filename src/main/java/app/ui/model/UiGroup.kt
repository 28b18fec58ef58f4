/*
 * Holds a possibly unnamed, replaceable list of items of any type.
 */
package app.ui.model

class UiGroup<T>(val name: String?, var items: List<T>)
