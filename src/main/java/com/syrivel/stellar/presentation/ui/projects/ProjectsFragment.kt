/*
 * Screen listing projects; it is the view for ProjectsPresenter and the adapter's action listener.
 * onViewCreated wires the toolbar, search, sort, import, live-sync and create buttons, and only
 * then injects the presenter through ProjectsComponent2. The presenter pushes lists through
 * showProjects, the current sort mode through showSortingMenu, and notices through
 * showTrialWarning and showImportSuccess. Row actions and dialog results go back to presenter
 * methods. Opening a project and showing errors go through the host activity, which onAttach
 * requires to implement MessageDialogView.
 */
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
import app.di.ProjectsComponent2
import app.di.ProjectsModule
import app.fixture.model.Project
import app.language.UiString
import app.livesync.presenter.ErrorView
import app.presets.list.PresetListView
import app.presets.list.ProjectsPresenter
import app.sort.mode.FixtureSortMode
import app.storage.StreamBytes
import app.inject.print.LiveSyncDialog
import ui.menu.items
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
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

internal class ProjectsFragment : BaseFragment(), PresetListView,
    ProjectsAdapter.ProjectActionListener {

    companion object {
        fun newInstance() = ProjectsFragment()
    }

    /**
     * Set only when onViewCreated injects it; onDestroyView calls detachView on it, tying the
     * presenter's view to this fragment's view lifetime.
     */
    @Inject
    lateinit var presenter: ProjectsPresenter

    /**
     * Set in onAttach and cleared in onDetach. Callbacks reach it through ?. so they do nothing once it
     * is null.
     */
    private var baseActivity: MessageDialogView? = null

    /**
     * Passes the full screen width in pixels, not the list's own width, together with the card
     * width resource to SpanCalculator.
     */
    private fun calculateColumns(context: Context): Int {
        val width = context.resources.displayMetrics.widthPixels.toFloat()
        val columns = SpanCalculator.getSpanCount(
            R.dimen.project_card_width,
            width,
            context
        )
        return columns

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the common toolbar menu never
        // appears.
        setHasOptionsMenu(true)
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

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed and recreated while the fragment stays attached, so the
        // presenter is detached here rather than in onDetach.
        presenter.detachView()
    }

    override fun onDetach() {
        super.onDetach()
        baseActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Injection runs after setupViews; this works because setupViews only stores listeners
        // that reach the presenter when clicked, and a direct presenter call in setupViews would
        // hit an uninitialized lateinit.
        ProjectsComponent2.builder()
            .setCoreComponent(Application.component)
            .setProjectsModule(ProjectsModule(this))
            .build()
            .inject(this)
    }

    private fun sortProjects(sortingOption: Int?) {
        // Ids other than the three sort items, and null, leave the sort unchanged.
        when (sortingOption) {
            R.id.action_sortbyname -> presenter.sortProjects(FixtureSortMode.BY_NAME)
            R.id.action_sortbycreation -> presenter.sortProjects(FixtureSortMode.BY_CREATION)
            R.id.action_sortbyedited -> presenter.sortProjects(FixtureSortMode.BY_EDITED)
        }
    }

    private fun setupSearchView() {
        val searchView = view?.findViewById<SearchView>(ResourceIds.projects_searchbar)
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                toggleSearchBar(false)
                // Returning true overrides SearchView's default close handling, so toggleSearchBar
                // alone hides the bar and restores the action buttons.
                return true
            }
        })
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                // Every keystroke, including clearing the field to an empty query, is sent to the
                // presenter.
                presenter.search(s)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to SearchView, since filtering already
                // happens on each text change.
                return false

            }
        })
    }

    private fun setupToolbar() {
        //setup toolbar as support
        (requireActivity() as AppCompatActivity).apply {
            val toolbar = this@ProjectsFragment.view?.findViewById<Toolbar>(ResourceIds.toolbar)
            setSupportActionBar(toolbar)
        }
        //turn off the action bar display options
        (requireActivity() as AppCompatActivity).apply {
            // Hides the title and the home/up button, so the action bar shows neither.
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(false)
                setDisplayShowHomeEnabled(false)
            }
        }
    }

    private fun setupViews() {
        view!!.findViewById<FloatingActionButton>(ResourceIds.projects_fab).setOnClickListener {
            showCreateProjectDialog()
        }

        setupToolbar()

        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sort).setOnClickListener {
            presenter.onSortButtonClicked()
        }

        setupSearchView()

        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_search).setOnClickListener {
            toggleSearchBar(true)
        }

        view!!.findViewById<RecyclerView>(ResourceIds.projects_list).apply {
            // If three cards fit, this gives a GridLayoutManager with span 3; one column or fewer
            // gives a plain vertical list. calculateColumns is evaluated twice on the grid path
            // with the same inputs.
            layoutManager = if (calculateColumns(context) <= 1)
                LinearLayoutManager(context)
            else
                GridLayoutManager(context, calculateColumns(context))
            // The adapter starts empty; rows arrive when the presenter calls showProjects, which
            // reads this adapter back from the RecyclerView.
            adapter = ProjectsAdapter(mutableListOf(), this@ProjectsFragment)

        }

        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_import).setOnClickListener {
            // The picked result is wrapped in StreamBytes before being handed to the presenter for
            // import.
            openFilePicker {
                presenter.importProject(
                    StreamBytes(it)
                )
            }
        }

        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sync).setOnClickListener {
            // Errors reported by the live-sync dialog are shown by the host activity; after
            // detach, baseActivity is null and the message is dropped.
            LiveSyncDialog.newInstance(
                object : ErrorView {
                    override fun showError(sceneId: String) {
                        baseActivity?.showMessage(sceneId)
                    }

                    override fun onDismiss() {
                    }
                }).show(childFragmentManager, "LiveSync")
        }

    }

    private fun showCreateProjectDialog() {
        // Opens with an empty name and passes whatever name the dialog returns to the presenter.
        WidgetDialogs.showNameDialog(
            context = requireContext(),
            currentName = "",
            dialogTitle = UiString.PROJECT_NAME_HINT.text,
            okBtnText = UiString.PROJECT_CREATE_PROJECT.text,
            onNameChanged = { name ->
                presenter.createNewProject(name)
            }
        )

    }

    override fun showProjects(projects: List<Project>) {
        // Must only be called while the view exists, because a null from the ?. chain fails the
        // non-null cast to ProjectsAdapter.
        val adapter =
            view?.findViewById<RecyclerView>(ResourceIds.projects_list)?.adapter as ProjectsAdapter
        adapter.updateProjects(projects)
    }

    private fun toggleSearchBar(show: Boolean) {
        // Only opening expands the search field; closing relies on setDisplayed(false) below.
        if (show) view!!.findViewById<SearchView>(ResourceIds.projects_searchbar).setIconified(false)

        // The four action buttons and the search bar swap places: show=true hides the buttons and
        // displays the bar, and show=false does the reverse.
        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_search)
            .setVisible(!show)

        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sort)
            .setVisible(!show)

        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_import)
            .setVisible(!show)

        view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sync)
            .setVisible(!show)

        view!!.findViewById<SearchView>(ResourceIds.projects_searchbar)
            .setDisplayed(show)
    }

    override fun onProjectClicked(project: Project) {
        openProject(project)
    }

    override fun onExportProject(project: Project) {
        presenter.onExportProject(project)
    }

    override fun onDeleteProject(project: Project) {
        // A confirmation comes before deletion: the negative button only dismisses through
        // DismissListener, and the positive one asks the presenter to delete the project captured
        // when the menu item was chosen.
        val dialog = MaterialDialog.Builder(requireContext())
        dialog.content(UiString.DELETE_ITEM.formatArg(project.name))
        dialog.positiveText(UiString.DELETE.text)
        dialog.negativeText(UiString.CANCEL.text)
        dialog.onNegative(DismissListener)
        dialog.onPositive(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(alertDialog: MaterialDialog, action: DialogAction) {
                presenter.deleteProject(project)
            }
        })
        dialog.show()
    }

    override fun onRenameProject(project: Project) {
        // Prefilled with the current name; the presenter receives the same Project object together
        // with the edited name.
        WidgetDialogs.showNameDialog(
            context = requireContext(),
            currentName = project.name,
            dialogTitle = UiString.PROJECT_NAME_HINT.text,
            okBtnText = UiString.RENAME.text,
            onNameChanged = { name ->
                presenter.renameProject(project, name)
            }
        )
    }

    override fun openProject(project: Project) {
        // Passes the project's id to the host's showTitle; after detach, baseActivity is null and
        // nothing happens.
        baseActivity?.showTitle(project.id)
    }

    override fun showSortingMenu(sortingOption: FixtureSortMode) {
        PopupMenu(
            requireContext(),
            view!!.findViewById<VectorCompatTextView>(ResourceIds.projects_image_sort),
            Gravity.END or Gravity.CENTER_VERTICAL
        ).let { menu ->
            menu.menuInflater.inflate(R.menu.menu_sorting, menu.menu)

            // Checks the item for the mode the presenter reports as current; for example,
            // BY_EDITED checks action_sortbyedited.
            when (sortingOption) {
                FixtureSortMode.BY_NAME ->
                    menu.menu.findItem(R.id.action_sortbyname).apply { isChecked = true }

                FixtureSortMode.BY_CREATION ->
                    menu.menu.findItem(R.id.action_sortbycreation).apply { isChecked = true }

                FixtureSortMode.BY_EDITED ->
                    menu.menu.findItem(R.id.action_sortbyedited).apply { isChecked = true }
            }

            // Unchecking every item before checking the picked one leaves exactly one item
            // checked; the picked id is then mapped to a FixtureSortMode by sortProjects.
            menu.setOnMenuItemClickListener { item ->
                menu.menu.items.forEach { it.isChecked = false }
                item.isChecked = true
                sortProjects(item.itemId)
                true
            }
            menu.show()
        }
    }

    override fun showTrialWarning(info: String) {
        // The warning is made visible and its text replaced; nothing in this class hides it again.
        view!!.findViewById<TextView>(ResourceIds.trial_warning).apply {
            setDisplayed(true)
            text = info
        }
    }

    override fun showImportSuccess() {
        Toast.makeText(context, UiString.PROJECT_IMPORT_SUCCESS.text, Toast.LENGTH_SHORT)
            .show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails at once unless the host implements MessageDialogView; the stored
        // reference is what openProject and live-sync errors use.
        if (context !is MessageDialogView) {
            throw RuntimeException(context.toString() + " must implement BaseActivityInterface")
        } else {
            baseActivity = context
        }

    }
}
