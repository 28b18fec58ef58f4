/*
 * Tells DiffUtil how two lists of gel adapter items relate, so the adapter can apply minimal
 * insert, remove, move and change updates. The constructor takes the new list first and the old
 * list second, and callers must pass them in that order.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel

import androidx.recyclerview.widget.DiffUtil

class GelDiffCallback(private val newGels: List<GelColorModeAdapter.Item>, private val oldGels: List<GelColorModeAdapter.Item>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldGels.size

    override fun getNewListSize() = newGels.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents match only when both items have the same type and then equal gels (for GEL) or
        // equal headers (for GEL_HEADER) by ==. An item of any other type is always reported as
        // changed.
        return oldGels[oldItemPosition].getType() == newGels[newItemPosition].getType() &&
               ((oldGels[oldItemPosition].getType() == GelColorModeAdapter.ItemType.GEL && oldGels[oldItemPosition].getGel() == newGels[newItemPosition].getGel()) ||
                (oldGels[oldItemPosition].getType() == GelColorModeAdapter.ItemType.GEL_HEADER && oldGels[oldItemPosition].getHeader() == newGels[newItemPosition].getHeader()))
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // A gel keeps its identity through brand, number and name together. So a gel whose other
        // fields change is treated as the same item with new contents, not as a removal plus an
        // insertion. Headers are matched by their whole value.
        return oldGels[oldItemPosition].getType() == newGels[newItemPosition].getType() &&
                ((oldGels[oldItemPosition].getType() == GelColorModeAdapter.ItemType.GEL && oldGels[oldItemPosition].getGel().brand == newGels[newItemPosition].getGel().brand && oldGels[oldItemPosition].getGel().number == newGels[newItemPosition].getGel().number && oldGels[oldItemPosition].getGel().name == newGels[newItemPosition].getGel().name) ||
                        (oldGels[oldItemPosition].getType() == GelColorModeAdapter.ItemType.GEL_HEADER && oldGels[oldItemPosition].getHeader() == newGels[newItemPosition].getHeader()))

    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Passes on DiffUtil's default null payload, so a changed item is rebound in full.
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
