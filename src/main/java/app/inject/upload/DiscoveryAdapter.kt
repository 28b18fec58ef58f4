/*
 * Shows one flat RecyclerView list that mixes node rows with the fixture rows that follow each
 * node, and picks the layout and binding from each Item's type. Data comes in through setItems,
 * replaceZalmeVex, updateFixture and removeZalmeVex, which edit the shared items list and send
 * matching notify calls; binding then reads the UI models and wires the click listeners. User
 * actions go out through ItemInteraction, and two of them first flip a flag on the UI model held
 * in items. A node's fixtures are the FIXTURE items directly after it, up to the next node, and
 * replaceZalmeVex and findZalmeVexIndex both depend on that order.
 */
package app.inject.upload

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.language.UiString
import app.res.ResourceIds
import app.ui.model.FixtureState
import app.ui.model.SearchStatus
import app.ui.model.UIZalmeVex
import app.ui.model.UiFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatCheckBox

class DiscoveryAdapter(private val discoveryItemInteraction: ItemInteraction, private var showRefreshButtons: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * After setItems this is the caller's own list object, so edits made here or by the caller
     * both change what the adapter shows.
     */
    private var items: MutableList<Item> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
                if (viewType == ItemType.ART_NET_NODE.ordinal) {
                    LayoutInflater.from(parent.context).inflate(R.layout.item_art_net_node, parent, false)
                } else {
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_common_color_controllable_card, parent, false)
                })
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder only makes ItemViewHolder; a view type with no
        // branch here is left unbound.
        when (getItemViewType(position)) {
            ItemType.ART_NET_NODE.ordinal -> bindZalmeVex(viewHolder as ItemViewHolder, position)
            ItemType.FIXTURE.ordinal -> bindFixture(viewHolder as ItemViewHolder, position)
        }
    }

    private fun bindFixture(viewHolder: ItemViewHolder, position: Int) {
        val uiFixture = items[position].fixture!!
        val itemView = viewHolder.itemView
        val context = itemView.context
        val layout = itemView.findViewById<CardView>(ResourceIds.common_color_controllable_card)
        // Full opacity needs a patched fixture in READY state; for example, a fixture that is
        // patched but IN_PROGRESS is drawn at 0.5.
        layout.alpha = if (uiFixture.fixture.isPatched && uiFixture.state == FixtureState.READY) 1.0f else 0.5f
        itemView.findViewById<TextView>(ResourceIds.common_color_controllable_text_disconnected).setDisplayed(!uiFixture.fixture.isPatched)
        itemView.findViewById<ProgressBar>(ResourceIds.common_color_controllable_progress_bar).setDisplayed(uiFixture.state == FixtureState.IN_PROGRESS)
        val image = itemView.findViewById<ImageView>(ResourceIds.common_color_controllable_image)
        // The drawable is looked up by name in the app package on every bind, and getIdentifier
        // returns 0 when no resource has that name.
        image.setImageResource(context.resources.getIdentifier(uiFixture.profileIconName, "drawable", context.packageName))
        val avToggle = itemView.findViewById<ImageView>(ResourceIds.common_color_controllable_button_switch_light)
        val warning = itemView.findViewById<ImageView>(ResourceIds.common_color_controllable_button_warning)
        val colorCap = itemView.findViewById<ImageView>(ResourceIds.common_color_controllable_image)
        val checkBox = itemView.findViewById<CustomAppCompatCheckBox>(ResourceIds.common_color_controllable_checkbox_selected)

        warning.setDisplayed(uiFixture.needsPersonalityChange)
        warning.setOnClickListener { discoveryItemInteraction.onWarningClicked(uiFixture) }

        avToggle.setVisible(true)
        checkBox.setVisible(true)

        itemView.findViewById<TextView>(ResourceIds.common_color_controllable_text_information).text = uiFixture.subtitle
        itemView.findViewById<TextView>(ResourceIds.common_color_controllable_text_name).text = uiFixture.fixture.name
        (colorCap.background as GradientDrawable).setColor(Color.WHITE)

        val icPus = itemView.findViewById<ImageView>(ResourceIds.common_color_controllable_button_switch_light)
        // The icon and alpha here follow isSelected the same way toggleFixtureEnabled redraws them
        // after a tap, so both places must stay in step.
        icPus.setDisplayed(uiFixture.state == FixtureState.READY)
        icPus.alpha = if (uiFixture.isSelected) 1.0f else 0.5f
        icPus.setImageResource(getFixtureIcon(uiFixture))

        icPus.setOnClickListener {
            toggleFixtureEnabled(viewHolder)
        }

        checkBox.isChecked = uiFixture.needsManualPersonalityChange
        checkBox.isEnabled = uiFixture.fixture.isPatched && uiFixture.state == FixtureState.READY
        checkBox.setOnClickListener {
            // The checkbox has already flipped when the click listener runs, so a mismatch with
            // the model flag means the user changed it, and onFixtureDeleted then flips the flag
            // to match. Setting isChecked during binding does not reach this click listener.
            if (checkBox.isChecked != uiFixture.needsManualPersonalityChange) {
                onFixtureDeleted(viewHolder)
            }
        }
    }

    private fun getFixtureIcon(selectedFixture: UiFixture): Int {
        return if (selectedFixture.isSelected) R.drawable.ic_lightbulb else R.drawable.ic_lightbulb_inactive
    }

    private fun bindZalmeVex(viewHolder: ItemViewHolder, position: Int) {
        val uiZalmeVex = items[position].zalmeVex!!
        var allFixturesSelected = true

        val itemView = viewHolder.itemView
        val nodeName = itemView.findViewById<TextView>(ResourceIds.item_art_net_node_text_name)
        nodeName.text = uiZalmeVex.zalmeVex.shortName
        nodeName.alpha = if (uiZalmeVex.zalmeVex.isConnected) 1.0f else 0.5f
        itemView.findViewById<TextView>(ResourceIds.item_art_net_node_text_disconnected).setDisplayed(!uiZalmeVex.zalmeVex.isConnected)
        // The bar spins only while the node is searching; in any other status it is set to
        // determinate.
        itemView.findViewById<ProgressBar>(ResourceIds.item_art_net_node_progress_bar).isIndeterminate = uiZalmeVex.status == SearchStatus.SEARCHING

        val refresh = itemView.findViewById<ImageButton>(ResourceIds.item_art_net_node_refresh)
        // The refresh button needs both a READY node and the adapter-wide flag from
        // setShowRefreshButtons.
        refresh.setDisplayed(uiZalmeVex.status == SearchStatus.READY && showRefreshButtons)
        refresh.setOnClickListener { discoveryItemInteraction.onNodeRefresh(uiZalmeVex) }

        itemView.findViewById<ImageButton>(ResourceIds.item_art_net_node_delete).setOnClickListener { discoveryItemInteraction.onNodeRemoved(uiZalmeVex) }

        // The value starts as true and is ANDed over every fixture, so an empty list leaves it
        // true. The button that reads it is hidden in that case.
        for(uiFixture in uiZalmeVex.uiFixtures) {
            allFixturesSelected = allFixturesSelected && uiFixture.needsManualPersonalityChange
        }

        val cancel = itemView.findViewById<Button>(ResourceIds.item_art_net_node_cancel)
        cancel.setDisplayed(uiZalmeVex.status == SearchStatus.SEARCHING)
        cancel.setOnClickListener {
            discoveryItemInteraction.onCancelSearch(uiZalmeVex)
        }

        val deselectButton = itemView.findViewById<Button>(ResourceIds.item_art_net_node_select_all)
        // The button is shown only for a connected, READY node that has at least one fixture.
        deselectButton.setDisplayed(uiZalmeVex.zalmeVex.isConnected && uiZalmeVex.status == SearchStatus.READY &&  uiZalmeVex.uiFixtures.isNotEmpty())
        deselectButton.text = (if (allFixturesSelected) UiString.DISCOVERY_DESELECT_ALL  else UiString.DISCOVERY_SELECT_ALL).text
        // The listener keeps allFixturesSelected as it was at bind time, so the row must be
        // rebound before a click acts on the current flags. onFixtureDeleted does this with
        // notifyItemChanged.
        deselectButton.setOnClickListener {
            if (allFixturesSelected) {
                discoveryItemInteraction.onDeselectAll(uiZalmeVex)
            } else {
                discoveryItemInteraction.onSelectAll(uiZalmeVex)
            }
        }
    }

    // Position of the nearest Art-Net node above the given index, or 0 if none
    private fun findZalmeVexIndex(index: Int): Int {
        var nodeIndex = 0
        // With items [node, fixture, node, fixture, fixture] and index 4, i runs 3, then 2, and
        // stops at 2. Index 0 is never checked, so fixtures under a first node get 0 from the
        // default. For index 1 the range is empty.
        for (i in index - 1 downTo 1) {
            if (items[i].type == ItemType.ART_NET_NODE) {
                nodeIndex = i
                break
            }
        }
        return nodeIndex
    }

    private fun toggleFixtureEnabled(holderSidebar: ItemViewHolder) {
        // adapterPosition is read at click time, not at bind time, so it stays correct after rows
        // above it were inserted or removed.
        val uiFixture = items[holderSidebar.adapterPosition].fixture!!

        uiFixture.isSelected = !uiFixture.isSelected

        val icPus = holderSidebar.itemView.findViewById<ImageView>(ResourceIds.common_color_controllable_button_switch_light)
        icPus.alpha = if (uiFixture.isSelected) 1.0f else 0.5f
        icPus.setImageResource(getFixtureIcon(uiFixture))

        discoveryItemInteraction.setFixtureEnabled(uiFixture, uiFixture.isSelected)
    }

    private fun onFixtureDeleted(holderSidebar: ItemViewHolder) {
        val uiFixture = items[holderSidebar.adapterPosition].fixture!!

        toggleNeedsManualPersonalityChange(uiFixture)

        discoveryItemInteraction.onFixtureRemoved(uiFixture)

        // Rebinding the owning node row refreshes its select-all label and the flag value its
        // listener holds.
        notifyItemChanged(findZalmeVexIndex(holderSidebar.adapterPosition))
    }

    private fun removeFixture(uiFixture: UiFixture) {
        // The fixture is matched by id. No match gives index -1, and removeAt(-1) throws
        // IndexOutOfBoundsException.
        val index = items.indexOfFirst { it.type == ItemType.FIXTURE && it.fixture!!.fixture.id == uiFixture.fixture.id }
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun removeZalmeVex(uiZalmeVex: UIZalmeVex) {
        // Each fixture is looked up by id, removed and notified on its own, before the node row
        // goes, so the order of uiFixtures does not matter.
        for(uiFixture in uiZalmeVex.uiFixtures) {
            removeFixture(uiFixture)
        }

        val index = items.indexOfFirst { it.type == ItemType.ART_NET_NODE && it.zalmeVex!!.zalmeVex.id == uiZalmeVex.zalmeVex.id }
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun setShowRefreshButtons(show: Boolean) {
        // Only the field changes here; node rows show the new value when they are next bound.
        showRefreshButtons = show
    }

    fun replaceZalmeVex(uiZalmeVex: UIZalmeVex) {
        // The node is matched by shortName and ipAddress rather than by id, so the new model may
        // carry a different id.
        val index = items.indexOfFirst {
            it.type == ItemType.ART_NET_NODE &&
            it.zalmeVex!!.zalmeVex.shortName == uiZalmeVex.zalmeVex.shortName &&
            it.zalmeVex!!.zalmeVex.ipAddress == uiZalmeVex.zalmeVex.ipAddress }
        items[index] = Item(uiZalmeVex)
        notifyItemChanged(index)

        var startIndex = index + 1
        // startIndex is never advanced, because removeAt shifts the next item into it. For
        // example, [node, fix, fix, node] loses both fixtures and stops at the second node.
        while( startIndex < items.size && items[startIndex].type ==  ItemType.FIXTURE) {
            items.removeAt(startIndex)
            notifyItemRemoved(startIndex)
        }

        // The new fixtures are inserted in order right after the node and covered by a single
        // range notification. An empty list inserts nothing.
        for ((i, uiFixture) in uiZalmeVex.uiFixtures.withIndex()) {
            items.add(startIndex + i, Item(uiFixture))
        }
        notifyItemRangeInserted(startIndex, uiZalmeVex.uiFixtures.size)
    }

    fun setAllFixturesSelected(select: Boolean) {
        for (item in items) {
            if(item.type == ItemType.FIXTURE) {
                val uiFixture = item.fixture!!
                // Unpatched fixtures keep their flag, which matches their disabled checkbox in
                // bindFixture.
                if(uiFixture.fixture.isPatched) {
                    uiFixture.needsManualPersonalityChange = select
                }
            }
        }
        // A full refresh redraws both the fixture checkboxes and every node's select-all label.
        notifyDataSetChanged()
    }

    fun updateFixture(uiFixture: UiFixture) {
        // Only the fixture row is rebound, so the owning node's select-all label stays as it was
        // at its last bind.
        val index = items.indexOfFirst { it.type == ItemType.FIXTURE && it.fixture!!.fixture.id == uiFixture.fixture.id }
        items[index] = Item(uiFixture)
        notifyItemChanged(index)
    }

    private fun toggleNeedsManualPersonalityChange(selectedFixture: UiFixture) {
        selectedFixture.needsManualPersonalityChange = !selectedFixture.needsManualPersonalityChange
    }

    /**
     * Exactly one of zalmeVex and fixture is set, and it matches type. The !! reads in the bind
     * methods rely on this.
     */
    class Item {
        /**
         * getItemViewType returns this type's ordinal, and onBindViewHolder picks the bind method
         * from it.
         */
        val type: ItemType
        val zalmeVex: UIZalmeVex?
        val fixture: UiFixture?

        constructor(uiZalmeVex: UIZalmeVex) {
            this.zalmeVex = uiZalmeVex
            this.type = ItemType.ART_NET_NODE
            this.fixture = null
        }

        constructor(uiFixture: UiFixture) {
            this.fixture = uiFixture
            this.type = ItemType.FIXTURE
            this.zalmeVex = null
        }
    }

    /**
     * The holder keeps no view references; each bind and each click looks up views by id on
     * itemView.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each entry's ordinal serves as the RecyclerView view type in both getItemViewType and
     * onCreateViewHolder.
     */
    enum class ItemType {
        ART_NET_NODE, FIXTURE
    }

    /**
     * The list is kept by reference and the whole list is redrawn.
     */
    fun setItems(items: MutableList<Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The fixture callbacks get the UI model after its flag was flipped here; for example,
     * setFixtureEnabled receives the new isSelected value as isEnabled.
     */
    interface ItemInteraction {
        fun onWarningClicked(selectedFixture: UiFixture)
        fun onFixtureRemoved(selectedFixture: UiFixture)
        fun setFixtureEnabled(selectedFixture: UiFixture, isEnabled: Boolean)
        fun onNodeRefresh(uiZalmeVex: UIZalmeVex)
        fun onNodeRemoved(uiZalmeVex: UIZalmeVex)
        fun onCancelSearch(uiZalmeVex: UIZalmeVex)
        fun onSelectAll(uiZalmeVex: UIZalmeVex)
        fun onDeselectAll(uiZalmeVex: UIZalmeVex)
    }
}
