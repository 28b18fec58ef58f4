/*
 * Shows the presets as a grid of section headers and preset cells, and turns user actions into
 * calls on the injected presenter. Once the view exists, the Dagger component injects the
 * presenter and color converter, and then initViews wires the list, the sort button, the add
 * button, the search field and the overflow menu. The presenter answers through the PresetsView
 * callbacks: showItem opens the sort menu, showInput asks for a new preset's name, and showEntries
 * flattens the grouped presets into adapter items. The presenter is detached when the view is
 * destroyed.
 */
package app.inject.editor

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ColorPresetsModule
import app.di.DaggerColorPresetsComponent
import app.fixture.util.ColorConverter
import app.language.UiString
import fixture.dialog.DismissListener
import app.sort.mode.FixtureGroupSortMode
import app.sort.mode.FixtureGroupSortMode.BY_COLOR_MODE
import app.sort.mode.FixtureGroupSortMode.BY_CREATION
import app.sort.mode.FixtureGroupSortMode.BY_NAME
import app.ui.model.UIPreset
import app.ui.model.UiGroup
import app.ui.presets.PresetsView
import app.sort.view.PresetsPresenter
import ui.menu.items
import app.inject.editor.PresetsAdapter.PresetListItem
import app.inject.editor.PresetsAdapter.PresetItemType.PRESET_HEADER
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_presets.*

class PresetsFragment : BaseFragment(), PresetsView {

    @Inject
    lateinit var presenter: PresetsPresenter

    @Inject
    lateinit var colorUtil: ColorConverter

    companion object {

        fun newInstance() = PresetsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu is turned off; sorting and other actions use this fragment's own popup
        // menus instead.
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_presets, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter so it stops calling back into views that no longer exist.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before initViews. The click listeners use the presenter, and the
        // adapter constructor reads colorUtil; touching either lateinit field before injection
        // throws.
        DaggerColorPresetsComponent.builder()
                .appComponent(Application.component)
                .colorPresetsModule(ColorPresetsModule(this))
                .build()
                .inject(this)
        initViews()
    }

    private fun gridColumnCount(context: Context): Int {
        // The column count comes from the full screen width in pixels and the preset item size
        // dimension, so wider screens get more columns.
        return SpanCalculator.getSpanCount(
                R.dimen.item_preset_size,
                context.resources.displayMetrics.widthPixels.toFloat(),
                context
        )
    }

    private fun initViews() {
        setupPresetList()

        presets_image_sorting.setOnClickListener {
            presenter.onSortButtonClicked()
        }

        presets_add_button.setOnClickListener {
            presenter.onCreatePresetClicked()
        }

        setupSearchView()

        setupMoreActionsMenu()
    }

    private fun setupPresetList() {
        setupPresetAdapter()
        setupGridLayout()
    }

    private fun setupPresetAdapter() {
        // The adapter starts empty and is filled later, when the presenter calls showEntries.
        presets_list.adapter = PresetsAdapter(
            ArrayList(),
            object : PresetsAdapter.PresetActionListener {
                override fun onPresetClicked(item: UIPreset) {
                    presenter.onPresetSelected(item, false)
                }

                override fun onPresetRenamed(item: UIPreset) {
                    WidgetDialogs.showNameDialog(
                        this@PresetsFragment.context!!,
                        item.preset.name,
                        UiString.PRESET_NAME_HINT.text,
                        UiString.RENAME.text,
                        {
                            presenter.renamePreset(item, it)
                        }
                    )
                }

                override fun onPresetRemoved(item: UIPreset) {
                    presenter.deletePreset(item)
                }

                override fun onPresetExported(item: UIPreset) {
                    presenter.onExportPreset(item)
                }
            },
            colorUtil
        )
    }

    private fun setupGridLayout() {
        val context = context!!

        val spanCount = gridColumnCount(context)
        presets_list.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false).apply {
            // Section headers take the whole row, presets one cell each
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With a span count of 4, a header row takes all 4 cells and each preset takes
                    // 1. Any other view type, or a missing adapter, also gets 1.
                    return when (presets_list.adapter?.getItemViewType(position)) {
                        PRESET_HEADER.ordinal -> spanCount
                        else -> 1
                    }
                }
            }
        }
    }

    private fun setupSearchView() {
        presets_search.isActivated = true
        presets_search.isIconified = true
        // Opening the search field hides the sort icon, the title and the more-actions button to
        // free up the toolbar row.
        presets_search.setOnSearchClickListener {
            presets_image_sorting.setDisplayed(false)
            presets_text_presets.setDisplayed(false)
            presets_more_actions.setDisplayed(false)
        }
        presets_search.setOnCloseListener {
            presets_search.clearFocus()

            presets_image_sorting.setVisible(true)
            presets_text_presets.setVisible(true)
            presets_more_actions.setVisible(true)
            // Returning false lets the SearchView still run its default close behaviour after the
            // hidden controls are shown again.
            false
        }
        presets_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(searchText: String?): Boolean {
                // Every change to the text, including clearing it, goes to the presenter; a null
                // text is skipped.
                searchText?.let {
                    presenter.searchPreset(it)
                }
                return false
            }
        })
    }

    private fun onSortingItemSelected(sortingOption: Int?) {
        // Ids that don't match any of the three sort items are ignored.
        when (sortingOption) {
            R.id.action_sortbyname -> presenter.sortPresets(BY_NAME)
            R.id.action_sortbycreation -> presenter.sortPresets(BY_CREATION)
            R.id.action_sortbymode -> presenter.sortPresets(BY_COLOR_MODE)
        }
    }

    override fun showItem(sortingOption: FixtureGroupSortMode) {

        // A new popup is built each time the presenter asks for the sort menu, so its checked
        // state is set from the mode passed in.
        val popup_menu = PopupMenu(context!!, presets_image_sorting!!, Gravity.CENTER_VERTICAL or Gravity.END)

        popup_menu.menuInflater.inflate(R.menu.menu_presets_sorting, popup_menu.menu)

        // This when is exhaustive over the three sort modes, so a new mode must be mapped here
        // before the code compiles.
        val actionId = when(sortingOption) {
            BY_NAME -> R.id.action_sortbyname
            BY_CREATION -> R.id.action_sortbycreation
            BY_COLOR_MODE -> R.id.action_sortbymode
        }

        popup_menu.menu.findItem(actionId).isChecked = true

        popup_menu.setOnMenuItemClickListener {

            // All items are unchecked before the clicked one is checked, so only one sort mode
            // ever shows as selected.
            for (item in popup_menu.menu.items) item.isChecked = false

            it.isChecked = true

            onSortingItemSelected(it.itemId)

            true
        }

        popup_menu.show()

    }

    override fun showInput(suggestedName: String) {
        // The name entered in the dialog goes to the presenter, which creates the preset.
        WidgetDialogs.showNameDialog(
            context!!,
            suggestedName,
            UiString.PRESET_NAME_HINT.text,
            UiString.PRESET_CREATE_PRESET.text,
            {
                presenter.createPreset(it)
            }
        )
    }

    override fun showEntries(sections: List<UiGroup<UIPreset>>, forceReload: Boolean) {
        updatePresets(buildUiSections(sections), forceReload)
    }

    private fun updatePresets(presets: List<PresetListItem>, forceReload: Boolean) {
        (presets_list.adapter as PresetsAdapter).updatePresets(presets, forceReload)
    }

    // Each section becomes an optional header followed by its presets. For example, sections ("A",
    // [p1, p2]) and (null, [p3]) give [header A, p1, p2, p3]; a section with a null name adds no
    // header row.
    private fun buildUiSections(sections: List<UiGroup<UIPreset>>): List<PresetListItem> {
        val newSections = mutableListOf<PresetListItem>()
        sections.forEach { section ->
            val sectionHeader = section.name?.let { listOf(PresetListItem(it)) } ?: emptyList()
            val presets = section.items.map {
                // Each preset item carries the preset's enabled flag and its manual-personality
                // flag along with the preset itself.
                PresetListItem(it, it.isEnabled, it.needsManualPersonalityChanges)
            }
            newSections.addAll(sectionHeader + presets)
        }

        return newSections.toList()
    }

    private fun setupMoreActionsMenu() {
        presets_more_actions.setOnClickListener {
            val popupMenu = PopupMenu(context!!, presets_more_actions)
            // Returning false for unknown items leaves them unhandled; the two known actions
            // report the click as handled.
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_delete_all -> onDeleteAllClicked()
                    R.id.action_export_import -> onImportExportClicked()
                    else -> return@setOnMenuItemClickListener false
                }
                return@setOnMenuItemClickListener true
            }
            val inflater = popupMenu.menuInflater
            inflater.inflate(R.menu.menu_presets_more, popupMenu.menu)
            popupMenu.show()
        }
    }

    private fun onDeleteAllClicked() {
        // Deleting every preset needs confirmation; only the positive button calls the presenter,
        // and cancelling does nothing.
        MaterialDialog.Builder(context!!).apply {
            content(UiString.PRESETS_CONFIRM_DELETE_ALL.text)
            positiveText(UiString.DELETE_ALL.text)
            onPositive { _, _ -> presenter.deleteAllPresets() }
            negativeText(UiString.CANCEL.text)
            show()
        }
    }

    private fun onImportExportClicked() {
        // When the import/export sheet closes, the presenter refreshes, so any presets imported
        // there appear in the list.
        ImportExportSheet.newInstance(object : DismissListener {
            override fun onDismiss() {
                presenter.refresh()
            }
        }).show(parentFragmentManager, "ImportExportPresets")
    }
}
