/*
 * Binds a list of UIColorMode models to RecyclerView rows, choosing a compact or regular row
 * layout once per adapter. Each row shows the mode's name, an icon looked up by drawable name at
 * bind time, and optional manual and selected indicators. A click marks the clicked model selected
 * and hands it to the listener; with no listener, rows get no click handler. setColorModes
 * replaces the list, sorting it so modes not needing manual personality changes come first, and
 * then redraws every row.
 */
package app.inject.export

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.ui.model.UIColorMode
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import java.util.Locale

internal class ColorModesAdapter(
    private var colorModes: List<UIColorMode>,
    private val listener: OnColorModeSelectedListener?,
    private val useSmallItems: Boolean = false,
) : RecyclerView.Adapter<ColorModeViewHolder>() {
    interface OnColorModeSelectedListener {
        fun onColorModeSelected(colorMode: UIColorMode)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ColorModeViewHolder {
        val inflate = LayoutInflater.from(viewGroup.context).inflate(if (useSmallItems) R.layout.item_color_mode_small else R.layout.item_color_mode, viewGroup, false)
        return ColorModeViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: ColorModeViewHolder, i: Int) {
        val uiColorMode = colorModes[viewHolder.adapterPosition]
        // Positional destructuring gives the mode, the icon name, an ignored third component and
        // the manual-changes flag.
        val (colorMode, iconName, _, needsManualPersonalityChanges) = uiColorMode
        // Example: icon name "Warm, Bright" becomes "ic_color_mode_warm__bright_96dp", because the
        // comma and the space each turn into an underscore.
        val str = iconName
        viewHolder.itemView.findViewById<TextView>(ResourceIds.item_color_mode_text).setText(colorMode.name)
        // The icon drawable is looked up by a name built from the color mode's icon name
        viewHolder.itemView.findViewById<ImageView>(ResourceIds.item_color_mode_icon).setImageResource(
            viewHolder.itemView.context.resources.getIdentifier(
                "ic_color_mode_" + str.lowercase(Locale.US).replace("[ ,]".toRegex(), "_") + "_96dp", "drawable", viewHolder.itemView.context.packageName,
            ),
        )
        // Both indicators are looked up as nullable, so a row layout without one simply skips it.
        viewHolder.itemView.findViewById<ImageView?>(ResourceIds.item_color_mode_manual_indicator)?.setDisplayed(needsManualPersonalityChanges)
        viewHolder.itemView.findViewById<View?>(ResourceIds.item_color_mode_selected_indicator)?.setDisplayed(uiColorMode.selected)
        // The click handler re-reads adapterPosition when tapped and ignores NO_POSITION, because
        // the row may have moved or been removed after binding.
        listener?.let { _ ->
            viewHolder.itemView.setOnClickListener { _ ->
                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val selectedColorMode = colorModes[viewHolder.adapterPosition]
                // The flag is set on the shared model object before the listener receives it.
                selectedColorMode.selected = true
                listener.onColorModeSelected(selectedColorMode)
            }
        }
    }

    override fun getItemCount(): Int = colorModes.size

    fun setColorModes(list: List<UIColorMode>) {
        colorModes = list.sortedWith(ColorModeComparator())
        notifyDataSetChanged()
    }

    internal class ColorModeComparator : Comparator<UIColorMode> {
        /**
         * Boolean ordering puts false before true, and sortedWith is stable, so the order within
         * each group is kept.
         */
        override fun compare(model: UIColorMode, model2: UIColorMode): Int = compareValues(model.needsManualPersonalityChanges, model2.needsManualPersonalityChanges)
    }
}
