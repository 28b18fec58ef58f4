/*
 * Plain view holder for color mode rows; all binding happens in the adapter.
 */
package app.inject.export

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ColorModeViewHolder(view: View) : RecyclerView.ViewHolder(view)
