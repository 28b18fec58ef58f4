package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel

import androidx.recyclerview.widget.DiffUtil

class GelDiffCallback(private val newGels: List<GelColorModeAdapter.Item>, private val oldGels: List<GelColorModeAdapter.Item>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldGels.size

    override fun getNewListSize() = newGels.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Items match only when both types agree and the GEL payloads or GEL_HEADER headers are
        // equal. Any other type never counts as unchanged.
        return oldGels[oldItemPosition].type == newGels[newItemPosition].type &&
               ((oldGels[oldItemPosition].type == GelColorModeAdapter.ItemType.GEL && oldGels[oldItemPosition].gel == newGels[newItemPosition].gel) ||
                (oldGels[oldItemPosition].type == GelColorModeAdapter.ItemType.GEL_HEADER && oldGels[oldItemPosition].header == newGels[newItemPosition].header))
    }

    /**
     * Callers pass the new list first and the old list second, unlike the usual order.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // A gel is identified by brand, number and name, so any other changed fields are a content
        // change. A header's identity is its whole value.
        return oldGels[oldItemPosition].type == newGels[newItemPosition].type &&
                ((oldGels[oldItemPosition].type == GelColorModeAdapter.ItemType.GEL && oldGels[oldItemPosition].gel.brand == newGels[newItemPosition].gel.brand && oldGels[oldItemPosition].gel.number == newGels[newItemPosition].gel.number && oldGels[oldItemPosition].gel.name == newGels[newItemPosition].gel.name) ||
                        (oldGels[oldItemPosition].type == GelColorModeAdapter.ItemType.GEL_HEADER && oldGels[oldItemPosition].header == newGels[newItemPosition].header))

    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
