/*
 * Holds the view of one preset list row; it adds nothing beyond the base RecyclerView holder.
 */
package app.inject.editor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PresetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
