/*
 * Shows a project's scenes as a list or grid and connects the screen's controls to a
 * ScenesPresenter. The fragment is created with a project id and injects its presenter once the
 * view exists. It then acts as the presenter's view: the presenter pushes scene lists, the toolbar
 * title, the sort mode popup and import results back through the overridden view methods. Actions
 * from the toolbar buttons, the search bar, the adapter's row menu and the dialogs go to the
 * presenter, while opening a scene is handed to the host as a MessageDialogView.
 */
package app.inject.rating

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
import app.di.DaggerProjectComponent
import app.di.ProjectModule
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import app.fixture.model.Scene
import app.inject.print.LiveSyncDialog
import app.language.UiString
import app.livesync.presenter.ErrorView
import app.presets.select.PresetSelectView
import app.presets.select.ScenesPresenter
import app.res.ResourceIds
import app.sort.mode.FixtureSortMode
import app.storage.StreamBytes
import app.ui.model.ScenePlacement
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
import ui.menu.items

class ScenesFragment : BaseFragment(), PresetSelectView, ScenesAdapter.SceneActionListener {
    companion object Factory {
        /**
         * Stores the project id under the key that onCreate reads back.
         */
        fun newInstance(projectId: String): ScenesFragment {
            val fragment = ScenesFragment()
            val bundle = Bundle()
            bundle.putString("project-id", projectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var hostCallback: MessageDialogView? = null
    private lateinit var projectId: String

    @Inject
    lateinit var presenter: ScenesPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement MessageDialogView; any other host fails at attach time.
        if (context is MessageDialogView) {
            hostCallback = context
        } else {
            throw RuntimeException(context.toString() + " must implement BaseActivityInterface")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // projectId is set only when arguments exist, and onViewCreated reads it, so the fragment
        // is expected to come from newInstance.
        if (args != null) {
            projectId = args.getString("project-id")!!
        }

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
    ) = inflater.inflate(R.layout.fragment_scenes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is injected here rather than in onCreate, so it can be used only after the
        // view exists; the module receives this fragment as the view and the project id.
        DaggerProjectComponent.builder()
            .appComponent(Application.component)
            .projectModule(ProjectModule(this, projectId))
            .build()
            .inject(this)

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter is detached with the view; onViewCreated injects again when the view is
        // recreated.
        presenter.detachView()
    }

    override fun onDetach() {
        super.onDetach()

        // After detach, openScene reaches no host and does nothing.
        hostCallback = null
    }

    override fun showProjectName(toolbarTitle: String) = setupToolbar(toolbarTitle)

    private fun setupToolbar(toolbarTitle: String) {
        val activity = this.activity as AppCompatActivity
        // The toolbar from this layout becomes the action bar; its built-in title is hidden and
        // the text goes into a separate title view instead.
        activity.setSupportActionBar(requireView().findViewById<Toolbar>(ResourceIds.commonToolbar))
        val appBar = activity.supportActionBar
        requireView().findViewById<TextView>(ResourceIds.commonToolbarTitle).text = toolbarTitle

        appBar?.setDisplayShowTitleEnabled(false)
        appBar?.setDisplayHomeAsUpEnabled(true)
        appBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupViews() {
        requireView().findViewById<FloatingActionButton>(ResourceIds.scenesAddButton).setOnClickListener { addScene() }
        setupSortButton()
        setupImportButton()
        setupSearchBar()

        val columns = calculateColumnCount(requireContext())
        val scenesContainer = requireView().findViewById<RecyclerView>(ResourceIds.scenesList)
        val layoutManager: RecyclerView.LayoutManager
        // One column or fewer uses a plain vertical list, more columns a grid with that span.
        if (columns <= 1) {
            layoutManager = LinearLayoutManager(requireContext())
        } else {
            layoutManager = GridLayoutManager(requireContext(), columns)
        }
        scenesContainer.layoutManager = layoutManager
        // The adapter starts empty and is filled only when the presenter calls showScenes.
        scenesContainer.adapter = ScenesAdapter(ArrayList(), this)
        requireView().findViewById<View>(ResourceIds.scenesImageSearch).setOnClickListener { updateSearchVisibility(true) }
        requireView().findViewById<View>(ResourceIds.scenesLiveSync).setOnClickListener {
            LiveSyncDialog.newInstance(object : ErrorView {
                // A scene id received from the live-sync dialog opens that scene like a tap on a
                // row.
                override fun showError(sceneId: String) {
                    onSceneOpen(sceneId)
                }

                override fun onDismiss() {}
            }).show(childFragmentManager, "LiveSync")
        }
    }

    private fun setupSortButton() {
        requireView().findViewById<View>(ResourceIds.scenesImageSort).setOnClickListener { presenter.onSortButtonClicked() }
    }

    private fun setupImportButton() {
        requireView().findViewById<View>(ResourceIds.scenesImport).setOnClickListener {
            // The picked result is wrapped in StreamBytes and passed to the presenter to import.
            openFilePicker {
                presenter.importScene(StreamBytes(it))
            }
        }
    }

    private fun setupSearchBar() {
        val searchBar = requireView().findViewById<SearchView>(ResourceIds.scenesSearchBar)

        // Returning true consumes the close, so the search bar is hidden and the sort, search and
        // import buttons come back through updateSearchVisibility instead.
        searchBar.setOnCloseListener {
            updateSearchVisibility(false)
            true
        }

        searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting does nothing extra; results already follow each text change.
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Every text change, including clearing the query, triggers a new search in the
                // presenter.
                presenter.searchScenes(s)
                return false
            }

        })
    }

    private fun updateSearchVisibility(visible: Boolean) {
        if (visible) {
            val searchBar = requireView().findViewById<SearchView>(ResourceIds.scenesSearchBar)
            // Un-iconifying expands the search field so it is ready for input as soon as it
            // appears.
            searchBar.isIconified = false
        }

        // The three toolbar buttons and the search bar swap places: the buttons are shown when the
        // bar is hidden and the other way round.
        requireView().findViewById<VectorCompatTextView>(ResourceIds.scenesImageSearch).setVisible(!visible)
        requireView().findViewById<VectorCompatTextView>(ResourceIds.scenesImageSort).setVisible(!visible)
        requireView().findViewById<VectorCompatTextView>(ResourceIds.scenesImport).setVisible(!visible)
        requireView().findViewById<SearchView>(ResourceIds.scenesSearchBar).setDisplayed(visible)
    }

    /**
     * The list is swapped by diff, so only changed rows are animated and rebound.
     */
    override fun showScenes(scenes: List<ScenePlacement>) {
        val scenesContainer = requireView().findViewById<RecyclerView>(ResourceIds.scenesList)
        (scenesContainer.adapter as ScenesAdapter).updateScenes(scenes)
    }

    /**
     * An empty state is just an empty list diffed against the current one, which removes every
     * row.
     */
    override fun showEmptyState() = showScenes(emptyList())

    fun addScene() {

        // A new scene starts with a blank name and location.
        WidgetDialogs.showCreateSceneDialog(
            requireContext(),
            "",
            "",
            object : SceneNameCallback {
                override fun onNameLocationConfirmed(name: String, location: String) {
                    presenter.createNewScene(name, location)
                }
            })
    }

    override fun openScene(sceneId: String) {
        // Opening a scene is left to the host, which receives the scene id.
        hostCallback?.showMessage(sceneId)
    }

    override fun showSortMode(sortingOption: FixtureSortMode) {
        val context = requireContext()

        val popup = PopupMenu(
            context,
            requireView().findViewById<VectorCompatTextView>(ResourceIds.scenesImageSort),
            Gravity.END or Gravity.CENTER_VERTICAL
        )

        popup.menuInflater.inflate(R.menu.menu_sorting, popup.menu)

        // This when is an expression over the enum, so a new FixtureSortMode needs its own menu
        // item here and in applySorting.
        val menuId = when (sortingOption) {
            FixtureSortMode.BY_CREATION -> R.id.action_sortbycreation
            FixtureSortMode.BY_EDITED -> R.id.action_sortbyedited
            FixtureSortMode.BY_NAME -> R.id.action_sortbyname
        }

        popup.menu.findItem(menuId).isChecked = true

        // Checks are cleared by hand on every item before the picked one is checked, so only one
        // sort option shows as selected.
        popup.setOnMenuItemClickListener { menuItem ->
            popup
                .menu
                .items
                .forEach {
                    it.isChecked = false
                }

            menuItem.isChecked = true

            val sortType = menuItem.itemId

            applySorting(sortType)

            true
        }

        popup.show()
    }

    private fun applySorting(sortType: Int?) {
        // Maps a sort menu id back to its mode; any other id is ignored.
        when (sortType) {
            R.id.action_sortbyname -> presenter.sortScenes(FixtureSortMode.BY_NAME)

            R.id.action_sortbyedited -> presenter.sortScenes(FixtureSortMode.BY_EDITED)

            R.id.action_sortbycreation -> presenter.sortScenes(FixtureSortMode.BY_CREATION)
        }
    }

    /**
     * The column count comes from SpanCalculator given the card width resource and the full screen
     * width in pixels, not the list's own width.
     */
    private fun calculateColumnCount(context: Context) = SpanCalculator.getSpanCount(
        R.dimen.project_card_width,
        context.resources.displayMetrics.widthPixels.toFloat(),
        context
    )


    override fun showImportSuccess() {
        Toast
            .makeText(
                requireContext(),
                UiString.SCENE_IMPORT_SUCCESS.text,
                Toast.LENGTH_SHORT
            )
            .show()
    }

    /**
     * Export is left entirely to the presenter.
     */
    override fun onExportScene(scene: Scene) {
        presenter.onExportScene(scene)
    }

    /**
     * Reuses the create dialog, prefilled with the scene's current name and location; the
     * confirmed values rename the original scene object.
     */
    override fun onEditScene(scene: Scene) {
        WidgetDialogs.showCreateSceneDialog(
            requireContext(),
            scene.name,
            scene.location,
            object : SceneNameCallback {
                override fun onNameLocationConfirmed(name: String, location: String) {
                    presenter.renameScene(scene, name, location)
                }
            }
        )
    }

    /**
     * Deletion is confirmed first: only the positive button calls the presenter, and cancel just
     * dismisses the dialog.
     */
    override fun onRemoveScene(scene: Scene) {
        val builder = MaterialDialog.Builder(requireContext())
        builder.content(
            UiString
                .DELETE_ITEM
                .formatArg(scene.name)
        )

        builder.positiveText(UiString.DELETE.text)
        builder.negativeText(UiString.CANCEL.text)

        builder.onNegative(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(alertDialog: MaterialDialog, which: DialogAction) {
                alertDialog.dismiss()
            }
        })

        builder.onPositive(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(alertDialog: MaterialDialog, which: DialogAction) {
                presenter.deleteScene(scene)
            }
        })

        builder.show()
    }

    /**
     * Row taps from the adapter and live-sync results share this path to openScene.
     */
    override fun onSceneOpen(sceneId: String) {
        openScene(sceneId)
    }


}
