/*
 * Binds a list of named effects to item_effect rows. Each row shows the effect's name and an icon
 * that is looked up at runtime by its drawable resource name, and it reports taps to an
 * EffectSelectionListener. Rows whose effect is selected show an indicator. setEffects swaps in a
 * whole new list and rebinds every row.
 */
package app.colorcontrol.effects

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.UiNamedIcon
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible

class EffectsColorModeAdapter(
        private var effects: MutableList<UiNamedIcon>,
        private val onEffectSelectedListener: EffectSelectionListener
) : RecyclerView.Adapter<EffectsColorModeAdapter.EffectViewHolder>() {

    /**
     * Holds no cached views, so each bind finds the row's children again with findViewById.
     */
    inner class EffectViewHolder(mView: View) : RecyclerView.ViewHolder(mView)

    /**
     * This called when a effect is selected
     */
    interface EffectSelectionListener {
        fun onEffectSelected(selectedEffect: UiNamedIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return EffectViewHolder(inflater.inflate(R.layout.item_effect, parent, false))
    }

    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        val effect = effects[position]
        holder.itemView.findViewById<TextView>(R.id.effect_name).text = effect.name
        val iconImageView = holder.itemView.findViewById<ImageView>(R.id.effect_icon)
        // getIdentifier turns the iconName string into a drawable resource id in the app's own
        // package.
        iconImageView.setImageDrawable(
                ContextCompat.getDrawable(
                        iconImageView.context,
                        iconImageView.context.resources.getIdentifier(effect.iconName, "drawable", iconImageView.context.packageName)
                )
        )
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row is bound, so a row that
            // has moved still reports its current item. Taps on rows being removed, which report
            // NO_POSITION, are ignored.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onEffectSelectedListener.onEffectSelected(effects[holder.adapterPosition])
        }
        // Both branches are needed because rows are recycled: a row that earlier showed a selected
        // effect must have its indicator reset.
        if (effect.isSelected) {
            holder.itemView.findViewById<View>(R.id.effects_selected_indicator).setVisible(true)
        } else {
            holder.itemView.findViewById<View>(R.id.effects_selected_indicator).setDisplayed(false)
        }
    }

    override fun getItemCount(): Int {
        return effects.size
    }

    fun setEffects(effects: MutableList<UiNamedIcon>) {
        this.effects = effects
        // notifyDataSetChanged rebinds every row, because the old and new lists are not compared.
        notifyDataSetChanged()
    }
}
