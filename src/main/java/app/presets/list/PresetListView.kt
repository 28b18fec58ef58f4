package app.presets.list

import app.fixture.model.Project
import app.sort.mode.FixtureSortMode
import app.ui.dialog.DialogView

/**
 * Screen contract for listing projects, with a sort mode and a trial warning.
 */
interface PresetListView : DialogView {

    fun showSortingMenu(sortMode: FixtureSortMode)

    fun openProject(project: Project)

    fun showProjects(projects: List<Project>)

    fun showTrialWarning(info: String)

    fun showImportSuccess()

}
