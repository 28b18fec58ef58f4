/*
 * Feeds a RecyclerView with a flat list of colour-controllable entries, showing fixtures as single
 * rows and groups as expandable sections whose children are the fixtures mapped to that group.
 * Selection is kept as a top-level position plus an optional child position, and each change to it
 * rebinds every row through notifyDataSetChanged so the highlight follows. Rows of both kinds go
 * through bindCommonFields, which sets text and swatch and, for fixtures, a touch listener that
 * reports drags and short taps to the ColorControlListener. setItems replaces the data and
 * preselects an entry flagged needsManualPersonalityChange, expanding its group when the entry
 * sits inside one. Expand and collapse state is stored on the group models, so it survives
 * rebinding.
 */
package com.syrivel.stellar.presentation.ui.plotsetup

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import app.ui.model.UiColorGroup
import app.ui.model.UiColorControllable
import app.ui.model.UiFixture

import iammert.com.expandablelib.ExpandableLayout

import kotlinx.android.synthetic.main.item_common_color_controllable.view.*
import kotlinx.android.synthetic.main.item_common_group_expandable.view.*

class ColorControlAdapter(
    private var colorControllables: List<UiColorControllable>,
    private var groupFixtures: HashMap<UiColorGroup, List<UiFixture>>,
    private val listener: ColorControlListener,
    private val swatchHelper: ColorSwatchBinder
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Remember the currently selected element, so that we can keep it highlighted.
     */
    var selectedIndex: Int? = null
        private set
    // Child position inside the group at selectedIndex; it only means something while
    // selectedIndex is set, and it is cleared when a top-level fixture is selected.
    private var selectedFixtureIndex: Int? = null

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Bind a [UiFixture] element to its corresponding view holder.
     */
    private fun bindColorItem(holder: ItemViewHolder, colorControllable: UiColorControllable) {
        /**
         * Compares the item stored at the selected position with this item using ==, rather than
         * comparing positions.
         */
        if (selectedIndex != null && colorControllables[selectedIndex!!] == colorControllable) {
            holder.itemView.common_color_controllable_view_selected_indicator.background = ContextCompat.getDrawable(
                holder.itemView.common_color_controllable_view_selected_indicator.context,
                R.drawable.sidebar_selected
            )
        } else {
            holder.itemView.common_color_controllable_view_selected_indicator.background = null
        }
        bindCommonFields(holder.itemView, colorControllable)
        holder.itemView.setOnClickListener {
            // Clicking the row that is already selected does nothing; a new selection clears any
            // child selection and rebinds all rows so the old highlight is removed.
            if (selectedIndex == null || holder.adapterPosition != selectedIndex) {
                selectedIndex = holder.adapterPosition
                selectedFixtureIndex = null
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Bind a [UiColorGroup] element to its corresponding view holder.
     */
    private fun bindGroupItem(viewHolder: ItemViewHolder, colorControllable: UiColorControllable) {
        // The holder may be recycled from another group, so the old sections and child views are
        // removed before one new section is added.
        viewHolder.itemView.expandable.sections.clear()
        viewHolder.itemView.expandable.removeAllViews()
        val section = iammert.com.expandablelib.Section<UiColorGroup, UiFixture>()
        viewHolder.itemView.expandable.setRenderer(SectionRenderer(viewHolder))
        // onBindViewHolder sends only non-UiFixture items here, and this cast throws if such an
        // item is not a UiColorGroup.
        colorControllable as UiColorGroup
        section.parent = colorControllable
        section.children = groupFixtures[colorControllable]
        // The initial state comes from the model, which ExpandListener and CollapseListener keep
        // up to date.
        section.expanded = colorControllable.isExpanded
        viewHolder.itemView.expandable.setExpandListener(ExpandListener)
        viewHolder.itemView.expandable.setCollapseListener(CollapseListener)
        viewHolder.itemView.expandable.addSection(section)
    }

    inner class SectionRenderer(private val viewHolder: ItemViewHolder) :
        ExpandableLayout.Renderer<UiColorGroup, UiFixture> {

        override fun renderChild(
            view: View,
            model: UiFixture,
            groupPosition: Int,
            childPosition: Int
        ) {
            bindCommonFields(view, model)
            // A child is highlighted only when its group's position is the selected top-level
            // position and its index matches selectedFixtureIndex.
            if (selectedIndex == viewHolder.adapterPosition && selectedFixtureIndex == childPosition) {
                view.common_color_controllable_view_selected_indicator.background =
                    ContextCompat.getDrawable(view.context, R.drawable.sidebar_selected)
            } else {
                view.common_color_controllable_view_selected_indicator.background = null
            }

            // Each render adds another listener. The margin is applied once the view is attached,
            // and the cast assumes the parent is a LinearLayout; setMarginStart takes raw pixels,
            // so 32 is not scaled for screen density.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    val layoutParams =
                        view.layoutParams as LinearLayout.LayoutParams
                    layoutParams.setMarginStart(32)
                    view.layoutParams = layoutParams
                }

                override fun onViewDetachedFromWindow(v: View) {

                }
            })

            // Unlike top-level clicks, this rebinds even when the same child is already selected.
            view.setOnClickListener {
                selectedIndex = viewHolder.adapterPosition
                selectedFixtureIndex = childPosition
                notifyDataSetChanged()
            }
        }

        override fun renderParent(view: View, model: UiColorGroup, expanded: Boolean, position: Int) {
            view.common_color_controllable_text_name.text = model.group.name
            view.common_color_controllable_button_expand.setVisible(true)
            view.common_color_controllable_text_information.setDisplayed(false)
            view.common_color_controllable_image.setImageResource(R.drawable.ic_group)
        }
    }

    private fun bindImage(view: View, colorControllable: UiColorControllable) {
        // Only fixtures pass a profile icon name; groups pass null.
        swatchHelper.bindSwatch(
            view.common_color_controllable_image,
            colorControllable.swatch,
            colorControllable,
            if (colorControllable is UiFixture) colorControllable.profileIconName else null,
            false
        )
        swatchHelper.updateBorder(view.common_color_controllable_image, null, true)
    }

    /**
     * Attach a touch listener to the given [view] that reports drags and short taps.
     */
    private fun attachTouchListener(view: View, colorControllable: UiColorControllable) {
        // Only fixtures get a touch listener, so groups never report drags or taps.
        if (colorControllable is UiFixture) {
            view.setOnTouchListener(object : View.OnTouchListener {

                override fun onTouch(touchedView: View, event: MotionEvent): Boolean {
                    return when (event.action) {
                        // Records the start time and raw screen position, and marks the gesture as
                        // a possible tap.
                        MotionEvent.ACTION_DOWN -> {
                            lastTouchTime = System.currentTimeMillis()
                            downX = event.rawX
                            downY = event.rawY
                            tapCandidate = true
                            true
                        }

                        MotionEvent.ACTION_UP -> {
                            // A release counts as a tap only within 1000 ms of the down event and
                            // while tapCandidate is still true. For example, down at 0 ms and up
                            // at 400 ms with little movement reports the item and performs a
                            // click; up at 1200 ms is consumed without reporting.
                            if (System.currentTimeMillis() - lastTouchTime >= 1000 || !tapCandidate) {
                                return true
                            }

                            listener.onItemLongPressed(colorControllable)
                            view.performClick()
                            true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Every move is reported with coordinates relative to the row
                            // (getX/getY), while the tap check uses raw screen coordinates.
                            listener.onItemDragged(
                                colorControllable,
                                view.common_color_controllable_image,
                                event.getX(),
                                event.getY(),
                            )
                            if (tapCandidate) {
                                // Once the finger has moved more than 15 from the down point, as
                                // measured by DimensionUtils.distance, the gesture can no longer
                                // become a tap.
                                if (DimensionUtils.distance(downX, downY, event.rawX, event.rawY, view.context.resources) > 15) tapCandidate =
                                    false
                            }
                            true
                        }
                        else -> false
                    }
                }
            })
        }
    }

    // These gesture fields live in the adapter, so all row listeners share them; each down event
    // overwrites them.
    private var lastTouchTime: Long = 0
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var tapCandidate: Boolean = false

    /**
     * Bind fields that can be applied to groups, fixtures, etc. (Every [UiColorControllable])
     */
    fun bindCommonFields(view: View, colorControllable: UiColorControllable) {
        view.common_color_controllable_text_information.text = colorControllable.subtitle
        view.common_color_controllable_text_name.text = colorControllable.colorControllable.name
        // The information text is set above but always hidden here.
        view.common_color_controllable_text_information.setDisplayed(false)

        if (colorControllable is UiFixture) {
            // A fixture placed on the plot shows the check image and a green name; otherwise the
            // name is white.
            view.common_color_controllable_image_checked.setVisible(colorControllable.fixture.pan != null)
            view.common_color_controllable_text_name.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    if (colorControllable.fixture.pan != null) {
                        R.color.colorAccentGreen
                    } else {
                        android.R.color.white
                    }
                )
            )
        } else {
            // Only non-fixture rows hide the checkbox.
            view.common_color_controllable_checkbox_selected.setDisplayed(false)
            view.common_color_controllable_text_name.setTextColor(ContextCompat.getColor(view.context, android.R.color.white))
        }
        view.common_color_controllable_button_expand.setDisplayed(colorControllable is UiColorGroup)

        bindImage(view, colorControllable)
        // setOnTouchListener replaces any earlier listener, so rebinding does not stack touch
        // handlers.
        attachTouchListener(view, colorControllable)
    }

    // Fixtures get type 1 and every other item gets type 0, which onCreateViewHolder maps to the
    // group layout.
    override fun getItemViewType(position: Int) =
        if (colorControllables[position] is UiFixture) VIEW_TYPE_ITEM_CONTROL else VIEW_TYPE_ITEM_GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == VIEW_TYPE_ITEM_CONTROL) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_common_color_controllable, parent, false)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_common_group_expandable, parent, false)
        }
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder as ItemViewHolder

        val colorControllable = colorControllables[position]
        if (colorControllable is UiFixture) {
            bindColorItem(viewHolder, colorControllable)
        } else {
            bindGroupItem(viewHolder, colorControllable)
        }
    }

    override fun getItemCount() = colorControllables.size

    /**
     * Refresh the current list.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Update the current list.
     */
    fun setItems(colorControllables: List<UiColorControllable>, groupFixtures: HashMap<UiColorGroup, List<UiFixture>>) {
        // Any earlier selection is dropped before a preselection is searched for.
        this.colorControllables = colorControllables
        this.groupFixtures = groupFixtures
        this.selectedIndex = null
        this.selectedFixtureIndex = null

        // A flagged top-level item takes priority. If positions 3 and 5 are both flagged,
        // selectedIndex becomes 3 and no child is selected.
        if (colorControllables.any { it.needsManualPersonalityChange }) {
            selectedIndex = colorControllables.indexOfFirst { it.needsManualPersonalityChange }
        } else {
            // The loop does not stop at a match, so every group with a flagged fixture is
            // expanded, and the last match in HashMap iteration order sets the selection.
            for (group in groupFixtures.keys) {
                val fixtures = groupFixtures[group]!!
                val fixtureIndex = fixtures.indexOfFirst { it.needsManualPersonalityChange }
                if (fixtureIndex >= 0) {
                    group.isExpanded = true
                    val groupIndex = colorControllables.indexOfFirst { it == group }
                    selectedIndex = groupIndex
                    selectedFixtureIndex = fixtureIndex
                }
            }
        }

        notifyDataSetChanged()
    }

    // These stateless singletons are shared by all holders and only write the expand state onto
    // the group model.
    private object ExpandListener : iammert.com.expandablelib.ExpandListener<UiColorGroup> {
        override fun onExpanded(i: Int, parent: UiColorGroup, view: View) {
            parent.isExpanded = true
        }
    }

    private object CollapseListener : iammert.com.expandablelib.CollapseListener<UiColorGroup> {
        override fun onCollapsed(i: Int, parent: UiColorGroup, view: View) {
            parent.isExpanded = false
        }
    }

    companion object {
        const val VIEW_TYPE_ITEM_CONTROL = 1
        const val VIEW_TYPE_ITEM_GROUP = 0
    }

    /**
     * Listener which would be notified about item interactions.
     */
    interface ColorControlListener {
        /**
         * Called on a short tap of a fixture row, as decided in ACTION_UP.
         */
        fun onItemLongPressed(item: UiColorControllable)
        /**
         * Called on every move event with the fixture's image view and coordinates relative to the
         * row.
         */
        fun onItemDragged(item: UiColorControllable, view: ImageView, x: Float, y: Float)
    }
}
