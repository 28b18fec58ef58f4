/*
 * Shows scene placements in a RecyclerView and routes user actions on them to a
 * SceneActionListener. Each bound row fills its texts from the placement and its scene and
 * attaches click handlers. The overflow button opens a popup whose edit, export and remove items
 * look up the scene at the holder's current position. The adapter owns the list and changes it
 * only through updateScenes, which diffs the old contents against the new with SceneDiffCallback
 * before swapping them.
 */
package app.inject.rating

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.fixture.model.Scene
import app.language.UiString
import app.res.ResourceIds
import app.ui.model.ScenePlacement
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DateUtils
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed

class ScenesAdapter(
    private val scenes: MutableList<ScenePlacement>,
    private val listener: SceneActionListener?
) : RecyclerView.Adapter<ScenesAdapter.SceneViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_scene, parent, false)
        return SceneViewHolder(view)
    }

    override fun onBindViewHolder(holder: SceneViewHolder, position: Int) {
        val placement = scenes[position]
        val scene = placement.scene

        holder.bindScene(placement)
        holder.itemView.findViewById<TextView>(ResourceIds.sceneName).text = scene.name
        holder.itemView.findViewById<TextView>(ResourceIds.sceneLocation).text =
            UiString.SCENE_LOCATION.formatArg(scene.location)
        holder.itemView.findViewById<TextView>(ResourceIds.sceneCreatedAt).text =
            UiString.CREATED.formatArg(DateUtils.formatDate(scene.creationDate))
        holder.itemView.findViewById<TextView>(ResourceIds.sceneModifiedAt).text =
            UiString.LAST_MODIFIED.formatArg(DateUtils.formatDate(scene.lastEditedDate))
        // The subline is formatted from the placement's row and column, not from the scene.
        holder.itemView.findViewById<TextView>(ResourceIds.sceneFixtures).text =
            UiString.SCENE_SUBLINE.formatArgs(placement.row, placement.column)
        // The live-sync icon is displayed only when the scene has a live-sync code.
        holder.itemView.findViewById<ImageView>(ResourceIds.sceneLiveSyncIndicator).setDisplayed(scene.liveSyncCode != null)

        holder.itemView.findViewById<ImageView>(ResourceIds.sceneMoreButton).setOnClickListener { buildMoreMenu(holder) }
        // Tapping the row passes the id captured at bind time; with a null listener every action
        // is a no-op.
        holder.itemView.setOnClickListener { listener?.onSceneOpen(scene.id) }
    }

    private fun buildMoreMenu(holder: SceneViewHolder) {

        val context = holder.itemView.context
        val popup = PopupMenu(
            context,
            holder.itemView.findViewById<ImageView>(ResourceIds.sceneMoreButton),
            Gravity.END or Gravity.CENTER_VERTICAL
        )
        popup.menuInflater.inflate(R.menu.menu_scene_more, popup.menu)
        // The position is read again at click time because the row may have moved or been removed
        // while the popup was open; with no position the click is consumed and nothing is called.
        popup.setOnMenuItemClickListener { menuItem ->
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnMenuItemClickListener true
            when (menuItem?.itemId) {
                R.id.action_edit -> listener?.onEditScene(
                    this.scenes[holder.adapterPosition].scene
                )

                R.id.action_export -> listener?.onExportScene(
                    this.scenes[holder.adapterPosition].scene
                )

                R.id.action_remove -> listener?.onRemoveScene(
                    this.scenes[holder.adapterPosition].scene
                )

                else -> return@setOnMenuItemClickListener false
            }

            return@setOnMenuItemClickListener true
        }

        popup.show()
    }

    override fun getItemCount() = scenes.size

    fun updateScenes(newScenes: List<ScenePlacement>) {
        val diffCallback = SceneDiffCallback(
            newScenes,
            scenes
        )

        // The diff must be computed before the list is cleared: the callback holds this same
        // scenes list as its old list, so clearing first would diff against an empty list.
        val result = DiffUtil.calculateDiff(diffCallback)

        scenes.clear()
        scenes.addAll(newScenes)
        // Dispatched after the swap so the notified positions match the new contents when rows
        // rebind.
        result.dispatchUpdatesTo(this)
    }

    interface SceneActionListener {
        fun onSceneOpen(sceneId: String)
        fun onEditScene(scene: Scene)
        fun onExportScene(scene: Scene)
        fun onRemoveScene(scene: Scene)
    }

    inner class SceneViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        // Views are filled in onBindViewHolder.
        fun bindScene(placement: ScenePlacement) {
        }
    }
}
