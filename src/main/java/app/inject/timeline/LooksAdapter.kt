/*
 * Binds each UILook to an item_look card and sends card, button and popup-menu actions to a
 * LookActionListener. The adapter owns the uiLooks list. onBindViewHolder reads it by position,
 * the remove menu action deletes from it in place, and updateLooks replaces its contents.
 * updateLooks then dispatches a DiffUtil result, so RecyclerView refreshes only the rows that
 * changed. Every bind sets all views and listeners again, so a recycled card never keeps state
 * from an earlier look.
 */
package app.inject.timeline

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.fixture.util.ColorConverter
import app.inject.export.ColorModeViewHolder
import app.language.UiString
import app.res.ResourceIds
import app.ui.model.UILook
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed

/**
 * Shows each UILook as a card and keeps the mutable uiLooks list, which updateLooks replaces and
 * the remove action shrinks. Clicks resolve the look by the holder's current adapter position.
 */
internal class LooksAdapter(
    private val uiLooks: MutableList<UILook>,
    private val lookInteractionListener: LookActionListener,
    private val colorUtil: ColorConverter
) : RecyclerView.Adapter<ColorModeViewHolder>() {

    /**
     * The adapter changes its own list only for the remove action. The rename, apply and update
     * callbacks leave uiLooks untouched.
     */
    interface LookActionListener {
        fun onRename(uiLook: UILook)
        fun onApply(uiLook: UILook)
        fun onDelete(uiLook: UILook)
        fun onUpdate(uiLook: UILook)
    }

    /**
     * A new popup is built on every tap, anchored to the card's menu button. The look is resolved
     * only when a menu item is chosen.
     */
    private fun showLookMenu(holder: ColorModeViewHolder) {
        val context = holder.itemView.context
        val lookMenu = PopupMenu(
            context,
            holder.itemView.findViewById<ImageView>(ResourceIds.item_look_menu_button),
            Gravity.END or Gravity.CENTER_VERTICAL
        )
        lookMenu.menuInflater.inflate(R.menu.menu_common_actions, lookMenu.menu)
        lookMenu.setOnMenuItemClickListener { item: MenuItem? ->
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnMenuItemClickListener true
            when (item?.itemId) {
                R.id.action_remove -> {
                    // The listener is told first, while uiLooks still holds the look at that
                    // position. The row is then removed from the list and RecyclerView is notified
                    // with the same index, so the list and the views stay in step.
                    this@LooksAdapter.lookInteractionListener.onDelete(uiLooks[holder.adapterPosition])
                    uiLooks.removeAt(holder.adapterPosition)
                    this@LooksAdapter.notifyItemRemoved(holder.adapterPosition)
                }
                R.id.action_edit -> {
                    this@LooksAdapter.lookInteractionListener.onRename(uiLooks[holder.adapterPosition])
                }
                else -> return@setOnMenuItemClickListener false
            }
            return@setOnMenuItemClickListener true

        }
        lookMenu.show()
    }

    override fun onBindViewHolder(viewHolder: ColorModeViewHolder, position: Int) {
        val look = uiLooks[position]
        viewHolder.itemView.findViewById<TextView>(ResourceIds.item_look_name).text = look.look.name
        viewHolder.itemView.findViewById<ImageView>(ResourceIds.item_look_manual_personality_changes).setDisplayed(look.needsManualPersonalityChanges)

        viewHolder.itemView.findViewById<ImageView>(ResourceIds.item_look_blackout).setDisplayed(look.look.masterBlackout)
        viewHolder.itemView.findViewById<TextView>(ResourceIds.item_look_intensity).text = look.intensityLabel
        viewHolder.itemView.findViewById<View>(ResourceIds.item_look_selected_indicator).setDisplayed(look.isSelected)
        // When the update button is shown, the guideline sits at the middle and splits the row
        // between the update and restore buttons. Otherwise it moves to the far edge at 100
        // percent.
        viewHolder.itemView.findViewById<Guideline>(ResourceIds.item_look_guideline).setGuidelinePercent(
            if (look.shouldShowUpdateButton) {
                 0.5f
            } else {
                1f
            }
        )
        val updateLook = viewHolder.itemView.findViewById<Button>(ResourceIds.item_look_update_button)
        updateLook.setDisplayed(look.shouldShowUpdateButton)
        val applyButton = viewHolder.itemView.findViewById<Button>(ResourceIds.item_look_restore_button)
        // The restore button uses the update button's flag, so the two buttons appear and
        // disappear together.
        applyButton.setDisplayed(look.shouldShowUpdateButton)
        // mutate() gives this view its own drawable state, so setting colours here does not change
        // other cards that share the same background. Each entry of gradientColorList goes through
        // colorUtil.toIndex to build the int array that GradientDrawable takes.
        val gradient = viewHolder.itemView.findViewById<View>(ResourceIds.item_look_preview).background.mutate() as GradientDrawable
        gradient.colors = look.gradientColorList.map{ colorUtil.toIndex(it) }.toIntArray()
        applyButton.setOnClickListener {
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            lookInteractionListener.onApply(uiLooks[viewHolder.adapterPosition])
        }
        updateLook.setOnClickListener {
            MaterialDialog.Builder(viewHolder.itemView.context).apply {
                content(UiString.LOOK_CONFIRM_UPDATE.text)
                negativeText(UiString.CANCEL.text)
                positiveText(UiString.LOOK_UPDATE.text)
                // Unlike the other handlers, this one uses the look captured at bind time. A later
                // rebind replaces the click listener with one that holds the newer look.
                onPositive { _, _ ->  lookInteractionListener.onUpdate(look)}
            }.show()
        }
        viewHolder.itemView.findViewById<ImageView>(ResourceIds.item_look_menu_button).setOnClickListener { showLookMenu(viewHolder) }
        // Tapping the card itself fires the same onApply as the restore button.
        viewHolder.itemView.setOnClickListener {
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            lookInteractionListener.onApply(uiLooks[viewHolder.adapterPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorModeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_look, parent, false)
        return ColorModeViewHolder(view)
    }

    fun updateLooks(newUILooks: List<UILook>) {
        // The diff must be computed before the list is cleared, because the callback's old list is
        // this same uiLooks object. Clearing first would leave the old side empty.
        // dispatchUpdatesTo runs after the new contents are in place, so any rebind it causes
        // reads the new items.
        DiffUtil.calculateDiff(LooksDiffCallback(newUILooks, uiLooks)).apply {
            uiLooks.clear()
            uiLooks.addAll(newUILooks)
            dispatchUpdatesTo(this@LooksAdapter)
        }
    }

    override fun getItemCount(): Int {
        return uiLooks.size
    }
}
