package app.store

/**
 * Listener for selection updates.
 */
interface SelectionListener {
    /**
     * Receives a Set, so the selection holds no duplicates or order.
     */
    fun onSelectionChanged(selection: Set<String>)
}
