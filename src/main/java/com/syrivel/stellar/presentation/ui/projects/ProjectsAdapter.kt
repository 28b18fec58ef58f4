/*
 * Shows each Project as a card in a RecyclerView and forwards user actions to a
 * ProjectActionListener. onBindViewHolder fills in the title, scene count and dates, then wires
 * the row click and the overflow button. The overflow button opens a PopupMenu whose item ids map
 * to rename, delete or export. The adapter keeps the list it was given and mutates it in place
 * when updateProjects runs DiffUtil. The click handlers look up the project by the holder's
 * position when the click happens, not when the row was bound, so they follow later moves.
 */
package com.syrivel.stellar.presentation.ui.projects

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.fixture.model.Project
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DateUtils

/**
 * updateProjects clears and refills this exact list object, so any list passed in here is modified
 * by later updates.
 */
internal class ProjectsAdapter(
    private var projects: MutableList<Project>,
    private val listener: ProjectActionListener?
) : RecyclerView.Adapter<ProjectsAdapter.ProjectViewHolder>() {

    /**
     * Fired by the row click and the overflow menu items; when listener is null, these clicks do
     * nothing.
     */
    interface ProjectActionListener {
        fun onRenameProject(summary: Project)
        fun onDeleteProject(summary: Project)
        fun onProjectClicked(summary: Project)
        fun onExportProject(summary: Project)
    }

    private fun showProjectMenu(holder: ProjectViewHolder) {
        PopupMenu(
            holder.itemView.context,
            holder.itemView.findViewById<ImageView>(ResourceIds.project_more),
            Gravity.END or Gravity.CENTER_VERTICAL
        )
            .apply {
                menuInflater.inflate(R.menu.menu_project_more, menu)
                setOnMenuItemClickListener { item ->
                    val position = holder.adapterPosition
                    // The position is NO_POSITION when the row was removed or a layout pass is
                    // pending, and the size check skips an index left stale after the list shrank;
                    // returning true still consumes the click.
                    if (position == RecyclerView.NO_POSITION || position >= projects.size) {
                        return@setOnMenuItemClickListener true
                    }
                    // An unknown item id returns false, so the menu does not treat that click as
                    // handled.
                    when (item?.itemId) {
                        R.id.action_edit -> listener?.onRenameProject(projects[position])
                        R.id.action_remove -> listener?.onDeleteProject(projects[position])
                        R.id.action_export -> listener?.onExportProject(projects[position])
                        else -> return@setOnMenuItemClickListener false
                    }
                    true
                }
            }.show()
    }

    inner class ProjectViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        fun bind(project: Project?) {

        }

    }


    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        holder.bind(projects[position])

        holder.itemView.findViewById<TextView>(ResourceIds.project_title).text = projects[position].name

        holder.itemView.findViewById<TextView>(ResourceIds.project_scenes).text = UiString.PROJECT_SCENE_COUNT.formatArg(projects[position].scenesCount)

        holder.itemView.findViewById<TextView>(ResourceIds.project_created_at).text =
            UiString.CREATED.formatArg(
                DateUtils.formatDate(
                    projects[holder.adapterPosition].creationDate
                )
            )

        holder.itemView.findViewById<TextView>(ResourceIds.project_modified_at).text =
            UiString.LAST_MODIFIED.formatArg(
                DateUtils.formatDate(
                    projects[holder.adapterPosition].lastEditedDate
                )
            )


        // Holders are reused, so both listeners are set again on each bind, replacing the ones
        // from the project shown before.
        holder.itemView.findViewById<ImageView>(ResourceIds.project_more).setOnClickListener {
            showProjectMenu(holder)
        }

        holder.itemView.setOnClickListener {
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION || clickedPosition >= projects.size) {
                return@setOnClickListener
            }
            listener?.onProjectClicked(projects[clickedPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_project, parent, false)
        return ProjectViewHolder(view)
    }

    override fun getItemCount(): Int {
        return projects.size
    }

    fun updateProjects(newProjects: List<Project>) {
        // The diff must finish before the list is cleared, because the callback reads the old
        // contents from this same projects object. Example: old [A, B] and new [B, C] by id gives
        // remove A, insert C, and B compared with equals.
        val diffResult = DiffUtil.calculateDiff(ProjectDiffCallback(newProjects, projects))
        projects.clear()
        projects.addAll(newProjects)
        // Dispatching after the list holds the new items keeps the notify calls consistent with
        // getItemCount.
        diffResult.dispatchUpdatesTo(this)

    }
}
