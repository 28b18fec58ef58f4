/*
 * Tells DiffUtil how two lists of source-match adapter rows differ, so the adapter can dispatch
 * item-level updates. Two rows can only match when their item types are equal. Fixture rows are
 * then compared through their UIFixture and header rows through their text.
 */
package app.inject.library.detail.sortmap

import androidx.recyclerview.widget.DiffUtil
import app.inject.library.detail.sortmap.SourceMatchingAdapter.ItemType

/**
 * The constructor takes the new list first and the old list second, and callers must pass them in
 * this order.
 */
class SourceMatchDiffCallback(private val newList: List<SourceMatchingAdapter.SourceMatchItem>, private val oldList: List<SourceMatchingAdapter.SourceMatchItem>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Two fixture rows are the same item when their UIFixture objects are equal by equals, and two
     * header rows when their strings are equal. Checking itemType first keeps sourceMatch and
     * header from throwing on the wrong kind of row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].itemType == newList[newItemPosition].itemType &&
                ((oldList[oldItemPosition].itemType == ItemType.SOURCE_MATCH &&
                oldList[oldItemPosition].sourceMatch == newList[newItemPosition].sourceMatch) ||
                (oldList[oldItemPosition].itemType == ItemType.SOURCE_MATCH_HEADER &&
                oldList[oldItemPosition].header == newList[newItemPosition].header))
    }

    /**
     * Only the fixture name is compared. A row whose other fields change while its name stays the
     * same is reported as unchanged by this diff.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].itemType == newList[newItemPosition].itemType &&
                ((oldList[oldItemPosition].itemType == ItemType.SOURCE_MATCH &&
                oldList[oldItemPosition].sourceMatch.name == newList[newItemPosition].sourceMatch.name) ||
                (oldList[oldItemPosition].itemType == ItemType.SOURCE_MATCH_HEADER &&
                oldList[oldItemPosition].header == newList[newItemPosition].header))
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
