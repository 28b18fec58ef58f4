/*
 * Shows a flat list of section headers and color-controllable rows (groups and fixtures) in a
 * RecyclerView, reporting every user action to an ItemActionListener. Rows bind a selection
 * checkbox from needsManualPersonalityChange, a light switch from isSelected and a "more" button,
 * while headers bind a "select all"/"deselect all" button whose label is computed by scanning all
 * items of that header's category. Binding a header records its adapter position, and every
 * selection change on a row calls notifyHeaderChanged so those headers rebind and recompute their
 * labels. Click handlers re-read the holder's current adapterPosition instead of the bound
 * position, so they act on the item the row shows at click time.
 */
package app.inject.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import app.fixture.model.Fixture
import app.fixture.util.ColorConverter
import app.inject.search.ColorControllableAdapter.ItemType.ITEM_TYPE_HEADER
import app.inject.search.ColorControllableAdapter.ItemType.ITEM_TYPE_UI_COLOR_CONTROLLABLE
import app.language.UiString
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatCheckBox

class ColorControllableAdapter(
    colorControllables: List<ListItem>,
    private val mSceneSetupItemListener: ItemActionListener,
    private val colorUtil: ColorConverter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry is either a header or a controllable; bind code calls the getter matching
     * itemType, and the other getter throws.
     */
    private var items: List<ListItem> = colorControllables

    // Adapter positions of the headers whose "select all" label depends on the item selection
    private var groupHeaderPosition: Int = 0
    private var fixturesHeaderPosition: Int = 0
    private var disconnectedFixturesHeaderPosition: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is the view type, which onCreateViewHolder compares against
        // ITEM_TYPE_HEADER.ordinal; with the current order a controllable is 0 and a header is 1.
        return items[position].itemType.ordinal
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (items[position].itemType == ITEM_TYPE_UI_COLOR_CONTROLLABLE) {
            bindColorControllable(viewHolder as ItemViewHolder, position)
        } else {
            bindHeader(viewHolder as ItemViewHolder, position)
        }
    }

    /**
     * Only the header type gets the header layout; any other view type inflates the card layout,
     * so both bind paths can cast to ItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_HEADER.ordinal) {
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list_header, parent, false))
        } else {
            ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_common_color_controllable_card, parent, false)
            )
        }
    }

    private fun bindColorControllable(viewHolder: ItemViewHolder, position: Int) {
        val colorControllable = items[position].getColorControllable()
        val context = viewHolder.itemView.context
        val fixture = colorControllable.colorControllable
        // Only a Fixture can be disconnected: a non-Fixture such as a group counts as connected,
        // so it never shows the disconnected text and always shows the light switch.
        val isFixtureConnected = if (fixture is Fixture) {
            fixture.isPatched
        } else {
            true
        }

        viewHolder.itemView.findViewById<TextView>(R.id.common_color_controllable_text_disconnected).setDisplayed(!(isFixtureConnected))
        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_switch_light)
            .setDisplayed(isFixtureConnected)
        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_more).setDisplayed(true)

        viewHolder.itemView.findViewById<TextView>(R.id.common_color_controllable_text_information).text = colorControllable.subtitle
        viewHolder.itemView.findViewById<TextView>(R.id.common_color_controllable_text_name).text =
            colorControllable.colorControllable.name

        viewHolder.itemView.findViewById<CustomAppCompatCheckBox>(R.id.common_color_controllable_checkbox_selected).setVisible(true)
        // The checkbox is set from needsManualPersonalityChange before the new listener is
        // attached, so the listener left from a recycled row's earlier binding may still be
        // attached when this change happens.
        viewHolder.itemView.findViewById<CustomAppCompatCheckBox>(R.id.common_color_controllable_checkbox_selected)
            .isChecked = colorControllable.needsManualPersonalityChange
        // Reports only when fromUser is true and the holder still has a position; the item is read
        // again at adapterPosition so a row that has moved since binding reports its current item.
        // notifyHeaderChanged then refreshes the "select all" labels.
        viewHolder.itemView.findViewById<CustomAppCompatCheckBox>(R.id.common_color_controllable_checkbox_selected)
            .setExtendedCheckedChangeListener { _, isChecked, fromUser ->
                if (fromUser && viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                    mSceneSetupItemListener.onControllableSelectionChanged(
                        items[viewHolder.adapterPosition].getColorControllable(),
                        isChecked
                    )
                    notifyHeaderChanged()
                }
            }
        bindColorIcon(colorControllable, viewHolder, context)

        // A click on a group row opens it through onGroupClicked instead of toggling it; the group
        // test uses the item captured at bind time, while the selection path re-reads the item at
        // the current position.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (colorControllable is UiColorGroup) {
                    mSceneSetupItemListener.onGroupClicked(colorControllable)
                } else if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                    // Flips the checkbox by hand and reports the new value itself, mirroring the
                    // checkbox listener, then refreshes the headers.
                    val isChecked =
                        !viewHolder.itemView.findViewById<CustomAppCompatCheckBox>(R.id.common_color_controllable_checkbox_selected).isChecked
                    viewHolder.itemView.findViewById<CustomAppCompatCheckBox>(R.id.common_color_controllable_checkbox_selected)
                        .isChecked = isChecked

                    mSceneSetupItemListener.onControllableSelectionChanged(
                        items[viewHolder.adapterPosition].getColorControllable(),
                        isChecked
                    )
                    notifyHeaderChanged()
                }
            }
        })

        // The switch is fully opaque when isSelected is true and half transparent otherwise;
        // toggleLightButton applies the same rule after a tap.
        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_switch_light).alpha =
            if (colorControllable.isSelected) 1.0F else 0.5F

        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_switch_light)
            .setImageResource(lightbulbIcon(colorControllable.isSelected))
        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_switch_light)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    toggleLightButton(viewHolder)
                }
            })

        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_more)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A holder whose item is being removed has NO_POSITION, and indexing items
                    // with it would fail, so the tap is dropped.
                    if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
                    val colorControllable = items[viewHolder.adapterPosition].getColorControllable()
                    mSceneSetupItemListener.onMoreClicked(
                        colorControllable,
                        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_more)
                    )
                }
            })
    }

    private fun bindHeader(
        viewHolder: ItemViewHolder,
        position: Int
    ) {
        val header = items[position].getHeader()
        viewHolder.itemView.findViewById<TextView>(R.id.item_list_header_text_header).text = header

        // The select-all button is hidden here and updateHeaderSelectAll shows it only for the
        // three header texts it matches exactly; any other header text leaves it hidden.
        viewHolder.itemView.findViewById<View>(R.id.item_list_header_view_divider).setVisible(false)

        viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all).setDisplayed(false)
        updateHeaderSelectAll(viewHolder, header)

        viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Each branch asks the listener to set the whole category to the opposite of
                    // its current state, then recomputes the label from the items right after the
                    // listener returns, so the label flips only if the items' flags have changed
                    // by then.
                    when (header) {
                        "Groups" -> {
                            mSceneSetupItemListener.onGroupsSelectionChanged(!areGroupsSelected())
                            updateHeaderSelectAll(viewHolder, header)
                        }

                        "Fixtures" -> {
                            mSceneSetupItemListener.onConnectedFixturesSelectionChanged(!areConnectedFixturesSelected())
                            updateHeaderSelectAll(viewHolder, header)
                        }

                        "Disconnected Fixtures" -> {
                            mSceneSetupItemListener.onDisconnectedFixturesSelectionChanged(!areDisconnectedFixturesSelected())
                            updateHeaderSelectAll(viewHolder, header)
                        }
                    }
                }
            })
    }

    /**
     * Flips isSelected on the model object in place and updates the switch view directly rather
     * than rebinding the row, then tells the listener the new state.
     */
    private fun toggleLightButton(
        viewHolder: ItemViewHolder
    ) {
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
        val colorControllable = items[viewHolder.adapterPosition].getColorControllable()
        colorControllable.isSelected = !colorControllable.isSelected

        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_switch_light).alpha =
            if (colorControllable.isSelected) 1.0F else 0.5F
        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_button_switch_light)
            .setImageResource(lightbulbIcon(colorControllable.isSelected))
        mSceneSetupItemListener.onControllableLightToggled(colorControllable)
    }

    /**
     * Besides setting the label, records the header's current adapter position so
     * notifyHeaderChanged can refresh it later; a header that is never bound keeps the position it
     * had.
     */
    private fun updateHeaderSelectAll(viewHolder: ItemViewHolder, header: String) {
        when (header) {
            "Groups" -> {
                viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all).setVisible(true)

                groupHeaderPosition = viewHolder.adapterPosition

                // Shows "deselect all" when every group is already selected, otherwise "select
                // all".
                viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all).text =
                    if (areGroupsSelected()) UiString.DISCOVERY_DESELECT_ALL.text else UiString.DISCOVERY_SELECT_ALL.text
            }

            "Fixtures" -> {
                viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all).setVisible(true)

                fixturesHeaderPosition = viewHolder.adapterPosition

                viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all).text =
                    if (areConnectedFixturesSelected()) UiString.DISCOVERY_DESELECT_ALL.text else UiString.DISCOVERY_SELECT_ALL.text
            }

            "Disconnected Fixtures" -> {
                viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all).setVisible(true)

                disconnectedFixturesHeaderPosition = viewHolder.adapterPosition

                viewHolder.itemView.findViewById<Button>(R.id.item_list_header_text_select_all).text =
                    if (areDisconnectedFixturesSelected()) UiString.DISCOVERY_DESELECT_ALL.text else UiString.DISCOVERY_SELECT_ALL.text
            }
        }
    }

    /**
     * Colors and icon go on the image's background, which must be a GradientDrawable or the casts
     * below throw ClassCastException.
     */
    private fun bindColorIcon(
        colorControllable: UiColorControllable,
        viewHolder: ItemViewHolder,
        context: Context
    ) {
        // mutate gives this view its own drawable state, so the fill and stroke set below do not
        // spread to other views sharing the same background resource.
        viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_image).background.mutate()
        if (colorControllable.colorControllable is Fixture) {
            (viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_image).background as GradientDrawable).setColor(
                Color.WHITE
            )
            // The profile icon is found by resource name at run time; the cast assumes an item
            // wrapping a Fixture is a UiFixture.
            viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_image).setImageResource(
                context.resources.getIdentifier(
                    (colorControllable as UiFixture).profileIconName,
                    "drawable",
                    context.packageName
                )
            )

            // iconName holds the border color here, drawn as a 2 dp stroke; when it is null the
            // stroke is set to width 0 and transparent so a recycled row does not keep a previous
            // fixture's border.
            val colorBorderHexRGB = colorControllable.iconName
            if (colorBorderHexRGB != null) {
                (viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_image).background as GradientDrawable).setStroke(
                    DimensionUtils.dpToPx(context, 2),
                    colorUtil.parseIndex(colorBorderHexRGB)
                )

            } else {
                (viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_image).background as GradientDrawable).setStroke(
                    0,
                    Color.TRANSPARENT
                )
            }
        } else {
            // For groups iconName is the fill color and must not be null: the !! throws
            // NullPointerException otherwise.
            val colorHexRGB = colorControllable.iconName
            val color = colorUtil.parseIndex(colorHexRGB!!)
            (viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_image).background as GradientDrawable).setColor(
                color
            )
            viewHolder.itemView.findViewById<ImageView>(R.id.common_color_controllable_image)
                .setImageResource(R.drawable.ic_group)
        }
    }

    /**
     * Returns the active bulb for true and the inactive bulb for false.
     */
    @DrawableRes
    private fun lightbulbIcon(blinking: Boolean): Int {
        return if (blinking) R.drawable.ic_lightbulb else R.drawable.ic_lightbulb_inactive
    }

    /**
     * A group counts as selected when needsManualPersonalityChange is true. With no groups in
     * the list the loop finds nothing and the result is true, so the header offers "deselect all".
     */
    private fun areGroupsSelected(): Boolean {
        for (i in items) {
            if (i.itemType == ITEM_TYPE_UI_COLOR_CONTROLLABLE) {
                if (i.getColorControllable() is UiColorGroup) {
                    val colorGroup = i.getColorControllable() as UiColorGroup
                    if (!colorGroup.needsManualPersonalityChange) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Only patched fixtures are checked; the result is false as soon as one has
     * needsManualPersonalityChange false, and true when there are none. Example: patched fixtures
     * with flags true and false give false, so the header offers "select all".
     */
    private fun areConnectedFixturesSelected(): Boolean {
        for (i in items) {
            if (i.itemType == ITEM_TYPE_UI_COLOR_CONTROLLABLE) {
                if (i.getColorControllable() is UiFixture) {
                    val fixture = i.getColorControllable().colorControllable as Fixture

                    if (fixture.isPatched) {
                        val uiFixture = i.getColorControllable() as UiFixture
                        if (!uiFixture.needsManualPersonalityChange) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Same scan as areConnectedFixturesSelected but limited to fixtures that are not patched; with
     * none in the list it returns true.
     */
    private fun areDisconnectedFixturesSelected(): Boolean {
        for (i in items) {
            if (i.itemType == ITEM_TYPE_UI_COLOR_CONTROLLABLE) {
                if (i.getColorControllable() is UiFixture) {
                    val fixture = i.getColorControllable().colorControllable as Fixture

                    if (!fixture.isPatched) {
                        val uiFixture = i.getColorControllable() as UiFixture
                        if (!uiFixture.needsManualPersonalityChange) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * All positions start at 0, so until a header has been bound, position 0 is refreshed
     * instead.
     */
    private fun notifyHeaderChanged() {
        // Each call makes RecyclerView rebind that position; for a header, bindHeader then
        // recomputes its label from the current flags.
        notifyItemChanged(groupHeaderPosition)
        notifyItemChanged(fixturesHeaderPosition)
        notifyItemChanged(disconnectedFixturesHeaderPosition)
    }

    /**
     * Holds no view references, so every bind looks its views up with findViewById.
     */
    inner class ItemViewHolder(mView: View) : RecyclerView.ViewHolder(mView)

    enum class ItemType {
        ITEM_TYPE_UI_COLOR_CONTROLLABLE,
        ITEM_TYPE_HEADER
    }

    /**
     * Exactly one of header and colorControllable is set, chosen by the constructor, which also
     * fixes itemType; the type cannot change from outside.
     */
    class ListItem {
        var itemType: ItemType
            private set
        private var header: String? = null
        private var colorControllable: UiColorControllable? = null

        constructor(uiColorControllable: UiColorControllable) {
            this.colorControllable = uiColorControllable
            itemType = ITEM_TYPE_UI_COLOR_CONTROLLABLE
        }

        constructor(header: String) {
            this.header = header
            itemType = ITEM_TYPE_HEADER
        }

        /**
         * Throws IllegalArgumentException when called on a controllable item, so bind code must
         * check itemType first.
         */
        fun getHeader(): String {
            if (header != null && itemType == ITEM_TYPE_HEADER) {
                return header!!
            }
            throw IllegalArgumentException(
                "Item Type is " + itemType + " but " + ITEM_TYPE_HEADER + " was requested"
            )
        }

        /**
         * Throws IllegalArgumentException when called on a header item; every call in the adapter
         * first checks itemType or uses a position already bound as a controllable.
         */
        fun getColorControllable(): UiColorControllable {
            if (colorControllable != null && itemType == ITEM_TYPE_UI_COLOR_CONTROLLABLE) {
                return colorControllable!!
            }
            throw IllegalArgumentException(
                "Item Type is " + itemType + " but " + ITEM_TYPE_UI_COLOR_CONTROLLABLE + " was requested"
            )
        }
    }

    /**
     * Every method is called from a click or checkbox handler in this adapter;
     * onControllableSelectionChanged passes the new checkbox value, and the three category methods
     * pass the inverse of the category's current "all selected" state.
     */
    interface ItemActionListener {
        fun onGroupClicked(group: UiColorGroup)

        fun onControllableLightToggled(colorControllable: UiColorControllable)

        fun onControllableSelectionChanged(colorControllable: UiColorControllable, isSelected: Boolean)

        fun onGroupsSelectionChanged(isSelected: Boolean)

        fun onConnectedFixturesSelectionChanged(isSelected: Boolean)

        fun onDisconnectedFixturesSelectionChanged(isSelected: Boolean)

        fun onMoreClicked(colorControllable: UiColorControllable, view: View)
    }
}
