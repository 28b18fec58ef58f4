/*
 * Compares two scene placement lists for DiffUtil: rows count as the same item when their scenes
 * share an id, and as unchanged only when the whole placements are equal.
 */
package app.inject.rating

import androidx.recyclerview.widget.DiffUtil
import app.ui.model.ScenePlacement

class SceneDiffCallback(
    private val newScenes: List<ScenePlacement>,
    private val oldScenes: List<ScenePlacement>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldScenes[oldItemPosition].scene.id == newScenes[newItemPosition].scene.id

    override fun getNewListSize() = newScenes.size

    override fun getOldListSize() = oldScenes.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldScenes[oldItemPosition] == newScenes[newItemPosition]

    /**
     * Returns the default null payload, so a changed item is rebound in full.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
