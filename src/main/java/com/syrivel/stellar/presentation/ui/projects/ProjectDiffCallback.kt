package com.syrivel.stellar.presentation.ui.projects

import androidx.recyclerview.widget.DiffUtil
import app.fixture.model.Project

/**
 * Takes the new list first, then the old one. Swapping them turns insertions into removals and the
 * reverse.
 */
class ProjectDiffCallback(
    private var newList: List<Project>,
    private var oldList: List<Project>
) : DiffUtil.Callback() {

    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Full equality of the two Project values.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Matching ids count as a match even when other fields differ.
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun c(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.c(oldItemPosition, newItemPosition)
    }

    override fun d(): Int {
        return newList.size
    }

    override fun e(): Int {
        return oldList.size
    }
}
