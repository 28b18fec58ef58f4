/*
 * Drives the scene setup screen as a passive view. Taps on toolbar buttons, the search field, list
 * rows and popup menus are forwarded to an injected SceneSetupPresenter. The presenter calls back
 * through the SceneSetupView methods to enable, tint, show or hide controls, open dialogs and
 * supply the list contents. Dependencies are injected in onViewCreated before any view wiring,
 * because the adapter needs colorUtil and the listeners call the presenter. showColorControllables
 * rebuilds a sectioned adapter on every call, and the fields isActive and groupButtonVisible carry
 * lifecycle and button state between calls.
 */
package app.inject.search

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.AppModule2
import app.di.CollisionDetectionModule
import app.di.GroupColorModule
import app.di.PageComponent
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.settings.CyreTiaDialog
import app.fixture.util.ColorConverter
import app.group.addfixtures.AddFixturesSheet
import app.inject.map.SwapOutFixtureDialog
import app.inject.print.LiveSyncDialog
import app.inject.search.ColorControllableAdapter.ListItem
import app.language.UiString
import app.presentation.group.colorcontrol.SyncLostView
import app.scenesetup.SceneSetupPresenter
import app.scenesetup.SceneSetupView
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.BackPressHandler
import com.syrivel.stellar.presentation.ui.common.MessageDialogView
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import com.syrivel.stellar.presentation.ui.common.helpers.SpacingItemDecoration
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatSwitch
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import com.afollestad.materialdialogs.MaterialDialog
import fixture.dialog.DismissListener
import kotlinx.android.synthetic.main.fragment_scene_setup.*
import ui.menu.items
import javax.inject.Inject

class SceneSetupFragment : BaseFragment(), SyncLostView, SceneSetupView, ColorControllableAdapter.ItemActionListener, BackPressHandler {

    /**
     * Creates the fragment with no arguments; all state comes from injection and presenter
     * callbacks.
     */
    companion object {
        fun newInstance() = SceneSetupFragment()
    }

    /**
     * Set by the PageComponent inject call in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: SceneSetupPresenter

    /**
     * Converts between a color code string and the palette index used by the name dialog and the
     * list adapter.
     */
    @Inject
    lateinit var colorUtil: ColorConverter

    /**
     * Passed into AppModule2 at injection time, so the component only sees its value at that
     * moment; set true in onCreate and false in onDestroyView.
     */
    private var isActive = true
    /**
     * Remembers the presenter's choice for the group button so leaving search mode does not
     * re-show a button the presenter hid.
     */
    private var groupButtonVisible = true
    /**
     * Holds the host activity only when it implements MessageDialogView; otherwise it keeps its
     * previous value.
     */
    private var hostListener: MessageDialogView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scene_setup, container, false)
    }

    /**
     * Injection must finish before setupViews, since the first adapter is built with colorUtil and
     * every button listener reaches presenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new component is built on each view creation, so a recreated view gets fresh presenter
        // and converter instances.
        PageComponent.builder()
            .componentModule(Application.component)
            .setAppModule(AppModule2(this, isActive))
            .moduleDatabase(GroupColorModule(this))
            .setFeatureModule(CollisionDetectionModule(this))
            .build()
            .inject(this)

        setupViews()
    }

    private fun setupAddButton() {
        addButton.setOnClickListener {
            presenter.openSelectedGroupSettings()
        }
    }

    private fun setupAutoLayoutButton() {
        scene_setup_btn_auto_layout.setOnClickListener {
            presenter.onAutoLayoutButtonClicked()
        }
    }

    private fun setupGroupButton() {
        scene_setup_btn_group.setOnClickListener {
            presenter.onGroupButtonClicked()
        }
    }

    private fun setupDiscoverButton() {
        scene_setup_btn_discover.setOnClickListener {
            presenter.navigateToDiscovery()
        }
    }

    /**
     * Chooses the layout manager from the measured span count and adds item spacing; it runs once
     * per view, so the decoration is not stacked.
     */
    private fun setupRecyclerView() {
        // One column on narrow screens, two columns otherwise
        if (getColumnCount(context!!) <= 1) {
            scene_setup_list.layoutManager = LinearLayoutManager(context)
        } else {
            // Any count above one still yields exactly two columns, e.g. a computed span of 3
            // gives a two-column grid.
            scene_setup_list.layoutManager = GridLayoutManager(context, 2)
        }
        scene_setup_list.addItemDecoration(SpacingItemDecoration(context!!, R.dimen.scene_setup_item_margin_horizontal))
    }

    private fun setupLiveSyncButton() {
        // Handles raw touches instead of clicks, firing the presenter only when the finger lifts.
        scene_setup_btn_live_sync.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                presenter.onLiveSyncSettingsButtonClicked()
            }
            // Returning true for every event consumes the whole gesture, so the view's own touch
            // and click handling never runs.
            true
        }
    }

    private fun setupRemoveButton() {
        scene_setup_btn_remove.setOnClickListener {
            presenter.refreshSelectionState()
        }
    }

    private fun setupSearch() {
        // Closing the search field restores the toolbar buttons hidden by setSearchMode(true).
        scene_setup_search.setOnCloseListener {
            setSearchMode(false)
            // False lets SearchView also apply its default close behavior.
            false
        }

        scene_setup_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {
                // Null queries are skipped; every other change, including an empty string after
                // clearing, reaches the presenter.
                query?.let {
                    presenter.onSearchQueryChanged(it)
                }
                return false
            }

            // Submitting does nothing extra; filtering already happens on each text change.
            override fun onQueryTextSubmit(query: String?) = false
        })
    }

    private fun setupCyreTiaButton() {
        scene_setup_btn_fixture_settings.setOnClickListener {
            presenter.onSettingsButtonClicked()
        }
    }

    /**
     * Casts the host to AppCompatActivity, so the fragment must live in one; each call reinstalls
     * the toolbar as the support action bar.
     */
    private fun setupToolbar(toolbarTitle: String) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar as Toolbar)

        val toolbarActionBar = (activity as AppCompatActivity).supportActionBar
        val toolbarTitleTextView = common_toolbar_title as TextView

        toolbarTitleTextView.text = toolbarTitle

        // The built-in title is turned off because the title is shown in the custom TextView
        // instead, which avoids showing it twice.
        toolbarActionBar?.setDisplayShowTitleEnabled(false)
        toolbarActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbarActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupViews() {
        // Starts with an empty list until the presenter supplies items through
        // showColorControllables.
        scene_setup_list.adapter = ColorControllableAdapter(ArrayList(), this, colorUtil)
        setupDiscoverButton()
        setupGroupButton()
        setupCyreTiaButton()
        setupRemoveButton()
        setupRecyclerView()
        setupAutoLayoutButton()
        setupLiveSyncButton()
        setupAddButton()
        setupSearch()

        scene_setup_btn_sort.setOnClickListener {
            presenter.onSortButtonClicked()
        }

        scene_setup_btn_search.setOnClickListener {
            setSearchMode(true)
        }
    }

    /**
     * Colors both the label and the first non-null compound drawable (checked in left, top, right,
     * bottom order); a button without any compound drawable makes first throw.
     */
    private fun tintButtonForState(button: VectorCompatTextView, active: Boolean) {
        val colorRes = if (active) R.color.colorPrimary else R.color.icon_inactive
        val tintedColor = ContextCompat.getColor(context!!, colorRes)
        button.setTextColor(tintedColor)
        button.compoundDrawables.first { it != null }.setColorFilter(PorterDuffColorFilter(tintedColor, PorterDuff.Mode.SRC_IN))
    }

    /**
     * Tablets signal the state by fading the whole view to 30 percent alpha, while other devices
     * tint the background instead; neither branch resets what the other sets.
     */
    private fun setButtonEnabled(button: View, enabled: Boolean) {
        button.isEnabled = enabled

        if (resources.getBoolean(R.bool.isTablet)) {
            button.alpha = if (enabled) 1f else 0.3f
        } else {
            button.background.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context!!, if (enabled) R.color.active_button_color else R.color.inactive_button_color), PorterDuff.Mode.SRC_IN))
        }
    }

    private fun getColumnCount(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels.toFloat()
        // Width is in raw pixels, matching what SpanCalculator receives alongside the item width
        // resource.
        return SpanCalculator.getSpanCount(R.dimen.scene_setup_item_width, screenWidth, context)
    }

    /**
     * Maps a popup menu id to a sort mode; null or any other id does nothing.
     */
    private fun applySortOption(sortingOption: Int?) = when (sortingOption) {
        R.id.action_sortbyname -> presenter.sort(FixtureSortMode.BY_NAME)
        R.id.action_sortbymodelname -> presenter.sort(FixtureSortMode.BY_MODEL_NAME)
        else -> Unit
    }


    /**
     * Enables or disables the remove button.
     */
    override fun setSettingsEnabled(enabled: Boolean) {
        setButtonEnabled(scene_setup_btn_remove, enabled)
    }

    /**
     * A null state leaves the auto layout button's tint as it is.
     */
    override fun setAutoLayoutEnabled(active: Boolean?) {
        if (active != null) {
            tintButtonForState(scene_setup_btn_auto_layout, active)
        }
    }

    override fun setLiveSyncActive(active: Boolean) {
        tintButtonForState(scene_setup_btn_live_sync, active)
    }

    override fun setColorControllableEnabled(enabled: Boolean) {
        setButtonEnabled(scene_setup_btn_fixture_settings, enabled)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        setButtonEnabled(scene_setup_btn_group, enabled)
    }

    /**
     * Stores the flag before applying it so setSearchMode can respect it later.
     */
    override fun setSceneLevelButtonsVisible(visible: Boolean) {
        groupButtonVisible = visible
        scene_setup_btn_group.setDisplayed(visible)
    }

    /**
     * Drives the add button's visibility, not the auto layout button.
     */
    override fun setAutoLayoutButtonEnabled(visible: Boolean) {
        if (visible) {
            addButton.show()
        } else {
            addButton.hide()
        }
    }

    override fun setToolbarTitle(toolbarTitle: String) {
        setupToolbar(toolbarTitle)
    }

    override fun showConfirmRemove(fixtureIds: List<String>, onDismiss: () -> Unit) {
        // The callback is wrapped in DismissAction so the dialog can call it through
        // DismissListener.
        CyreTiaDialog.newInstance(fixtureIds, DismissAction(onDismiss)).show(childFragmentManager, "fixture_settings")
    }

    override fun showNameDialog(
        group: ColorPreset?,
        message: String,
        title: String,
        positiveText: String,
        onPositive: (String, String) -> Unit,
        validationFunction: (String)->Boolean,
        invalidMessage: String,
        initialInputText: String,
        cancellable: Boolean
    ) {
        // Converts the group's hex code to a palette index for the preselected color, passing null
        // when there is no group or no code. The chosen index is formatted back to a code before
        // onPositive receives it.
        WidgetDialogs.showColorNameDialog(
            context!!,
            initialInputText,
            group?.colorCodeHex?.let { colorUtil.parseIndex(it) },
            message,
            validationFunction,
            invalidMessage,
            object : WidgetDialogs.NameSelectionListener {
                override fun onNameSelected(name: String, index: Int) {
                    onPositive(name, colorUtil.formatCode(index))
                }
            }
        )
    }

    override fun consumeBackPress() = presenter.handleBackPressed()

    /**
     * Builds a flat list of header and row items in three sections: groups, patched fixtures and
     * unpatched fixtures. Example without a current group, given one preset, two patched and one
     * unpatched fixture: GROUPS, preset, FIXTURES, two fixtures, DISCONNECTED_FIXTURES, unpatched
     * fixture, seven items. With a current group the same input gives GROUPS, preset and the two
     * fixtures.
     */
    override fun showColorControllables(colorControllables: List<UiColorControllable>, currentGroup: UiColorGroup?) {
        scene_setup_info.setDisplayed(currentGroup != null)
        // The info line names the current group and is hidden when there is none.
        scene_setup_info.text = if (currentGroup != null) UiString.FIXTURES_IN.formatArg(currentGroup.group.name) else ""

        val items = mutableListOf<ListItem>()

        // Only ColorPreset items count as groups; anything that is neither a preset nor a Fixture
        // is dropped from the list.
        val groups = colorControllables.filter { it.colorControllable is ColorPreset }
        if (groups.isNotEmpty()) {
            items.add(ListItem(UiString.GROUPS.text))
            items.addAll(groups.map { ListItem(it) })
        }

        val fixtures = colorControllables.filter { it.colorControllable is Fixture && (it.colorControllable as Fixture).isPatched }
        if (fixtures.isNotEmpty()) {
            // Inside a group the fixtures need no header of their own, because the info line
            // already names the group.
            if (currentGroup == null) {
                items.add(ListItem(UiString.FIXTURES.text))
            }
            items.addAll(fixtures.map { ListItem(it) })
        }

        val disconnectedFixtures = colorControllables.filter { it.colorControllable is Fixture && !(it.colorControllable as Fixture).isPatched }
        // Unpatched fixtures are listed only at scene level, never inside a group.
        if (currentGroup == null && disconnectedFixtures.isNotEmpty()) {
            items.add(ListItem(UiString.DISCONNECTED_FIXTURES.text))
            items.addAll(disconnectedFixtures.map { ListItem(it) })
        }

        // A new adapter replaces the old one on each call rather than updating it in place.
        scene_setup_list.adapter = ColorControllableAdapter(items, this, colorUtil)
        // Headers span the full grid width
        (scene_setup_list.layoutManager as? GridLayoutManager)?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // Header rows take both grid columns and every other row takes one; for a linear
            // layout the cast yields null and nothing is set.
            override fun getSpanSize(position: Int) = if (scene_setup_list?.adapter!!.getItemViewType(position) == ColorControllableAdapter.ItemType.ITEM_TYPE_HEADER.ordinal) 2 else 1
        })
    }

    /**
     * Shows a non-cancelable dialog whose switch starts at the given state; the switch is read
     * only when Start is pressed.
     */
    override fun showAutoLayoutDialog(active: Boolean) {
        MaterialDialog.Builder(context!!).apply {
            customView(R.layout.dialog_auto_layout, false)
            // With cancel disabled, pressing Start is the only way the dialog closes.
            cancelable(false)
        }.build().apply {
            customView!!.findViewById<CustomAppCompatSwitch>(R.id.autoLayoutSwitch).isChecked = active
            customView!!.findViewById<TextView>(R.id.btnStart).setOnClickListener {
                presenter.onAutoLayoutActivated(customView!!.findViewById<CustomAppCompatSwitch>(R.id.autoLayoutSwitch).isChecked)
                dismiss()
            }
            show()
        }
    }

    /**
     * Opens the live sync dialog and tells the presenter to reload once it closes, however it was
     * closed.
     */
    override fun onLiveSyncSettingsButtonClicked() {
        LiveSyncDialog.newInstance(object : DismissListener {
            override fun onDismiss() {
                presenter.onLiveSyncSettingsUpdated()
            }
        }).show(childFragmentManager, "LiveSync")
    }

    /**
     * Shows the sort popup anchored to the sort button with the current mode checked; a pick goes
     * through applySortOption to presenter.sort.
     */
    override fun sort(sortingOption: FixtureSortMode) {
        val popupMenu = PopupMenu(context!!, scene_setup_btn_sort, Gravity.END or Gravity.CENTER_VERTICAL)
        val popupInflater: MenuInflater = popupMenu.menuInflater
        popupInflater.inflate(R.menu.menu_color_controllable_sorting, popupMenu.menu)

        // The when has no else branch, so a new FixtureSortMode value needs its own menu id here.
        val uiSortOption = when (sortingOption) {
            FixtureSortMode.BY_NAME ->  R.id.action_sortbyname
            FixtureSortMode.BY_MODEL_NAME -> R.id.action_sortbymodelname
        }

        popupMenu.menu.findItem(uiSortOption).isChecked = true

        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                // All checks are cleared before the chosen item is checked, so only one mode ever
                // appears selected.
                popupMenu.menu.items.forEach { menuItem -> menuItem.isChecked = false }
                item!!.isChecked = true
                applySortOption(item.itemId)
                return true
            }
        })
        popupMenu.show()
    }

    /**
     * Search mode swaps the toolbar buttons for the search field; leaving it shows them again.
     */
    private fun setSearchMode(show: Boolean) {
        scene_setup_search.setDisplayed(show)

        scene_setup_btn_search.setVisible(!show)
        scene_setup_btn_live_sync.setVisible(!show)
        // The group button comes back only if the presenter last allowed it through
        // setSceneLevelButtonsVisible.
        scene_setup_btn_group.setVisible(!show && groupButtonVisible)
        scene_setup_btn_auto_layout.setVisible(!show)
        scene_setup_btn_fixture_settings.setVisible(!show)
        scene_setup_btn_sort.setVisible(!show)
        scene_setup_btn_discover.setVisible(!show)

        scene_setup_btn_remove.setVisible(!show)

        if (show) {
            // Expands the field so it takes input right away instead of staying a collapsed icon.
            scene_setup_search.isIconified = false
        }
    }

    /**
     * Adapter callbacks forward row events to the presenter, passing the UI model unchanged.
     */
    override fun onControllableSelectionChanged(colorControllable: UiColorControllable, selected: Boolean) {
        presenter.onSettingsClickedForColorControllable(colorControllable, selected)
    }

    override fun onGroupClicked(uiGroup: UiColorGroup) {
        presenter.selectGroup(uiGroup)
    }

    override fun onControllableLightToggled(colorControllable: UiColorControllable) {
        // Sends the underlying model together with its current selection state.
        presenter.onBlinkColorControllable(colorControllable.colorControllable, colorControllable.isSelected)
    }

    /**
     * Builds a per-row overflow menu; fixtures get the fixture menu, all other rows the group
     * menu.
     */
    override fun onMoreClicked(colorControllable: UiColorControllable, view: View) {
        val options = PopupMenu(context!!, view, Gravity.END or Gravity.CENTER_VERTICAL)
        val inflater = options.menuInflater

        val isFixture = colorControllable is UiFixture
        val isColorGroup = colorControllable is UiColorGroup
        inflater.inflate(if (isFixture) R.menu.menu_fixture_more else R.menu.menu_group_more, options.menu)
        // Remove from group is shown only for a fixture with a current color mode name, which also
        // guarantees the non-null assertion later. The safe call covers the group menu, which may
        // not contain this item.
        options.menu.findItem(R.id.action_remove_from_group)?.isVisible = isFixture && (colorControllable as UiFixture).fixture.currentColorModeName != null

        // Handled ids return true to consume the click; unknown ids return false.
        options.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                // Groups are renamed through their group model, everything else through its
                // underlying Fixture.
                R.id.action_rename -> {
                    if (isColorGroup) {
                        presenter.openRenameGroupDialog((colorControllable as UiColorGroup).group)
                    } else {
                        presenter.openRenameFixtureDialog((colorControllable.colorControllable as Fixture))
                    }
                    true
                }
                R.id.action_settings -> {
                    presenter.onSettingsClicked(colorControllable)
                    true
                }
                R.id.action_delete -> {
                    // Delete only comes from the group menu, so the cast to UiColorGroup holds
                    // there; the confirmation dialog is reused directly.
                    showSceneGroups(listOf(colorControllable as UiColorGroup))
                    true
                }
                R.id.action_remove_from_group -> {
                    // The fixture's current color mode name is passed on as the group id.
                    setSceneFixtures(listOf(colorControllable as UiFixture), (colorControllable as UiFixture).fixture.currentColorModeName!!)
                    true
                }
                R.id.action_remove_from_scene -> {
                    showFixtures(listOf(colorControllable as UiFixture))
                    true
                }
                R.id.action_swap_out -> {
                    // Swapping runs in its own dialog, and the list is refreshed after it closes.
                    SwapOutFixtureDialog.newInstance(colorControllable.colorControllable.id, object : DismissListener {
                        override fun onDismiss() {
                            presenter.refresh()
                        }
                    }).show(childFragmentManager, "swap_out_fixture")
                    true
                }
                else -> false
            }
        })

        options.show()
    }

    /**
     * Asks for confirmation before deleting, with a plural warning for more than one group;
     * nothing is shown once the fragment is detached.
     */
    override fun showSceneGroups(uiGroups: List<UiColorGroup>) {
        context?.let {
            MaterialDialog.Builder(it).apply {
                content(if (uiGroups.size > 1) UiString.DELETE_GROUPS_WARNING.text else UiString.DELETE_GROUP_WARNING.text)
                positiveText(UiString.DELETE.text)
                onPositive { _, _ ->
                    presenter.deleteGroups(uiGroups)
                }
                negativeText(UiString.CANCEL.text)
                // Builder.show builds and displays the dialog in one step.
                show()
            }
        }
    }

    /**
     * Confirms removing fixtures from the group identified by groupId, which goes to the presenter
     * unchanged.
     */
    override fun setSceneFixtures(uiFixtures: List<UiFixture>, groupId: String) {
        context?.let {
            MaterialDialog.Builder(it).apply {
                content((if (uiFixtures.size > 1) UiString.REMOVE_FIXTURES_FROM_GROUP_WARNING else UiString.REMOVE_FIXTURE_FROM_GROUP_WARNING).text)
                positiveText(UiString.REMOVE.text)
                onPositive { _, _ ->
                    presenter.removeFixturesFromGroup(uiFixtures, groupId)
                }
                negativeText(UiString.CANCEL.text)
                show()
            }
        }
    }

    /**
     * Confirms removing fixtures from the scene; cancel does nothing.
     */
    override fun showFixtures(uiFixtures: List<UiFixture>) {
        context?.let {
            MaterialDialog.Builder(it).apply {
                content((if (uiFixtures.size > 1) UiString.REMOVE_FIXTURES_FROM_SCENE_WARNING else UiString.REMOVE_FIXTURE_FROM_SCENE_WARNING).text)
                positiveText(UiString.REMOVE.text)
                onPositive { _, _ ->
                    presenter.removeFixturesFromScene(uiFixtures)
                }
                negativeText(UiString.CANCEL.text)
                show()
            }
        }
    }

    /**
     * Opens the add fixtures sheet for the group and refreshes the list after it is dismissed.
     */
    override fun showGroupSettings(groupId: String) {
        AddFixturesSheet.newInstance(groupId, object : DismissListener {
            override fun onDismiss() {
                presenter.refresh()
            }
        }).show(childFragmentManager, "addFixturesToGroup")
    }

    /**
     * Losing sync only triggers a reload from the presenter.
     */
    override fun showSyncLost() {
        presenter.refresh()
    }

    /**
     * Section-level select-all toggles from the adapter are passed on to the presenter.
     */
    override fun onGroupsSelectionChanged(selectAll: Boolean) {
        presenter.selectAllGroups(selectAll)
    }

    override fun onDisconnectedFixturesSelectionChanged(selectAll: Boolean) {
        presenter.selectUngroupedFixtures(selectAll)
    }

    override fun onConnectedFixturesSelectionChanged(selectAll: Boolean) {
        presenter.selectGroupedFixtures(selectAll)
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        if (ctx is MessageDialogView) {
            hostListener = ctx
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Resets the flag after a prior onDestroyView cleared it, so the next injection receives true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive = true
    }

    /**
     * Adds the shared toolbar menu before the superclass handles the rest.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_common, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the presenter stops it from calling views that no longer exist.
        presenter.detachView()
        isActive = false
    }
}
