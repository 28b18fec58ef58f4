/*
 * Drives the gel colour mode screen: it inflates its list and control layouts into the parent
 * ColorModeFragment containers, injects its presenter and ColorConverter, and wires every control
 * to a GelColorModePresenter call. User actions leave through presenter methods: search submit,
 * CCT toggle and button, colour matching switch, brand check boxes, the sort menu, and gel clicks
 * passed on from the adapter. The presenter updates the screen through the
 * ColorControllableListView overrides, such as showColorControllables, which flattens grouped gels
 * into adapter items. The gel grid takes its column count from the screen width. The presenter is
 * detached in onDestroyView.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.list.ColorControllableListView
import app.colorcontrol.list.GelColorModePresenter
import app.colorcontrol.list.SortOrder
import app.di.ColorInformationModule
import app.di.DaggerColorModeComponent
import app.fixture.util.ColorConverter
import app.inject.library.detail.ColorModeFragment
import app.res.ResourceIds
import app.ui.model.UIGel
import app.ui.model.UiGroup
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatCheckBox
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatSwitch
import com.syrivel.stellar.presentation.ui.common.widget.togglebuttonlayout.ToggleButtonLayout
import ui.menu.items
import javax.inject.Inject

class GelColorModeFragment : ColorModeFragment(), ColorControllableListView,
    GelColorModeAdapter.OnGelSelectedListener {
    /**
     * Overrides the presenter of the parent type and is set by the Dagger component in
     * onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject
    override lateinit var presenter: GelColorModePresenter

    @Inject
    lateinit var colorUtil: ColorConverter

    /**
     * Passes the brand name from entry and the new state to the presenter only when fromUser is
     * true; calls with false are ignored.
     */
    private class BrandCheckChangeListener(
        private val entry: Map.Entry<String, Boolean>,
        private val fragment: GelColorModeFragment,
        private val brands: Map<String, Boolean>
    ) : (CompoundButton, Boolean, Boolean) -> Unit {
        override fun invoke(button: CompoundButton, isChecked: Boolean, fromUser: Boolean) {
            if (fromUser) {
                fragment.presenter.setBrandEnabled(entry.key, isChecked)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Both partial layouts are attached before the init methods below, which look up their
        // views through requireView.
        layoutInflater.inflate(
            R.layout.partial_color_mode_gels_main,
            requireView().findViewById<FrameLayout>(ResourceIds.color_mode_main_container),
            true
        )

        layoutInflater.inflate(
            R.layout.partial_color_mode_gels_controls,
            requireView().findViewById<FrameLayout>(ResourceIds.color_mode_controls_container),
            true
        )

        // Injection must come before the init calls because initGelsList reads colorUtil at once;
        // the other handlers read presenter only when they fire.
        DaggerColorModeComponent.builder()
            .setComponent((Application.component))
            .setModule(ColorInformationModule(this))
            .build()
            .inject(this)

        initGelsList()
        initSearch()
        initToggleButtons()
        initColorSwitch()
        initSortButton()
        initScrollToSelectedButton()
    }

    override fun onGelSelected(gel: UIGel) {
        presenter.onGelSelected(gel)
    }



    override fun setColorMatchingChecked(checked: Boolean) {
        // Uses view? rather than requireView, so a call made when there is no view does nothing
        // instead of throwing IllegalStateException.
        view?.findViewById<CustomAppCompatSwitch?>(ResourceIds.colorcontrol_gels_switch_color)
            ?.setChecked(checked)
    }

    override fun showGroupNames(options: List<String>) {
        requireView().findViewById<ToggleButtonLayout>(ResourceIds.colorcontrol_gels_toggle_cct).options = options
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, view methods here that use requireView would throw if the presenter still
        // called them.
        presenter.detachView()
    }

    override fun setCctButtonText(text: String) {
        val cctButton = requireView().findViewById<Button>(ResourceIds.colorcontrol_gels_btn_cct)
        cctButton.text = text
    }

    override fun showSelectedCctOption(option: String) {
        requireView().findViewById<ToggleButtonLayout>(ResourceIds.colorcontrol_gels_toggle_cct)
            .setSelectedOption(option)
    }

    override fun showCctButton(show: Boolean) {
        val cctButton = requireView().findViewById<Button>(ResourceIds.colorcontrol_gels_btn_cct)

        cctButton.setDisplayed(show)
    }

    override fun showColorMatchingSwitch(show: Boolean) {
        // The switch and its text label are shown or hidden together.
        requireView().findViewById<CustomAppCompatSwitch>(ResourceIds.colorcontrol_gels_switch_color)
            .setDisplayed(show)
        requireView().findViewById<TextView>(ResourceIds.colorcontrol_gels_text_color).setDisplayed(show)
    }

    override fun setParameterVisibility(brands: Map<String, Boolean>) {
        // The container is cleared first, so repeated calls replace the check boxes instead of
        // appending; with a null context it stays empty.
        requireView().findViewById<LinearLayout>(ResourceIds.gel_brands_container).removeAllViews()
        context?.let {
            // Adds one check box per brand, in the map's iteration order, checked from the map
            // value; the listener is attached after isChecked is set.
            for (brand in brands.entries) {
                val checkBox = CustomAppCompatCheckBox(context!!)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // 8 dp converted to pixels for the display density.
                layoutParams.topMargin = DimensionUtils.dpToPx(context!!, 8)
                checkBox.layoutParams = layoutParams
                checkBox.text = brand.key
                checkBox.isChecked = brand.value
                checkBox.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                val listener = BrandCheckChangeListener(brand, this, brands)
                checkBox.setExtendedCheckedChangeListener(listener)
                requireView().findViewById<LinearLayout>(ResourceIds.gel_brands_container).addView(checkBox)
            }
        }
    }

    private fun initGelsList() {
        val gelList = requireView().findViewById<RecyclerView>(ResourceIds.gels_list)
        // Computed once here; the same count sets both the grid columns and the header span.
        val spanCount = calculateColumnCount(gelList.context)

        // This list becomes the adapter's own list, which updateGels later clears and refills.
        val gels = mutableListOf<GelColorModeAdapter.Item>()
        gelList.adapter = GelColorModeAdapter(gels, this, colorUtil)
        // Vertical grid with spanCount columns; the span lookup below lets header rows take all of
        // them.
        gelList.layoutManager = SupportsPredictiveItemAnimationFixGridLayoutManager(
            gelList.context,
            spanCount,
            RecyclerView.VERTICAL,
            false
        )
        (gelList.layoutManager as GridLayoutManager).spanSizeLookup =
            GelSpanSizeLookup(gelList, spanCount)
    }

    // Headers span the whole row, gels take a single column.
    private class GelSpanSizeLookup(
        private val recyclerView: RecyclerView,
        private val headerSpanSize: Int
    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * For example, with 3 columns a header returns 3 and fills a row, and the 5 gels after it
         * fill a row of 3 and a row of 2.
         */
        override fun getSpanSize(position: Int): Int {
            val viewType =
                (recyclerView.adapter as GelColorModeAdapter).getItemViewType(position)
            return if (viewType == GelColorModeAdapter.ItemType.GEL_HEADER.ordinal) {
                headerSpanSize
            } else {
                1
            }
        }
    }

    private fun calculateColumnCount(context: Context): Int {
        val typedValue = TypedValue()
        // resolveRefs is true, so a referenced resource is followed to its final value before it
        // is read as a float.
        resources.getValue(R.dimen.gel_available_width_in_percent, typedValue, true)
        val percentage = typedValue.float

        // For example, a float of 0.5 on a 1080-pixel-wide display gives an available size of 540
        // pixels.
        return SpanCalculator.getSpanCount(
            R.dimen.gel_desired_width,
            context = context,
            availableSize = percentage * context.resources.displayMetrics.widthPixels
        )
    }

    override fun showColorControllables(sections: List<UiGroup<UIGel>>) {
        val gels = mutableListOf<GelColorModeAdapter.Item>()

        // A section with a null name adds no header: sections A with g1 and g2, then an unnamed
        // one with g3, give [header A, g1, g2, g3].
        for (section in sections) {
            val header = section.name?.let { listOf(GelColorModeAdapter.Item(it)) } ?: emptyList()
            val items = section.items.map { GelColorModeAdapter.Item(it) }

            gels.addAll((header + items))
        }

        val updatedItems = gels.toList()

        val gelList =
            requireView().findViewById<RecyclerView>(ResourceIds.gels_list)
        val adapter = gelList.adapter as GelColorModeAdapter
        // The adapter diffs this list against its current rows and dispatches only the changes.
        adapter.updateGels(updatedItems)
    }


    private fun initSearch() {
        requireView().findViewById<SearchView>(ResourceIds.gels_search)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Only submitted queries reach the presenter and a null one is ignored;
                    // returning false leaves the SearchView's default submit handling in place.
                    query?.let { presenter.setSearchQuery(query) }
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Typing alone sends nothing to the presenter.
                    return false
                }
            })
    }

    private fun initToggleButtons() {
        requireView().findViewById<ToggleButtonLayout>(ResourceIds.colorcontrol_gels_toggle_cct)
            .onToggledListener = { ToggleButton, b ->
                if (b) {
                    presenter.onCctSelectionChanged(ToggleButton.title.toString())
                }
            }

        requireView().findViewById<Button>(ResourceIds.colorcontrol_gels_btn_cct).setOnClickListener {
            presenter.onCctRangeChanged()
        }
    }

    private fun initColorSwitch() {
        (view?.findViewById<CustomAppCompatSwitch?>(ResourceIds.colorcontrol_gels_switch_color))?.setCheckedChangedListener { isChecked ->
            run {
                presenter.onColorMatchingChanged(isChecked)
            }
        }
    }

    private fun initSortButton() {
        view?.findViewById<ImageView?>(ResourceIds.gels_btn_sort)?.setOnClickListener {
            presenter.onSortButtonClicked()
        }
    }


    /**
     * Each call builds and shows a new popup at the sort button with the current order checked;
     * the when maps every SortOrder to its menu item id, the reverse of applySortOption.
     */
    override fun setSortOrder(currentSortOption: SortOrder) {
        val sortKey = when (currentSortOption) {
            SortOrder.BY_BRAND -> R.id.gel_primary_brand
            SortOrder.BY_CATEGORY -> R.id.gel_primary_category
            SortOrder.BY_CHROMATICITY -> R.id.gel_primary_chromaticity
            SortOrder.BY_NUMBER -> R.id.gel_primary_gel_number
            SortOrder.BY_NAME -> R.id.gel_primary_name
        }
        val contextThemeWrapper = context!!
        val menu = PopupMenu(
            contextThemeWrapper,
            requireView().findViewById<ImageView>(ResourceIds.gels_btn_sort),
            Gravity.END or Gravity.CENTER_VERTICAL
        )
        val menuInflater: MenuInflater = menu.menuInflater
        menuInflater.inflate(R.menu.menu_gel_sorting, menu.menu)

        val item = menu.menu.findItem(sortKey)

        item.isChecked = true

        // Clears every check mark before checking the clicked item, so one item shows as checked;
        // only checkable items trigger a sort, and returning true marks the click as handled.
        menu.setOnMenuItemClickListener { it ->
            for (item in menu.menu.items) {
                item.isChecked = false
            }

            it.isChecked = true

            if (it.isCheckable) {
                applySortOption(it.itemId)
            }
            true
        }

        menu.show()
    }

    private fun applySortOption(itemId: Int) {
        // Any id not listed falls back to BY_BRAND.
        val sortBy = when (itemId) {
            R.id.gel_primary_brand -> SortOrder.BY_BRAND
            R.id.gel_primary_chromaticity -> SortOrder.BY_CHROMATICITY
            R.id.gel_primary_category -> SortOrder.BY_CATEGORY
            R.id.gel_primary_name -> SortOrder.BY_NAME
            R.id.gel_primary_gel_number -> SortOrder.BY_NUMBER
            else -> SortOrder.BY_BRAND
        }


        presenter.sortGels(sortBy)
    }

    private fun initScrollToSelectedButton() {
        // Scrolls so that the selected gel ends up at the start of the list.
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }


        requireView().findViewById<ImageView>(ResourceIds.gels_btn_scroll_to_selected).setOnClickListener {
            val recyclerView = requireView().findViewById<RecyclerView>(ResourceIds.gels_list)
            val adapter = recyclerView.adapter as GelColorModeAdapter

            // getSelectedIndex gives -1 when no gel is selected, and then no scroll is started.
            smoothScroller.targetPosition = adapter.getSelectedIndex()

            if (smoothScroller.targetPosition >= 0) {
                recyclerView.layoutManager!!.startSmoothScroll(smoothScroller)
            }
        }
    }

    override fun showCctToggle(show: Boolean) {
        // Shows or hides the whole CCT option row at once.
        requireView().findViewById<ToggleButtonLayout>(ResourceIds.colorcontrol_gels_toggle_cct).setDisplayed(show)
    }
}
