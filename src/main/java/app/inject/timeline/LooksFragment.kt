/*
 * Shows looks in a grid with search, sorting, create, rename, apply, update and delete actions,
 * and serves as the ColorListView of a LooksPresenter. onViewCreated builds a Dagger component
 * with this fragment in LookModule and injects the presenter. It then wires the RecyclerView, the
 * add button, the search field and the sort icon to presenter calls. The presenter pushes results
 * back through showGroups, showSelectedCount, showLook and showZalmeVex. Those methods update the
 * adapter or open dialogs and menus, and each choice made there goes back to the presenter.
 */
package app.inject.timeline

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import app.di.DaggerColorSwatchComponent
import app.di.LookModule
import app.encoding.HexColorConverter
import app.language.UiString
import app.presentation.looks.ColorListView
import app.presentation.looks.LooksPresenter
import app.sort.mode.SceneSortMode
import app.ui.model.UILook
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_looks.*
import ui.menu.items

class LooksFragment : BaseFragment(), ColorListView {

    @Inject
    lateinit var presenter: LooksPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_looks, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with onViewCreated, which builds a new component and injects again each time
        // the view is created.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here, not in onCreate. It must come before any click or query callback
        // below, since all of them use presenter.
        val injector = DaggerColorSwatchComponent
            .builder()
            .appComponent(Application.component)
            .lookModule(LookModule(this))
            .build()
        injector.inject(this)
        setupLooksList()
        looksFragmentAddTrack.setOnClickListener {
            presenter.onCreateLookButtonClicked()
        }
        setupSearch()
        looks_image_sorting.setOnClickListener {
            presenter.onSortButtonClicked()
        }
    }

    private fun setupLooksList() {
        looks_list.apply {
            val context = this@LooksFragment.context
            // The column count comes from the screen width once, at setup, and this class never
            // recomputes it.
            layoutManager = GridLayoutManager(context,
                calculateColumnCount(context!!), GridLayoutManager.VERTICAL, false
            )

            // Rename stays in the fragment as a dialog. Apply, delete and update go straight to
            // the presenter.
            val listener = object : LooksAdapter.LookActionListener {
                override fun onRename(uiLook: UILook) {
                    showRenameDialog(uiLook)
                }

                override fun onApply(uiLook: UILook) {
                    presenter.onLookSelected(uiLook)
                }

                override fun onDelete(uiLook: UILook) {
                    presenter.deleteLook(uiLook)
                }

                override fun onUpdate(uiLook: UILook) {
                    presenter.updateLook(uiLook)
                }
            }
            // The adapter starts empty, and showGroups fills it through updateLooks.
            adapter = LooksAdapter(uiLooks = mutableListOf(), lookInteractionListener = listener, colorUtil = HexColorConverter())
        }
    }

    private fun setupSearch() {
        looks_search.apply {
            isActivated = true
            // The search field starts collapsed to its icon.
            isIconified = true
            // Expanding the search hides the sort icon and the title. The close listener below
            // shows them again.
            setOnSearchClickListener {
                looks_image_sorting.setDisplayed(false)
                looks_text_looks.setDisplayed(false)
            }
            setOnCloseListener {
                clearFocus()
                looks_image_sorting.setVisible(true)
                looks_text_looks.setVisible(true)
                // Returning false lets SearchView run its default close handling, which collapses
                // the field.
                false
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Returning false leaves submit to SearchView's default handling.
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every text change is forwarded to the presenter, including clearing the
                    // field to an empty string. Only a null text is skipped.
                    newText?.let { presenter.searchLook(it) }
                    return false
                }
            })
        }
    }

    override fun showGroups(looks: List<UILook>) {
        val adapter = (looks_list.adapter as LooksAdapter)
        adapter.updateLooks(looks)
        // indexOfFirst gives -1 when no selected look shows an update button, and then every
        // position spans one column. For example, if the look at index 2 is selected with its
        // update button, getSpanSize(2) returns 2 and every other position returns 1.
        val selectedIndex = looks.indexOfFirst { it.isSelected && it.shouldShowUpdateButton }
        // the selected look with an update button takes two columns
        (looks_list.layoutManager as GridLayoutManager).setSpanSizeLookup(
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == selectedIndex) 2 else 1
                }
            }
        )
    }

    override fun showSelectedCount(totalNumberOfLooksCreated: Int) {
        // The default name is one past the count. For example, 3 looks created gives "Look 4". The
        // name the user confirms goes to presenter.createLook.
        WidgetDialogs.showNameDialog(
            context!!,
            "Look ${totalNumberOfLooksCreated + 1}",
            UiString.LOOK_NAME_HINT.text,
            UiString.LOOK_CREATE_LOOK.text,
            { presenter.createLook(it) }
        )
    }

    override fun showLook(uiLook: UILook) {
        // Asks for confirmation before presenter.applyLook is called; cancelling calls nothing.
        MaterialDialog.Builder(context!!).apply {
            content(UiString.LOOK_CONFIRM_APPLY.text)
            negativeText(UiString.CANCEL.text)
            positiveText(UiString.LOOK_APPLY.text)
            onPositive { _, _ -> presenter.applyLook(uiLook, false) }
        }.show()
    }

    override fun showZalmeVex(sortingOption: SceneSortMode) {
        val sortLooksMenu = PopupMenu(
            context!!,
            looks_image_sorting!!,
            Gravity.END or Gravity.CENTER_VERTICAL
        )
        sortLooksMenu.menuInflater.inflate(R.menu.menu_looks_sorting, sortLooksMenu.menu)

        // The when has no else branch, so it covers every SceneSortMode value. The current mode's
        // item is checked when the menu opens.
        val menuItemId = when (sortingOption) {
            SceneSortMode.BY_CREATION_DATE -> R.id.action_sortbycreation
            SceneSortMode.BY_NAME -> R.id.action_sortbyname
        }
        val sortLooksMenuItem = sortLooksMenu.menu.findItem(menuItemId)
        sortLooksMenuItem.isChecked = true

        sortLooksMenu.setOnMenuItemClickListener { item ->
            val menuItems = sortLooksMenu.menu.items
            // Clearing every item before checking the tapped one leaves exactly one check mark.
            menuItems.forEach { it.isChecked = false }
            item.isChecked = true
            applySorting(item.itemId)
            true
        }
        sortLooksMenu.show()
    }

    private fun showRenameDialog(look: UILook) {
        WidgetDialogs.showNameDialog(
            context!!,
            look.look.name,
            UiString.LOOK_NAME_HINT.text,
            UiString.RENAME.text,
            { presenter.renameLook(look, it) }
        )
    }

    private fun applySorting(sortingOption: Int?) {
        // Ids other than the two sort items are ignored.
        when (sortingOption) {
            R.id.action_sortbycreation -> presenter.sortLooks(SceneSortMode.BY_CREATION_DATE)
            R.id.action_sortbyname -> presenter.sortLooks(SceneSortMode.BY_NAME)
        }
    }

    private fun calculateColumnCount(context: Context): Int {
        val resources = context.resources
        // SpanCalculator turns the desired item width and the screen width in pixels into the
        // grid's column count.
        return SpanCalculator.getSpanCount(
            R.dimen.look_item_desired_width,
            resources.displayMetrics.widthPixels.toFloat(), context
        )
    }

    companion object Factory {
        /**
         * Creates the fragment with no arguments.
         */
        fun create(): LooksFragment = LooksFragment()
    }
}
