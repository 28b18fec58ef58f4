/*
 * Backs a RecyclerView list that mixes section headers and preset cards, each held as a
 * PresetListItem whose type also serves as the view type. Preset cards are colored from the
 * preset's swatch, marked when selected and dimmed when disabled. Each card gets a tap handler
 * that moves the selection mark and a popup for rename, export and remove, and every user action
 * goes out through PresetActionListener. The description's line limit is measured from laid-out
 * cards and then reused by later binds. updatePresets swaps the contents either with a full reload
 * or through a PresetDiffCallback diff.
 */
package app.inject.editor

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.fixture.util.ColorConverter
import app.res.ResourceIds
import app.ui.model.UIPreset
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import app.colormode.ColorResult
import app.colormode.ImageSourceMode

/**
 * The list passed in is modified in place by taps, removal and updatePresets, so it is the
 * adapter's live data.
 */
class PresetsAdapter(
    private val presets: MutableList<PresetListItem>,
    private val presetInteractionListener: PresetActionListener,
    private val colorUtil: ColorConverter
) : RecyclerView.Adapter<PresetViewHolder>() {

    /**
     * Each callback receives the UIPreset of the row acted on; onPresetRemoved is called before
     * that row leaves the list.
     */
    interface PresetActionListener {
        fun onPresetRemoved(uiPreset: UIPreset)
        fun onPresetRenamed(uiPreset: UIPreset)
        fun onPresetClicked(uiPreset: UIPreset)
        fun onPresetExported(uiPreset: UIPreset)
    }

    private fun bindHeader(
        presetHeader: String,
        presetsViewHolder: PresetViewHolder
    ) {
        val view = presetsViewHolder.itemView
        view.findViewById<TextView>(ResourceIds.itemListHeaderTextHeader).text = presetHeader
    }

    /**
     * Sets every view and listener of the card on each bind, because holders are recycled between
     * rows.
     */
    private fun bindPreset(
        presetListItem: PresetListItem,
        presetsViewHolder: PresetViewHolder
    ) {
        val uiPreset = presetListItem.getPreset()
        val view = presetsViewHolder.itemView

        val context = view.context

        val swatch = uiPreset.swatch

        val isColor = swatch is ColorResult

        val actionImage = view.findViewById<ImageView>(ResourceIds.itemPresetManualPersonalityChange)

        // Text and icon color contrast with the swatch: a ColorResult with HSV value above 0.7,
        // for example 0.8, gets black, while a darker color or any non-color swatch gets white.
        val textColor: Int = if (isColor) {
            if ((swatch as ColorResult).hsvColor.value > .7)
                Color.BLACK
            else
                Color.WHITE
        } else {
            Color.WHITE
        }

        view.findViewById<TextView>(ResourceIds.itemPresetDescription).setTextColor(textColor)
        actionImage.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)

        val swatchImage = view.findViewById<ImageView>(ResourceIds.itemPresetImage)
        // The image view is shown only for non-color swatches; color swatches paint the card
        // background instead.
        swatchImage.setDisplayed(!isColor)

        // mutate() gives this card its own drawable state, so setting its color does not recolor
        // other views that share the same background.
        val background = view.findViewById<View>(ResourceIds.itemPresetColor)
            .background.mutate() as GradientDrawable

        // Non-color swatches reset the background to transparent, so a recycled card does not keep
        // an earlier row's color.
        val newColor = if (isColor) colorUtil.toIndex((swatch as ColorResult).hsvColor) else Color.TRANSPARENT

        background.setColor(newColor)

        // Image swatches are looked up by name among the drawable resources of the app's own
        // package.
        if (swatch is ImageSourceMode) {
            val context = view.context
            val res = context.resources
            val resourceId = res.getIdentifier(
                swatch.imageName, "drawable",
                context.packageName
            )

            val roundedBitmap = RoundedBitmapDrawableFactory.create(
                context.resources,
                BitmapFactory.decodeResource(context.resources, resourceId)
            )

            // decodeResource yields no bitmap for non-bitmap drawables such as vectors, so those
            // are loaded as plain drawables without rounding.
            if (roundedBitmap.bitmap != null) {
                // 16dp converted to pixels with the current display density.
                roundedBitmap.cornerRadius =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        context.resources.displayMetrics
                    )
                swatchImage.setImageDrawable(roundedBitmap)
            } else {
                swatchImage.setImageDrawable(ContextCompat.getDrawable(context, resourceId))
            }
        }

        view.findViewById<TextView>(ResourceIds.itemPresetName).text =
            uiPreset.preset.name
        val selectedImage = view.findViewById<View>(ResourceIds.itemPresetSelectedIndicator)
        selectedImage.setDisplayed(presetListItem.isSelected)

        view.findViewById<TextView>(ResourceIds.itemPresetDescription).text =
            uiPreset.preset.descriptionText
        view.findViewById<TextView>(ResourceIds.itemPresetDescription).ellipsize = TextUtils.TruncateAt.END
        val cardView = view.findViewById<CardView>(ResourceIds.itemPresetCard)
        // Disabled presets are drawn at 20% opacity, and their tap handler ignores them.
        cardView.alpha = if (presetListItem.isEnabled) 1f else .2f
        val itemFavorite = view.findViewById<ImageView>(ResourceIds.itemPresetManualPersonalityChange)
        // This is the same view that was tinted above as actionImage.
        itemFavorite.setDisplayed(presetListItem.isManualPersonalityChange)

        val descriptionView = view.findViewById<TextView>(ResourceIds.itemPresetDescription)

        // Once a limit has been measured it is applied directly. Until then, each card bound
        // registers its own listener, and each listener that fires overwrites the shared value.
        if (maxLines != null) {
            descriptionView.maxLines = maxLines!!
        } else {
            // the line count is measured once, after the first layout pass
            descriptionView.viewTreeObserver.addOnGlobalLayoutListener(
                MaxLinesLayoutListener(descriptionView, this)
            )
        }

        // Reads the holder's position at tap time rather than the bound position, since rows can
        // move after binding; NO_POSITION means the row is gone or not laid out yet.
        view.setOnClickListener {
            if (presetsViewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val preset = presets[presetsViewHolder.adapterPosition]
            preset.let {
                if (preset.isEnabled) {
                    // Manual-change presets are reported to the listener without taking the
                    // selection mark.
                    if (!preset.isManualPersonalityChange) {
                        // Clears every other selected row and notifies each one so it redraws.
                        // After a tap, only the tapped row is selected.
                        presets.forEachIndexed { i, p ->
                            if (p != preset && p.isSelected) {
                                p.isSelected = false
                                notifyItemChanged(i)
                            }
                        }
                        preset.isSelected = true
                        notifyItemChanged(presetsViewHolder.adapterPosition)
                    }
                    // Any enabled row is reported whether or not it took the selection; disabled
                    // rows do nothing.
                    presetInteractionListener.onPresetClicked(preset.getPreset())
                }
            }
        }

        // show more popup
        view.findViewById<ImageView>(ResourceIds.itemPresetMore)
            .setOnClickListener {
                showPresetMenu(presetsViewHolder)
            }
    }

    /**
     * Description line limit shared by all cards; it stays null until the first
     * MaxLinesLayoutListener fires.
     */
    private var maxLines: Int? = null

    /**
     * Removes itself first, so later layout passes do not recompute the limit.
     */
    private class MaxLinesLayoutListener(
        private val view: TextView,
        private val adapter: PresetsAdapter
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // Integer division drops a partial line: a 50px tall view with 16px lines gives 3.
            val desiredMaxLines = view.height / view.lineHeight

            adapter.maxLines = desiredMaxLines
            view.maxLines = adapter.maxLines!!
        }

    }

    /**
     * The popup is anchored to the card's more button, and each action looks up its row at click
     * time.
     */
    private fun showPresetMenu(holder: PresetViewHolder) {
        val view = holder.itemView
        val context = view.context
        val actionImage = view.findViewById<ImageView>(ResourceIds.itemPresetMore)

        val popup = PopupMenu(
            context,
            actionImage,
            Gravity.END or Gravity.CENTER_VERTICAL
        )

        popup.menuInflater.inflate(R.menu.menu_preset_more, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
                // A stale holder consumes the click without acting on any row.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return true
                when (menuItem?.itemId) {
                    R.id.action_rename -> {
                        presetInteractionListener.onPresetRenamed(
                            presets.get(holder.adapterPosition).getPreset()
                        )
                    }
                    R.id.action_export -> {
                        presetInteractionListener.onPresetExported(
                            presets.get(holder.adapterPosition).getPreset()
                        )
                    }
                    // The listener gets the preset before the row is dropped from presets and the
                    // removal is announced.
                    R.id.action_remove -> {
                        presetInteractionListener.onPresetRemoved(
                            presets.get(holder.adapterPosition).getPreset()
                        )
                        presets.removeAt(holder.adapterPosition)
                        notifyItemRemoved(holder.adapterPosition)
                    }
                    else -> return false
                }
                return true
            }
        })
        popup.show()
    }

    /**
     * Any row that is not PRESET is bound as a header; getHeader throws for any other type.
     */
    override fun onBindViewHolder(presetsViewHolder: PresetViewHolder, position: Int) {
        if (presets[position].type == PresetItemType.PRESET) bindPreset(presets[position], presetsViewHolder)
        else bindHeader(presets.get(position).getHeader(), presetsViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        // viewType is the PresetItemType ordinal from getItemViewType; any value other than the
        // header ordinal gets the preset card layout.
        val itemView = if (viewType == PresetItemType.PRESET_HEADER.ordinal)
            LayoutInflater.from(parent.context).inflate(R.layout.item_list_header, parent, false)
        else
            LayoutInflater.from(parent.context).inflate(R.layout.item_preset, parent, false)
        return PresetViewHolder(itemView)
    }

    /**
     * forceReload replaces everything and redraws all rows without item animations; otherwise
     * changes are computed by DiffUtil and dispatched.
     */
    fun updatePresets(newList: List<PresetListItem>, forceReload: Boolean) {
        if (forceReload) {
            // Copies newList first, so clearing presets does not empty it even when both are the
            // same list object.
            val items = newList.toList()
            this.presets.clear()
            this.presets.addAll(items)
            notifyDataSetChanged()
            return
        }

        // The diff must run before presets is cleared, because the callback reads this same list
        // as its old side.
        val diffResult = DiffUtil.calculateDiff(PresetDiffCallback(newList, presets))

        this.presets.clear()
        this.presets.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = presets.size

    /**
     * Returns the enum ordinal, which onCreateViewHolder maps back to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return presets[position].type.ordinal
    }

    /**
     * A tagged row: type decides whether preset or header is set. Each getter throws
     * IllegalArgumentException for the other type, so callers check type first.
     */
    class PresetListItem {
        var type = PresetItemType.PRESET
            private set
        private var preset: UIPreset? = null
        private var header: String? = null

        fun getPreset(): UIPreset {
            if (type != PresetItemType.PRESET) throw IllegalArgumentException("Item Type is Header")
            return preset!!
        }

        fun getHeader(): String {
            if (type != PresetItemType.PRESET_HEADER) throw IllegalArgumentException("Item type is Preset")
            return header!!
        }

        var isEnabled = true
            private set

        var isSelected = false

        var isManualPersonalityChange = false
            private set

        /**
         * Builds a preset row; isSelected starts false and changes only through its public setter.
         */
        constructor(preset: UIPreset, isEnabled: Boolean, isManualPersonalityChange: Boolean) {
            this.preset = preset
            this.isEnabled = isEnabled
            this.isManualPersonalityChange = isManualPersonalityChange
            type = PresetItemType.PRESET
        }

        /**
         * Header rows keep the defaults: isEnabled true and isManualPersonalityChange false.
         */
        constructor(header: String) {
            this.header = header
            type = PresetItemType.PRESET_HEADER
        }
    }

    /**
     * Ordinals double as RecyclerView view types, so the order of the constants matters.
     */
    enum class PresetItemType {
        PRESET,
        PRESET_HEADER
    }
}
