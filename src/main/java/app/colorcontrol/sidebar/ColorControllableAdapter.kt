/*
 * Shows a list of color controllables in a RecyclerView and reports taps back through the callback
 * interface. Whole-list refreshes go through updateColorControllables, which diffs the old list
 * against the new one with ColorControllableDiffCallback. Single-item refreshes go through
 * updateColorControllable, which passes the new item as a payload. The adapter's list is shared
 * with each view holder's click handlers, which read it at click time.
 */
package app.colorcontrol.sidebar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import app.ui.model.UiColorControllable
import app.ui.model.UiFixture
import com.makeramen.roundedimageview.RoundedImageView

class ColorControllableAdapter(
    private var colorControllables: MutableList<UiColorControllable>,
    private val mColorControlItemInteractionListener: ColorControlSidebarCallbacks,
    private val swatchHelper: ColorSwatchBinder,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Implemented by the host to receive taps; both methods get the item at the tapped position
     * when the tap happens.
     */
    interface ColorControlSidebarCallbacks {
        fun onColorControllableMoreClicked(colorControllable: UiColorControllable)
        fun onColorControllableSelected(colorControllable: UiColorControllable)
    }

    fun updateColorControllables(newColorControllables: List<UiColorControllable>) {
        // The callback holds this same list as its old side, so the diff must be calculated before
        // the list is cleared below.
        val diff = ColorControllableDiffCallback(newColorControllables, colorControllables)
        val diffResult = DiffUtil.calculateDiff(diff)
        colorControllables.clear()
        colorControllables.addAll(newColorControllables)
        // Dispatch only after the list holds the new contents, so the resulting insert, remove and
        // move calls match the item count.
        diffResult.dispatchUpdatesTo(this)
    }

    fun updateColorControllable(uiColorControllable: UiColorControllable) {
        // Matches by id, not equality, so a changed copy of an item still finds its old slot; an
        // unknown id leaves the list untouched.
        val newIndex = colorControllables.indexOfFirst {
            it.colorControllable.id == uiColorControllable.colorControllable.id
        }
        if (newIndex >= 0) {
            colorControllables[newIndex] = uiColorControllable
            // Passing the item as the payload lets the partial bind below rebind from it directly.
            notifyItemChanged(newIndex, uiColorControllable)
        }
    }

    override fun getItemCount() = colorControllables.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ColorControllableViewHolder).bind(colorControllables[position])
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only one view type is ever created, so this cast holds for every holder.
        val activeHolder = holder as ColorControllableViewHolder
        // A change with no payload, such as one dispatched from the diff, falls back to a full
        // bind from the list.
        if (payloads.isEmpty()) {
            activeHolder.bind(colorControllables[position])
        } else {
            // The payload is the updated controllable passed by updateColorControllable
            val newColorControllable = payloads.last() as UiColorControllable
            // If several updates to one row are merged before it is bound, the last payload is the
            // newest.
            activeHolder.bind(newColorControllable)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.item_common_color_controllable, parent, false)
        return ColorControllableViewHolder(view)
    }

    inner class ColorControllableViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        private val nameView: TextView = mView.findViewById(R.id.common_color_controllable_text_name)
        private val selectedIndicator: View = mView.findViewById(R.id.common_color_controllable_view_selected_indicator)
        private val informationView: TextView = mView.findViewById(R.id.common_color_controllable_text_information)
        private val moreButton: View = mView.findViewById<ImageView>(R.id.common_color_controllable_button_more)
        private val imageView: RoundedImageView = mView.findViewById(R.id.common_color_controllable_image)

        /**
         * Runs for recycled holders too, so every view and listener is set again on each bind.
         */
        fun bind(uiColorControllable: UiColorControllable) {
            selectedIndicator.setDisplayed(uiColorControllable.isSelected)
            nameView.text = uiColorControllable.colorControllable.name
            informationView.text = uiColorControllable.subtitle
            moreButton.setVisible(true)
            moreButton.setOnClickListener {
                // Reads the position at click time instead of capturing the bound item.
                // NO_POSITION (-1) makes getOrNull return null, and the tap is then ignored.
                colorControllables.getOrNull(adapterPosition)?.let { mColorControlItemInteractionListener.onColorControllableMoreClicked(it) }
            }
            // Only fixtures carry a profile icon name; every other controllable passes null.
            swatchHelper.bindSwatch(
                imageView,
                uiColorControllable.swatch,
                uiColorControllable,
                (uiColorControllable as? UiFixture)?.profileIconName
            )
            itemView.setOnClickListener {
                colorControllables.getOrNull(adapterPosition)?.let { mColorControlItemInteractionListener.onColorControllableSelected(it) }
            }
        }
    }
}
