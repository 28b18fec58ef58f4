/*
 * Keeps the set of selected color controllable ids in memory and tells registered listeners when
 * it changes. Duplicate listeners and duplicate ids collapse, because both are held in sets.
 */
package app.ui.colorselection

import app.store.SelectionListener
import app.store.SelectionStore

class ColorSelectionStore : SelectionStore {
    private val listeners: MutableSet<SelectionListener> = mutableSetOf()
    private val selectedIds = mutableSetOf<String>()

    private fun notifyListeners() {
        listeners.forEach { listener -> listener.onSelectionChanged(selectedIds) }
    }

    override fun addListener(selectedColorControllablesListener: SelectionListener) {
        listeners.add(selectedColorControllablesListener)
    }

    override fun removeListener(selectedColorControllablesListener: SelectionListener) {
        listeners.remove(selectedColorControllablesListener)
    }

    /**
     * Returns the live internal set, so a caller holding it sees later changes; listeners receive
     * this same set.
     */
    override fun getSelection(): Set<String> = selectedIds

    /**
     * Notifies even when the new set equals the old one, unlike setSelected.
     */
    override fun setSelection(selectedColorControllableIds: Set<String>) {
        selectedIds.clear()
        selectedIds.addAll(selectedColorControllableIds)
        notifyListeners()
    }

    override fun setSelected(colorControllableId: String, isSelected: Boolean) {
        val changed = if (isSelected) selectedIds.add(colorControllableId) else selectedIds.remove(colorControllableId)
        if (changed) {
            notifyListeners()
        }
    }

    /**
     * Notifies once after the whole map is applied, even if no id changed or the map is empty.
     */
    override fun setStates(modifiedColorControllables: Map<String, Boolean>) {
        modifiedColorControllables.forEach {(colorControllableId, shouldAdd) ->
            if (shouldAdd) {
                selectedIds.add(colorControllableId)
            } else {
                selectedIds.remove(colorControllableId)
            }
        }
        notifyListeners()
    }
}
