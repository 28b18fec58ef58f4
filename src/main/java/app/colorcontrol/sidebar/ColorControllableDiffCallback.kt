/*
 * Compares an old and a new list of color controllables for DiffUtil, matching items by id and
 * then checking their contents for equality. For example, old [id1, id2] and new [id2, edited id1]
 * yields a move plus a change for id1.
 */
package app.colorcontrol.sidebar

import androidx.recyclerview.widget.DiffUtil
import app.ui.model.UiColorControllable

class ColorControllableDiffCallback(
    private var newColorControllables: List<UiColorControllable>,
    private var oldColorControllables: List<UiColorControllable>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldColorControllables.size

    override fun getNewListSize() = newColorControllables.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldColorControllable = oldColorControllables[oldItemPosition]
        val newColorControllable = newColorControllables[newItemPosition]
        // Identity is the id alone, so an edited item counts as changed rather than removed and
        // reinserted.
        return oldColorControllable.colorControllable.id == newColorControllable.colorControllable.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldColorControllable = oldColorControllables[oldItemPosition]
        val newColorControllable = newColorControllables[newItemPosition]
        // Uses equals; any difference makes DiffUtil mark the row changed and rebind it.
        return oldColorControllable == newColorControllable
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Keeps the default null payload, so these changes take the adapter's full-bind path.
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
