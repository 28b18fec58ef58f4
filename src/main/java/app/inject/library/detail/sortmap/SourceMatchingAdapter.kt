/*
 * Shows a RecyclerView list that mixes header rows with fixture rows and tracks one selected
 * fixture. Each SourceMatchItem holds either a UIFixture or a header string, and its itemType
 * ordinal doubles as the view type that picks the inflated layout. Clicking a fixture row notifies
 * the listener, clears the previously selected fixture and flags the clicked one.
 * updateSourceMatches replaces the rows through a DiffUtil diff built with
 * SourceMatchDiffCallback.
 */
package app.inject.library.detail.sortmap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.ui.model.UIFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.makeramen.roundedimageview.RoundedImageView

/**
 * updateSourceMatches mutates the passed list in place, so the adapter and its creator share the
 * same list object.
 */
class SourceMatchingAdapter(private val sourceMatches: MutableList<SourceMatchItem>, private val selectionListener: OnSourceMatchSelectedListener) :
        RecyclerView.Adapter<SourceMatchingAdapter.ViewHolder>() {

    /**
     * The ordinals serve as RecyclerView view types, so reordering these constants changes which
     * layout each row gets.
     */
    enum class ItemType {
        SOURCE_MATCH, //Ordinal 0
        SOURCE_MATCH_HEADER //Ordinal 1
    }

    /**
     * The chosen constructor sets exactly one of uiSourceMatch and headerText, and itemType
     * records which one.
     */
    class SourceMatchItem {

        var itemType : ItemType = ItemType.SOURCE_MATCH
            private set
        private var uiSourceMatch : UIFixture? = null
        private var headerText : String? = null

        constructor(uiSourceMatch : UIFixture) {
            this.uiSourceMatch = uiSourceMatch
            this.itemType = ItemType.SOURCE_MATCH
        }
        constructor(header : String) {
            this.headerText = header
            this.itemType = ItemType.SOURCE_MATCH_HEADER
        }

        /**
         * Throws IllegalArgumentException on a header row, so callers check itemType before
         * reading it.
         */
        val sourceMatch : UIFixture
            get() {
                if (itemType != ItemType.SOURCE_MATCH)
                    throw IllegalArgumentException("Item Type is Header")
                else
                    return uiSourceMatch!!
            }

        val header : String
            get() {
                if (itemType != ItemType.SOURCE_MATCH_HEADER)
                    throw IllegalArgumentException("Item type is Source Match")
                else return headerText!!
            }

    }

    interface OnSourceMatchSelectedListener {
        fun onSourceMatchSelected(sourceMatch: UIFixture)

    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Any view type other than the header ordinal inflates the fixture row layout; for example, 0
     * for SOURCE_MATCH does.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutToInflate : View
        if (viewType == ItemType.SOURCE_MATCH_HEADER.ordinal)
            layoutToInflate = LayoutInflater.from(parent.context).inflate(R.layout.item_list_header, parent, false)
        else layoutToInflate = LayoutInflater.from(parent.context).inflate(R.layout.item_source_matching, parent, false)
        return ViewHolder(layoutToInflate) }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (sourceMatches[position].itemType == ItemType.SOURCE_MATCH)
            bindSourceMatch(sourceMatches[position].sourceMatch, holder)
        else
            bindHeader(sourceMatches[position].header, holder)
    }

    override fun getItemViewType(position: Int): Int {return sourceMatches[position].itemType.ordinal}

    private fun bindHeader(header : String, holder: ViewHolder) {
        holder.itemView.findViewById<TextView>(ResourceIds.itemListHeaderTextHeader).text = header
    }

    private fun bindSourceMatch(item: UIFixture, holder: ViewHolder) = with(holder.itemView) {
        findViewById<TextView>(ResourceIds.sourceMatchingTextName).text = item.name
        // The image is looked up by its drawable resource name
        val id = findViewById<RoundedImageView>(ResourceIds.sourceMatchingImage).run { context.resources.getIdentifier(item.key,
                                                                                                        "drawable",
                                                                                        context.packageName) }
        findViewById<RoundedImageView>(ResourceIds.sourceMatchingImage).setImageDrawable(
                ContextCompat.getDrawable(this.context, id))

        // Each bind installs a new listener that replaces the previous one. The listener reads the
        // position at click time rather than the bound item, so a row that has moved still reports
        // its current fixture.
        setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            selectionListener.onSourceMatchSelected(sourceMatches[holder.adapterPosition].sourceMatch)
            this.findViewById<View>(ResourceIds.sourceMatchingSelectedIndicator).setVisible(true)
            // clearSelection runs before the clicked item is flagged. That way the only selected
            // item it can find is the previous one, which it unflags and rebinds through
            // notifyItemChanged.
            clearSelection()
            sourceMatches[holder.adapterPosition].sourceMatch.isSelected = true
        }

        // The indicator is set on both branches because a recycled view may still show the state
        // of the row it held before.
        if (item.isSelected) {
            this.findViewById<View>(ResourceIds.sourceMatchingSelectedIndicator).setVisible(true)
        } else {
            this.findViewById<View>(ResourceIds.sourceMatchingSelectedIndicator).setDisplayed(false)
        }

    }

    private fun clearSelection(){ findSelectedIndex().also{ i-> if (i!=-1) {sourceMatches[i].sourceMatch.isSelected=false; notifyItemChanged(i)} } }

    /**
     * Returns the index of the first fixture row whose isSelected is true, or -1 when none is.
     * Header rows are skipped before sourceMatch is read, since it would throw on them.
     */
    fun findSelectedIndex():Int{ sourceMatches.forEachIndexed { i, b -> if (b.itemType==ItemType.SOURCE_MATCH){ if (b.sourceMatch.isSelected) { return i } } };return -1 }

    fun updateSourceMatches(newSourceMatches: List<SourceMatchItem>) {
        // The diff is computed while sourceMatches still holds the old rows. The list is then
        // replaced before dispatchUpdatesTo, so binds triggered by the updates read the new rows.
        val diffCallback = SourceMatchDiffCallback(newSourceMatches, sourceMatches)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        sourceMatches.clear()
        sourceMatches.addAll(newSourceMatches)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = sourceMatches.size

}
