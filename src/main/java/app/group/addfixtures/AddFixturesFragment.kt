/*
 * Shows the fixtures that can be added to one group in a RecyclerView and passes user actions
 * (select all, sort, search, blink, selection, confirm) to an injected presenter. The presenter
 * calls back through the SyncLostView and SyncSettingsView methods to redraw the list, relabel
 * select-all, enable confirm, open the sort popup or close on sync loss. The group id is read from
 * the arguments in onCreate, and injection runs in onViewCreated. The presenter is therefore
 * usable only between onViewCreated and onDestroyView, where it is detached. The public state
 * object is the confirm button that the enclosing sheet shows.
 */
package app.group.addfixtures

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.CollisionDetectionModule
import app.di.GroupColorModule
import app.di.GroupModule
import app.di.ProjectsComponentBuilderHolder
import app.fixture.util.ColorConverter
import app.language.UiString
import app.presentation.group.colorcontrol.AddFixturesToGroupPresenter
import app.presentation.group.colorcontrol.SyncLostView
import app.presentation.group.colorcontrol.SyncSettingsView
import app.ui.fixture.color.FixtureColorAdapter
import app.ui.model.FixtureSortMode
import app.ui.model.UiFixture
import colormodes.dialog.DialogButton
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.MessageDialogView
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import fixture.dialog.DismissListener
import javax.inject.Inject
import ui.menu.items

/**
 * Lists the fixtures that can be added to a group; used as the content of AddFixturesSheet.
 */
class AddFixturesFragment : BaseFragment(), SyncLostView, SyncSettingsView {
    companion object Factory {
        /**
         * Puts the group id into the arguments bundle, where the fragment reads it back in
         * onCreate.
         */
        fun newInstance(groupId: String) = AddFixturesFragment().also {
            val args = Bundle().apply {
                putString(FARG_GROUP_ID, groupId)
            }
            it.arguments = args
        }

        private const val FARG_GROUP_ID = "group_id"
    }

    @Inject
    lateinit var presenter: AddFixturesToGroupPresenter

    @Inject
    lateinit var repository: ColorConverter

    private lateinit var fixtureAdapter: FixtureColorAdapter

    /**
     * Set only when the attaching context implements MessageDialogView; otherwise it stays null.
     */
    private var host: MessageDialogView? = null
    /**
     * Taken from the parent fragment when it implements DismissListener. When it is null,
     * showSyncLost does nothing.
     */
    private var dismissListener: DismissListener? = null
    private var groupId: String? = null

    /**
     * The label stays empty until onCreateView sets it, and the button stays disabled until
     * setAddEnabled enables it.
     */
    val state = DialogButton("", false,
        {
            // presenter is lateinit and injected in onViewCreated, so this handler must not run
            // before then.
            presenter.addFixturesToGroup()
        })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MessageDialogView) {
            host = context
        }

        if (this.parentFragment is DismissListener) {
            dismissListener = this.parentFragment as DismissListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments groupId stays null, and the groupId!! in onViewCreated then throws.
        arguments?.let {
            groupId = it.getString(FARG_GROUP_ID)
        }

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_common, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before the view is inflated, so the shared confirm button gets its label as soon as
        // the view is created.
        state.text = UiString.OK.text

        return inflater.inflate(R.layout.fragment_add_fixtures_to_group, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view callbacks all use requireView, which throws once the view is gone, so the
        // presenter is detached together with the view.
        presenter.detachView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Maps a popup item id to a sort mode. Any other id, or null, is ignored.
     */
    private fun handleSortOption(sortingOption: Int?) {
        when (sortingOption) {
            R.id.action_sortbymodelname -> presenter.sortFixtures(FixtureSortMode.BY_MODEL_NAME)
            R.id.action_sortbyname -> presenter.sortFixtures(FixtureSortMode.BY_NAME)
        }
    }

    /**
     * Builds the sort popup anchored at the sort button and pre-checks the current mode; for
     * example, BY_MODEL_NAME checks action_sortbymodelname. Reacting to the choice is left to
     * handleSortOption.
     */
    override fun showStatusMessage(sortingOption: FixtureSortMode) {
        // Throws if the fragment is not attached to a context.
        val context = this.context!!
        val sortButton: VectorCompatTextView = this.requireView().findViewById(R.id.add_fixtures_to_group_sort)
        val popup = androidx.appcompat.widget.PopupMenu(context, sortButton, Gravity.END or Gravity.CENTER_VERTICAL)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.menu_color_controllable_sorting, popup.menu)
        val iDselected = when (sortingOption) {
            FixtureSortMode.BY_NAME -> R.id.action_sortbyname
            FixtureSortMode.BY_MODEL_NAME -> R.id.action_sortbymodelname
        }
        val item = popup.menu.findItem(iDselected)
        item.isChecked = true
        // Clears every check before checking the clicked item, so only one mode appears selected.
        // Returning true marks the click as handled.
        popup.setOnMenuItemClickListener { item ->
            popup.menu.items.forEach {
                it.isChecked = false
            }
            item.isChecked = true
            handleSortOption(item.itemId)
            true
        }

        popup.show()
    }

    override fun showSyncLost() {
        dismissListener?.onDismiss()
    }

    /**
     * Only sets the layout manager. showSyncFixtures calls it once, just before the first adapter
     * is attached.
     */
    private fun setupFixtureList() {
        val fixtureList = this.requireView().findViewById<RecyclerView>(R.id.group_setup_list)
        fixtureList.layoutManager = LinearLayoutManager(this.context)
    }

    override fun showSelectAllText(show: Boolean) {
        val selectAll: Button = this.requireView().findViewById(R.id.add_fixtures_to_group_select_all)
        // show = true offers "select all"; false offers "deselect all".
        selectAll.text = if (show) UiString.DISCOVERY_SELECT_ALL.text else UiString.DISCOVERY_DESELECT_ALL.text
    }

    override fun showSyncFixtures(fixtures: List<UiFixture>) {
        val fixtureList = this.requireView().findViewById<RecyclerView>(R.id.group_setup_list)
        // The first call after the view is created builds the adapter. Later calls swap the list
        // into that same adapter and redraw every row. A recreated view has no adapter again, so
        // it gets a new one.
        if (fixtureList.adapter == null) {
            fixtureAdapter = FixtureColorAdapter(fixtures,
                { presenter.changeBlinkingStateOfFixture(it) },
                { presenter.updateFixtureSelection(it, it.needsManualPersonalityChange) })
            setupFixtureList()
            fixtureList.adapter = fixtureAdapter
        } else {
            fixtureAdapter.fixtures = fixtures
            fixtureAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = ProjectsComponentBuilderHolder.builder()
        // Injection needs groupId and this fragment as the view for all three modules. It fills
        // presenter and repository, so it must come before the listeners below can fire.
        builder.setCoreComponent(Application.component).setApiModule(GroupModule(this, groupId!!))
            .setServiceModule(GroupColorModule(this))
            .setViewModule(CollisionDetectionModule(this))
            .build().inject(this)

        this.requireView().findViewById<Button>(R.id.add_fixtures_to_group_select_all).setOnClickListener {
            presenter.toggleSelectAll()
        }
        this.requireView().findViewById<VectorCompatTextView>(R.id.add_fixtures_to_group_btn_search).setOnClickListener { showSearchBar(true) }
        this.requireView().findViewById<VectorCompatTextView>(R.id.add_fixtures_to_group_sort).setOnClickListener {
            presenter.onSortButtonClicked()
        }
        setupSearch()
    }

    override fun setAddEnabled(enabled: Boolean) {
        // Enables or disables the confirm button, which the sheet shows through state.
        state.enabled = enabled
    }

    private fun setupSearch() {
        // Closing the search restores the sort, search and select-all buttons. Returning false
        // keeps SearchView's default close behaviour.
        this.requireView().findViewById<SearchView>(R.id.add_fixtures_to_group_search).setOnCloseListener {
            showSearchBar(false)
            false
        }

        this.requireView().findViewById<SearchView>(R.id.add_fixtures_to_group_search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A search runs only on submit, never on text change. Returning false lets SearchView
            // perform its default submit action.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    presenter.searchFixture(query)
                }
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                return false
            }
        })
    }

    /**
     * Swaps the search field with the sort, search and select-all controls. When shown, the field
     * is expanded.
     */
    private fun showSearchBar(show: Boolean) {
        val searchInputField: SearchView = this.requireView().findViewById(R.id.add_fixtures_to_group_search)
        this.requireView().findViewById<SearchView>(R.id.add_fixtures_to_group_search).setVisible(show)
        this.requireView().findViewById<VectorCompatTextView>(R.id.add_fixtures_to_group_sort).setVisible(!show)
        this.requireView().findViewById<VectorCompatTextView>(R.id.add_fixtures_to_group_btn_search).setDisplayed(!show)
        this.requireView().findViewById<Button>(R.id.add_fixtures_to_group_select_all).setDisplayed(!show)
        if (show) {
            searchInputField.setIconified(false)
        }
    }
}
