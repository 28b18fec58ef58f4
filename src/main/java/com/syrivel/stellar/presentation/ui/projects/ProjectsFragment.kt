package com.syrivel.stellar.presentation.ui.projects

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.di.ProjectsComponent
import app.core.base.di.ProjectsModule
import app.fixture.model.Project
import app.language.UiString
import app.core.base.feature.presentation.livesync.LiveSyncListener
import app.presets.list.PresetListView
import app.presets.list.ProjectsPresenter
import app.sort.mode.FixtureSortMode
import app.storage.StreamBytes
import app.inject.print.LiveSyncDialog
import app.core.base.ui.common.extensions.items
import app.lib.alert.AlertDialog
import app.lib.alert.DialogAction
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.MessageDialogView
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject

/**
 * Screen listing projects. It acts as the presenter's view and as the adapter's action listener,
 * so row actions end up as presenter calls.
 */
internal class ProjectsFragment : BaseFragment(), PresetListView,
    ProjectsAdapter.ProjectActionListener {

    companion object {
        fun newInstance() = ProjectsFragment()
    }

    @Inject
    lateinit var presenter: ProjectsPresenter

    /**
     * Set in onAttach and cleared in U4. Callbacks reach it through ?. so they do nothing once it
     * is null.
     */
    private var baseActivity: MessageDialogView? = null

    /**
     * The column count follows the full screen width, not the list's own width.
     */
    private fun calculateColumns(context: Context): Int {
        val width = context.resources.displayMetrics.widthPixels
        val columns = SpanCalculator.getSpanCount(
            R.dimen.project_card_width,
            width,
            context
        )
        return columns

    }

    override fun M4(savedInstanceState: Bundle?) {
        super.M4(savedInstanceState)
        U5(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_common, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_projects, container, false)

    }

    override fun T4() {
        super.T4()
        presenter.detachView()
    }

    override fun U4() {
        super.U4()
        baseActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Injection runs after setupViews. That works only because setupViews uses presenter
        // inside listeners, which run later. A direct presenter call in setupViews would hit an
        // uninitialized lateinit.
        ProjectsComponent.builder()
            .appComponent(Application.component)
            .projectsModule(ProjectsModule(this))
            .build()
            .inject(this)
    }

    /**
     * A null id or any id other than the three sort actions is ignored.
     */
    private fun sortProjects(sortingOption: Int?) {
        when (sortingOption) {
            R.id.action_sortbyname -> presenter.sortProjects(FixtureSortMode.BY_NAME)
            R.id.action_sortbycreation -> presenter.sortProjects(FixtureSortMode.BY_CREATION)
            R.id.action_sortbyedited -> presenter.sortProjects(FixtureSortMode.BY_EDITED)
        }
    }

    private fun setupSearchView() {
        val searchView = v4()?.findViewById<SearchView>(ResourceIds.projects_searchbar)
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            // Returning true consumes the close, so SearchView's default close handling is skipped
            // and toggleSearchBar(false) alone sets the bar's state.
            override fun onClose(): Boolean {
                toggleSearchBar(false)
                return true
            }
        })
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every string this callback receives goes to presenter.search. Returning false leaves
            // SearchView's own handling in place.
            override fun a(s: String): Boolean {
                presenter.search(s)
                return false
            }

            override fun b(query: String): Boolean {
                return false

            }
        })
    }

    private fun setupToolbar() {
        //setup toolbar as support
        (Q3() as AppCompatActivity).apply {
            val toolbar = this@ProjectsFragment.v4()?.findViewById<Toolbar>(ResourceIds.toolbar)
            setSupportActionBar(toolbar)
        }
        //turn off the action bar display options
        (Q3() as AppCompatActivity).apply {
            L()?.apply {
                u(false)
                s(false)
                t(false)
            }
        }
    }

    private fun setupViews() {
        v4()!!.findViewById<FloatingActionButton>(ResourceIds.projects_fab).setOnClickListener {
            showCreateProjectDialog()
        }

        setupToolbar()

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sort).setOnClickListener {
            presenter.showSortOptions()
        }

        setupSearchView()

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_search).setOnClickListener {
            toggleSearchBar(true)
        }

        v4()!!.findViewById<RecyclerView>(ResourceIds.projects_list).apply {
            // One column or fewer gives a plain vertical list; more gives a grid with that many
            // columns.
            layoutManager = if (calculateColumns(context) <= 1)
                LinearLayoutManager(context)
            else
                GridLayoutManager(context, calculateColumns(context))
            // Starts empty; updateProjects fills this list in place.
            adapter = ProjectsAdapter(mutableListOf(), this@ProjectsFragment)

        }

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_import).setOnClickListener {
            // The picked stream is wrapped in StreamBytes and handed to the presenter for import.
            openFilePicker {
                presenter.importProject(
                    StreamBytes(it)
                )
            }
        }

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sync).setOnClickListener {
            LiveSyncDialog.newInstance(
                object : LiveSyncListener {
                    // A selected scene opens through the host, or nothing happens if the fragment
                    // is detached.
                    override fun onSceneSelected(sceneId: String) {
                        baseActivity?.openScene(sceneId)
                    }

                    override fun onDismiss() {
                    }
                }).p6(W3(), "LiveSync")
        }

    }

    private fun showCreateProjectDialog() {
        // Opens with an empty name; the entered name goes unchanged to createNewProject.
        WidgetDialogs.showNameDialog(
            context = X3()!!,
            name = "",
            hint = UiString.PROJECT_NAME_HINT.text,
            negativeButton = UiString.PROJECT_CREATE_PROJECT.text,
            positiveButton = { name ->
                presenter.createNewProject(name)
            }
        )

    }

    override fun showProjects(projects: List<Project>) {
        val adapter =
            v4()?.findViewById<RecyclerView>(ResourceIds.projects_list)?.adapter as ProjectsAdapter
        adapter.updateProjects(projects)
    }

    /**
     * Search mode hides the four action icons and shows the bar; leaving it reverses both. Only
     * entering touches the iconified state, opening the field for typing.
     */
    private fun toggleSearchBar(show: Boolean) {
        if (show) v4()!!.findViewById<SearchView>(ResourceIds.projects_searchbar).setIconified(false)

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_search)
            .setVisible(!show)

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sort)
            .setVisible(!show)

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_import)
            .setVisible(!show)

        v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sync)
            .setVisible(!show)

        v4()!!.findViewById<SearchView>(ResourceIds.projects_searchbar)
            .setDisplayed(show)
    }

    override fun onProjectClicked(project: Project) {
        onOpenProject(project)
    }

    override fun onExportProject(project: Project) {
        presenter.exportProject(project)
    }

    override fun onDeleteProject(project: Project) {
        // Cancel only closes the dialog through DismissListener; deletion happens only on the
        // positive action.
        val dialog = AlertDialog.AlertDialogBuilder(X3()!!)
        dialog.content(UiString.DELETE_ITEM.formatArg(project.name))
        dialog.positiveText(UiString.DELETE.text)
        dialog.negativeText(UiString.CANCEL.text)
        dialog.onNegative(DismissListener)
        dialog.onPositive(object : AlertDialog.ConfirmDialogListener {
            override fun dismissDialog(alertDialog: AlertDialog, action: DialogAction) {
                presenter.deleteProject(project)
            }
        })
        dialog.show()
    }

    override fun onRenameProject(project: Project) {
        // Prefilled with the current name. The original project and the new name both go to the
        // presenter.
        WidgetDialogs.showNameDialog(
            context = X3()!!,
            name = project.name,
            hint = UiString.PROJECT_NAME_HINT.text,
            negativeButton = UiString.RENAME.text,
            positiveButton = { name ->
                presenter.renameProject(project, name)
            }
        )
    }

    override fun onOpenProject(project: Project) {
        baseActivity?.openProject(project.id)
    }

    /**
     * Checks the current mode first. On selection every item is unchecked and then the picked one
     * is checked, so exactly one stays checked. Returning true marks the click handled.
     */
    override fun showSortingMenu(sortingOption: FixtureSortMode) {
        PopupMenu(
            X3()!!,
            v4()!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sort),
            Gravity.END or Gravity.CENTER_VERTICAL
        ).let { menu ->
            menu.menuInflater.inflate(R.menu.menu_sorting, menu.menu)

            when (sortingOption) {
                FixtureSortMode.BY_NAME ->
                    menu.menu.findItem(R.id.action_sortbyname).apply { isChecked = true }

                FixtureSortMode.BY_CREATION ->
                    menu.menu.findItem(R.id.action_sortbycreation).apply { isChecked = true }

                FixtureSortMode.BY_EDITED ->
                    menu.menu.findItem(R.id.action_sortbyedited).apply { isChecked = true }
            }

            menu.setOnMenuItemClickListener { item ->
                menu.menu.items().forEach { it.isChecked = false }
                item.isChecked = true
                sortProjects(item.itemId)
                true
            }
            menu.d()
        }
    }

    override fun showTrialWarning(info: String) {
        // Made visible only here; the text is replaced on each call.
        v4()!!.findViewById<TextView>(ResourceIds.trial_warning).apply {
            setDisplayed(true)
            text = info
        }
    }

    override fun showImportSuccess() {
        Toast.makeText(X3(), UiString.PROJECT_IMPORT_SUCCESS.text, Toast.LENGTH_SHORT)
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts must implement MessageDialogView. Any other host fails at attach rather than later
        // at the first use of baseActivity.
        if (context !is MessageDialogView) {
            throw RuntimeException(context.toString() + " must implement BaseActivityInterface")
        } else {
            baseActivity = context
        }

    }
}
