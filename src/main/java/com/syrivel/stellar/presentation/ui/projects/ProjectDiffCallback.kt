/*
 * Tells DiffUtil how two project lists relate. Rows count as the same item when their ids match,
 * and as unchanged when the Project objects are equal, so the adapter animates only real inserts,
 * removals, moves and edits.
 */
package com.syrivel.stellar.presentation.ui.projects

import androidx.recyclerview.widget.DiffUtil
import app.fixture.model.Project

/**
 * The new list comes first here, the reverse of DiffUtil's old/new wording, and
 * ProjectsAdapter.updateProjects passes its arguments in that order.
 */
class ProjectDiffCallback(
    private var newList: List<Project>,
    private var oldList: List<Project>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
