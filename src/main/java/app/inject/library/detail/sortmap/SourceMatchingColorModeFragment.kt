/*
 * Shows the source-matching color mode: a searchable, sortable list of fixtures grouped under
 * optional headers, with a button that scrolls to the selected fixture. onViewCreated inflates the
 * layout, injects the presenter and builds the RecyclerView with either a linear or a grid layout.
 * The presenter pushes sections through showSourceMatches and the active sort through
 * showSortingOption. Fixture taps, search submissions, sort button clicks and sort menu choices
 * all go back to the presenter, which is detached in onDestroyView.
 */
package app.inject.library.detail.sortmap

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.colorcontrol.colormode.sourcematching.presenter.SourceMatchListView
import app.colorcontrol.colormode.sourcematching.presenter.SourceMatchSortingOption
import app.colorcontrol.colormode.sourcematching.presenter.SourceMatchingColorModePresenter
import app.di.ColorControllableModule2
import app.di.DaggerScreenComponent
import app.inject.library.detail.ColorModeFragment
import app.inject.library.detail.sortmap.SourceMatchingAdapter.ItemType
import app.inject.library.detail.sortmap.SourceMatchingAdapter.SourceMatchItem
import app.res.ResourceIds
import ui.menu.items
import app.ui.model.UiGroup
import app.ui.model.UIFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel.SupportsPredictiveItemAnimationFixGridLayoutManager
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import javax.inject.Inject

class SourceMatchingColorModeFragment : ColorModeFragment(), SourceMatchListView,
        SourceMatchingAdapter.OnSourceMatchSelectedListener {

    /**
     * Filled by the Dagger injection in onViewCreated, before any listener that uses it is
     * installed.
     */
    @Inject
    override lateinit var presenter: SourceMatchingColorModePresenter

    /**
     * Returns the grid span count that SpanCalculator derives from the item-size dimension and the
     * screen width in pixels.
     */
    private fun computeItemWidth(context: Context) =
            context.resources.run {
                SpanCalculator.getSpanCount(R.dimen.source_matching_item_size,
                        displayMetrics.widthPixels.toFloat(), context)
            }


    /**
     * Taps from the adapter end here and reach the presenter as a toggle.
     */
    override fun onSourceMatchSelected(sourceMatch: UIFixture) = presenter.onSourceMatchToggled(sourceMatch)

    /**
     * Flattens the sections into one row list. Each section contributes a header row when its name
     * is non-null, then one row per fixture. For example, a section named X with two fixtures
     * followed by an unnamed section with one fixture gives [X, f1, f2, f3].
     */
    override fun showSourceMatches(sections: List<UiGroup<UIFixture>>) {
        val items = ArrayList<SourceMatchItem>()
        sections.forEach {
            val header = it.name?.let{listOf(SourceMatchItem(it))}?:ArrayList<SourceMatchItem>()
            val sourceMatches = it.items.map(::SourceMatchItem)
            items.addAll(header + sourceMatches)
        }
        (requireView().findViewById<RecyclerView>(ResourceIds.sourceMatchesList).adapter as SourceMatchingAdapter).updateSourceMatches(items.toList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutInflater.inflate(R.layout.partial_color_mode_source_matching_main, requireView().findViewById<FrameLayout>(ResourceIds.colorModeMainContainer), true)

        // Injection happens after inflation and before the list and button setup below, whose
        // listeners call presenter.
        DaggerScreenComponent.builder().component(Application.component)
            .screenModule(ColorControllableModule2(this))
            .build()
            .inject(this)
        requireView().findViewById<RecyclerView>(ResourceIds.sourceMatchesList).apply{
            // A span count of 1 or less gives a plain linear list, and a larger count gives a grid
            // with that many columns.
            val spanCount = this.context.run {computeItemWidth(this)}
            adapter = SourceMatchingAdapter(ArrayList(), this@SourceMatchingColorModeFragment)

            // Headers span the whole row in the grid
            layoutManager = this.context.run { if (computeItemWidth(this) <= 1) LinearLayoutManager(this@apply.context)
            else SupportsPredictiveItemAnimationFixGridLayoutManager(this@apply.context, spanCount) }
            (layoutManager as? GridLayoutManager)?.run {
                // Header rows span all spanCount columns, while fixture rows take one column each.
                // With 3 columns, for example, a header sits alone on its row above fixtures laid
                // out three per row.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return (this@apply.adapter as SourceMatchingAdapter).run {
                            if (getItemViewType(position) == ItemType.SOURCE_MATCH_HEADER.ordinal) spanCount else 1
                        }
                    }
                }
            }
        }

        setupSearchView()
        setupSortButton()
        setupScrollToSelectedButton()
    }

    private fun setupSortButton() {
        requireView().findViewById<ImageView>(ResourceIds.sourceMatchingSortButton).setOnClickListener { presenter.onSortButtonClicked() }
    }

    private fun setupSearchView() {
        requireView().findViewById<SearchView>(ResourceIds.sourceMatchingSearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Typing alone does nothing here, and returning false lets the SearchView handle the
            // event itself.
            override fun onQueryTextChange(newText: String?): Boolean = false

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Only submitted queries reach the presenter, and a null query is ignored.
                query?.let {  presenter.onSearchQueryChanged(it) }
                return false
            }
        })
    }

    private fun setupScrollToSelectedButton() {
        // SNAP_TO_START makes the target row settle at the top of the list instead of merely
        // becoming visible. The same scroller is reused and retargeted on each click.
        val scroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }

        requireView().findViewById<ImageView>(ResourceIds.sourceMatchingScrollButton).setOnClickListener {
            requireView().findViewById<RecyclerView>(ResourceIds.sourceMatchesList).apply {
                // findSelectedIndex returns -1 when nothing is selected, and in that case no
                // scroll starts.
                scroller.targetPosition = (findViewById<RecyclerView>(ResourceIds.sourceMatchesList).adapter as SourceMatchingAdapter).findSelectedIndex()
                if (scroller.targetPosition >= 0) layoutManager!!.startSmoothScroll(scroller) } }
    }



    override fun showSortingOption(currentSortOption: SourceMatchSortingOption) {
        // Throws if the fragment is not attached to a context.
        val context = context!!

        val popup = PopupMenu(context, requireView().findViewById<ImageView>(ResourceIds.sourceMatchingSortButton), Gravity.END or Gravity.CENTER_VERTICAL)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.menu_source_matching_sorting, popup.menu)

        // Checks the menu entry for the current option in advance, so the popup shows which sort
        // is active.
        val optionToSelect = popup.menu.findItem(
                when (currentSortOption) {
                    SourceMatchSortingOption.BY_NAME -> R.id.action_sortbyname
                    SourceMatchSortingOption.BY_CATEGORY -> R.id.action_sortbycategory
                }
        )
        optionToSelect.isChecked = true

        popup.apply {
            // Unchecks every entry before checking the chosen one, so exactly one entry ends up
            // checked, then forwards the menu id. Returning true marks the click as handled.
            setOnMenuItemClickListener { menuItem ->
                menu.items
                        .forEach { itemRef ->
                            itemRef.isChecked = false
                        }

                menuItem.isChecked = true

                this@SourceMatchingColorModeFragment.onSortMenuItemSelected(menuItem.itemId)

                true
            }
            show()
        }
    }


    /**
     * Maps the two sort menu ids to sorting options, and any other id or null is ignored.
     */
    private fun onSortMenuItemSelected(sortingOption: Int?) =
            when (sortingOption) {
                R.id.action_sortbyname -> presenter.onSortingOptionSelected(app.colorcontrol.colormode.sourcematching.presenter.SourceMatchSortingOption.BY_NAME)
                R.id.action_sortbycategory -> presenter.onSortingOptionSelected(app.colorcontrol.colormode.sourcematching.presenter.SourceMatchSortingOption.BY_CATEGORY)
                else -> {}
            }

}
