package app.store

/**
 * [SelectionStore] stores a selection as a set of [String]s.
 */
interface SelectionStore {
    fun setSelection(scenes: Set<String>)

    fun setStates(states: Map<String, Boolean>)

    /**
     * Changes one entry, while setStates takes many name-to-flag entries.
     */
    fun setSelected(scene: String, selected: Boolean)

    fun getSelection(): Set<String>

    fun addListener(listener: SelectionListener)

    fun removeListener(listener: SelectionListener)
}
