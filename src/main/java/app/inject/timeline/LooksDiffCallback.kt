package app.inject.timeline

import androidx.recyclerview.widget.DiffUtil
import app.ui.model.UILook

/**
 * Items are matched by look id and compared by UILook equality. Any changed field, such as
 * selection, rebinds the item.
 */
internal class LooksDiffCallback(
    private val newLooks: List<UILook>,
    private val oldLooks: List<UILook>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldLooks.size
    override fun getNewListSize(): Int = newLooks.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldLook = oldLooks[oldItemPosition]
        val newLook = newLooks[newItemPosition]

        return oldLook.look.id == newLook.look.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldLooks[oldItemPosition] == newLooks[newItemPosition]
    }

    /**
     * The base callback returns null, so changed items get a full rebind with no partial payload.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
