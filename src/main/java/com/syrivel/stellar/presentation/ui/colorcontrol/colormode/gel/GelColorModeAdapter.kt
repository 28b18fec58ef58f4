/*
 * Shows a flat RecyclerView list of gels mixed with section header rows, and tracks which gel is
 * selected. Each row is an Item holding either a header string or a UIGel, and its ItemType
 * ordinal is used as the view type, so getItemViewType, onCreateViewHolder and onBindViewHolder
 * all choose the layout and binder from it. A click on a gel row goes to selectItem, which reports
 * the gel to the OnGelSelectedListener and moves the isSelected flag. updateGels dispatches
 * DiffUtil changes and refills the list the adapter was built with.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.fixture.util.ColorConverter
import app.res.ResourceIds
import app.ui.model.UIGel
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed

class GelColorModeAdapter(
    private var gels: MutableList<Item>,
    private val listener: OnGelSelectedListener,
    private val colorUtil: ColorConverter
) : RecyclerView.Adapter<GelColorModeAdapter.ItemViewHolder>() {

    interface OnGelSelectedListener {
        fun onGelSelected(gel: UIGel)
    }

    /**
     * Holds one of header or gel, chosen by the constructor used, and type records which; the
     * getter for the other kind throws IllegalArgumentException, so callers check getType first.
     */
    class Item {
        private var type: GelColorModeAdapter.ItemType
        private var header: String? = null
        private var gel: UIGel? = null

        constructor(header: String) {
            this.header = header
            this.type =
                GelColorModeAdapter.ItemType.GEL_HEADER
        }

        constructor(gel: UIGel) {
            this.gel = gel
            this.type =
                GelColorModeAdapter.ItemType.GEL
        }

        fun getHeader(): String {
            if (type != GelColorModeAdapter.ItemType.GEL_HEADER) {
                throw IllegalArgumentException("Item type is Gel")
            }
            return header!!
        }

        fun getType(): GelColorModeAdapter.ItemType {
            return type
        }

        fun getGel(): UIGel {
            if (type != GelColorModeAdapter.ItemType.GEL) {
                throw IllegalArgumentException("Item Type is Header: $header")
            }
            return gel!!
        }
    }

    enum class ItemType {
        GEL,
        GEL_HEADER
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The old index is read before the new flag is set, or the search could return the gel just
     * clicked. Clicking the selected gel clears and then sets the same flag, so it stays selected.
     */
    private fun selectItem(position: Int) {
        val previouslySelectedIndex = getSelectedIndex()
        listener.onGelSelected(gels[position].getGel())

        if (previouslySelectedIndex >= 0) {
            gels[previouslySelectedIndex].getGel().isSelected = false
            notifyItemChanged(previouslySelectedIndex)
        }
        gels[position].getGel().isSelected = true
        notifyItemChanged(position)
    }

    fun getSelectedIndex(): Int {
        // The type check runs before getGel, which throws on headers; the result is -1 when no gel
        // is selected.
        return gels.indexOfFirst { it.getType() == ItemType.GEL && it.getGel().isSelected }
    }

    private fun bindHeader(
        header: String,
        holder: ItemViewHolder
    ) {
        val headerView = holder.itemView.findViewById<TextView>(ResourceIds.item_list_header_text_header)
        headerView.text = header
    }

    private fun bindGel(
        item: UIGel,
        holder: ItemViewHolder
    ) {
        // adapterPosition is read when the click happens, not at bind time, so it gives the row's
        // position at that moment.
        holder.itemView.setOnClickListener { selectItem(holder.adapterPosition) }
        val selectedIndicator = holder.itemView.findViewById<View>(ResourceIds.gel_selected_indicator)
        selectedIndicator.setDisplayed(gels[holder.adapterPosition].getGel().isSelected)
        val colorPreview = holder.itemView.findViewById<CardView>(ResourceIds.gel_color_card)
        colorPreview.setCardBackgroundColor(colorUtil.parseIndex(gels[holder.adapterPosition].getGel().color))
        val gelNameTextView = holder.itemView.findViewById<TextView>(ResourceIds.gel_text_name)
        gelNameTextView.text = item.name
        val gelNumberTextView = holder.itemView.findViewById<TextView>(ResourceIds.gel_text_number)
        // First character of brand followed by the number; brand "Xyz" and number 12 give "X12".
        gelNumberTextView.text = "${item.brand[0]}${item.number}"
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        if (gels[position].getType() == GelColorModeAdapter.ItemType.GEL) {
            bindGel(gels[position].getGel(), holder)
        } else {
            bindHeader(gels[position].getHeader(), holder)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // viewType comes from getItemViewType as an ordinal; any value other than GEL_HEADER's
        // inflates the gel layout.
        val view = if (viewType == GelColorModeAdapter.ItemType.GEL_HEADER.ordinal) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_list_header, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_gel, parent, false)
        }
        return ItemViewHolder(view)
    }

    fun updateGels(newGels: List<GelColorModeAdapter.Item>) {
        // The diff is computed before the list is cleared, so it still sees the current contents;
        // the same list object is then refilled.
        val diffResult = DiffUtil.calculateDiff(GelDiffCallback(newGels, gels))
        gels.clear()
        gels.addAll(newGels)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return gels.size
    }

    override fun getItemViewType(position: Int): Int {
        return gels[position].getType().ordinal
    }
}
