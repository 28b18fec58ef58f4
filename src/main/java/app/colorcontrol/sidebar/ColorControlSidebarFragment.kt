/*
 * Shows a sidebar list of color-controllable items, wires its buttons, switches, search field and
 * sort menu to an injected presenter, and carries out the presenter's view callbacks. Dagger
 * injection runs in onViewCreated before setupListeners, so presenter and swatchHelper are set
 * before any listener or adapter uses them, and presenter.detach runs in onDestroyView. Two child
 * fragments are swapped in on demand: a MasterIntensityFragment in the overlay container, held in
 * overlayFragment, and a PlotFragment in colorcontrol_container, held in plotFragment. In each
 * field, null means that child is not shown. Most methods reach views through view!!, so they may
 * only run while the fragment's view exists.
 */
package app.colorcontrol.sidebar

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatSwitch
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import app.di.DaggerLiveSyncComponent
import app.di.LiveSyncModule
import app.colorcontrol.sidebar2.ColorControlSidebarPresenter
import app.colorcontrol.sidebar2.CyreTiaView
import app.inject.slideshow.PlotFragment
import app.inject.viewer.MasterIntensityFragment
import app.fixture.settings.CyreTiaDialog
import app.language.UiString
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import ui.menu.items
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Acts as the presenter's CyreTiaView and as the adapter's callback target, so row taps come back
 * here and are forwarded to the presenter.
 */
class ColorControlSidebarFragment : BaseFragment(),
    CyreTiaView,
    ColorControllableAdapter.ColorControlSidebarCallbacks {

    companion object {
        fun newInstance() = ColorControlSidebarFragment()
    }

    /**
     * Assigned by the Dagger inject call in onViewCreated; as a lateinit, it throws
     * UninitializedPropertyAccessException if read before then.
     */
    @Inject
    lateinit var presenter: ColorControlSidebarPresenter

    @Inject lateinit var swatchHelper: ColorSwatchBinder

    /**
     * Non-null exactly while an overlay child is added; handleBackPress, closeColorOverlay and
     * isSaveEnabled all branch on it.
     */
    private var overlayFragment: MasterIntensityFragment? = null
    private var plotFragment : PlotFragment? = null
    /**
     * Starts false, so applySearchVisibility keeps the plot switch and label hidden until
     * setFirmwareWarningVisible(true) is called.
     */
    private var plotAvailable : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not retained across configuration changes, so the fragment is rebuilt and injected again
        // through onViewCreated.
        retainInstance = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        val view = inflater.inflate(R.layout.fragment_colorcontrol_sidebar, container, false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // View Setup
        val uiColorControllableRecycler =
            view.findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list)
        uiColorControllableRecycler.layoutManager =
            LinearLayoutManager(context)

        // MVP Setup
        DaggerLiveSyncComponent.builder()
            .appComponent(Application.component)
            .liveSyncModule(LiveSyncModule(this))
            .build().inject(this)

        // Overlay

        view.findViewById<FrameLayout>(R.id.colorcontrol_sidebar_overlay_container).setOnClickListener {
            // A tap on the overlay container closes the overlay; when overlayFragment is null,
            // closeColorOverlay does nothing.
            closeColorOverlay()
        }
        setupListeners()
    }

    /**
     * Returns true when it consumed the back press. An open overlay is closed first; only if none
     * is open is an expanded search collapsed. False lets the caller handle the press.
     */
    fun handleBackPress() : Boolean {
        //overlayFragment to close
        if (overlayFragment != null) {
            closeColorOverlay()
            return true
        //search bar to close
        } else {
            val searchView = view!!.findViewById<SearchView>(R.id.colorcontrol_sidebar_search)
            if (!searchView.isIconified) {
                // Passing false for submit clears the text without calling
                // searchColorControllable; the header controls are then restored explicitly.
                searchView.setQuery(null, false)
                searchView.isIconified = true
                applySearchVisibility(false)
                return true
            }
        }
        return false
    }

    /**
     * Each call shows a fresh MasterIntensityFragment, so any earlier overlay state is dropped.
     */
    private fun openColorOverlay() {

        //show back arrow
        view!!.findViewById<ImageView>(R.id.colorcontrol_image_close).setVisible(true)

        // overlay fragment container
        val overlayContainer = view!!.findViewById<FrameLayout>(R.id.colorcontrol_sidebar_overlay_container)
        overlayContainer.setVisible(true)

        // get rid of prior fragment shown in the container.
        if (overlayFragment != null) {
            // Removes the previous instance through its own reference before the replace
            // transaction adds the new one.
            childFragmentManager.beginTransaction().remove(overlayFragment!!).commit()
        }
        // add in the new fragment into the container
        childFragmentManager.beginTransaction().apply {
            overlayFragment = MasterIntensityFragment.create()
            replace(R.id.colorcontrol_sidebar_overlay_container, overlayFragment!!)
            commit()
        }
    }

    private fun closeColorOverlay() {
        if (overlayFragment != null) {
            //hide back arrow
            view!!.findViewById<ImageView>(R.id.colorcontrol_image_close).setDisplayed(false)

            // remove overlay fragment
             childFragmentManager.beginTransaction().apply {
                remove(overlayFragment!!)
                commit()
            }
            //hide overlay
            view!!.findViewById<FrameLayout>(R.id.colorcontrol_sidebar_overlay_container).setDisplayed(false)
            // Clearing the reference makes repeated close calls no-ops and makes isSaveEnabled
            // return false.
            overlayFragment = null
        }
    }

    /**
     * Hides the header controls while search is expanded and shows them again afterwards. The plot
     * controls also need plotAvailable: with plotAvailable false and show false, the sorting icon
     * shows but the plot switch stays hidden.
     */
    private fun applySearchVisibility(show: Boolean) {
        view!!.findViewById<ImageView>(R.id.colorcontrol_sidebar_image_sorting).setDisplayed(!show)
        view!!.findViewById<TextView>(R.id.colorcontrol_sidebar_text_plot).setDisplayed(plotAvailable && !show)
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_plot).setDisplayed(plotAvailable && !show)
        view!!.findViewById<TextView>(R.id.colorcontrol_sidebar_text_multi_select).setDisplayed(!show)
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_multi_select).setDisplayed(!show)
    }

    private fun setupListeners() {
        // Has to come first: showModels and showFixtureModel cast recycler.adapter to
        // ColorControllableAdapter, and this is where that adapter is set.
        setupColorList()
        setupSecondaryButton()
        setupTertiaryButton()
        setupSearchView()
        setupCloseButton()
        setupSortButton()
        setupMultiSelectSwitch()
        setupBlackoutButton()
        setupPlotSwitch()
    }

    private fun setupBlackoutButton() {
        view!!.findViewById<VectorCompatTextView>(R.id.colorcontrol_sidebar_blackout).setOnClickListener {
            presenter.onBlackoutSwitched()
        }
    }

    private fun setupCloseButton() {
        view!!.findViewById<ImageView>(R.id.colorcontrol_image_close).setOnClickListener {
            closeColorOverlay()
        }
    }

    private fun setupColorList() {
        val uiColorControllableRecycler =
            view!!.findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list)
        // Starts with an empty list that showModels fills later; swatchHelper comes from
        // injection.
        uiColorControllableRecycler.adapter =
            ColorControllableAdapter(
                mutableListOf(),
                this,
                swatchHelper
            )
    }

    private fun setupSortButton() {
        view!!.findViewById<ImageView>(R.id.colorcontrol_sidebar_image_sorting).setOnClickListener {
            presenter.onSortButtonClicked()
        }
    }

    private fun setupPlotSwitch() {
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_plot).setExtendedCheckedListener { _, isChecked, fromUser ->
            if (fromUser) {
                // The fromUser check means the programmatic setChecked calls in showMiniPlot and
                // refreshDisplay are not sent back to the presenter.
                presenter.setMiniPlotVisible(isChecked)
            }
        }
    }

    private fun setupMultiSelectSwitch() {
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_multi_select).setExtendedCheckedListener { _, isChecked, fromUser ->
            if (fromUser) {
                // Same fromUser filter, so setMultiSelectFlag can sync the switch without calling
                // setMultiSelectEnabled again.
                presenter.setMultiSelectEnabled(isChecked)
            }
        }
    }

    private fun setupSearchView() {
        val searchView = view!!.findViewById<SearchView>(R.id.colorcontrol_sidebar_search)
        searchView.setOnSearchClickListener {
            applySearchVisibility(true)
        }
        searchView.setOnCloseListener {
            applySearchVisibility(false)
            // Returning false lets SearchView carry out its default collapse after the controls
            // are restored.
            false
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) : Boolean {
                // Only a submitted, non-null query reaches the presenter; typing alone triggers no
                // search because onQueryTextChange does nothing.
                query?.let {
                    presenter.searchColorControllable(it)
                }
                return false
            }
            override fun onQueryTextChange(newText: String?) : Boolean {
                return false
            }
        })
    }

    private fun setupSecondaryButton() {
        view!!.findViewById<VectorCompatTextView>(R.id.colorcontrol_sidebar_looks).setOnClickListener {
            presenter.onLooksClicked()
        }
    }

    private fun setupTertiaryButton() {
        view!!.findViewById<VectorCompatTextView>(R.id.colorcontrol_sidebar_master_intensity).setOnClickListener {
            // This button's label is set by setBrightness, but a click calls onToggleSidebar.
            presenter.onToggleSidebar()
        }
    }

    override fun showWarnings(fixtureIds: List<String>) {
        // Shown through childFragmentManager under the tag "fixture_settings", with the given
        // fixture ids.
        CyreTiaDialog.newInstance(fixtureIds).show(childFragmentManager, "fixture_settings")
    }

    override fun showModels(colorControllables: List<UiColorControllable>) {
        // Replaces the whole adapter list, unlike showFixtureModel, which updates a single item.
        val recycler = view!!.findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list)
        (recycler.adapter as ColorControllableAdapter).updateColorControllables(colorControllables)
    }

    override fun showFixtureModel(uiColorControllable: UiColorControllable) {
        //We can perform this first bit for every fixture change
        val recycler = view!!.findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list)
        (recycler.adapter as ColorControllableAdapter).updateColorControllable(uiColorControllable)

        //This second bit needs to be for any fixture, but only if we currently have a plot available
        plotFragment?.apply {
            // plotFragment is non-null only between showMiniPlot and refreshDisplay.
            this.updateSwatch(uiColorControllable.colorControllable.id, uiColorControllable.swatch)
        }
    }

    override fun setBrightness(masterIntensityValue: Double) {
        // Treats the value as a fraction: 0.456 gives 45.6, which rounds to 46 for the label
        // argument.
        view!!.findViewById<VectorCompatTextView>(R.id.colorcontrol_sidebar_master_intensity).text = UiString.COLORCONTROL_MASTER_INTENSITY_TEXT.formatArg((masterIntensityValue*100).roundToInt())
    }

    override fun setMultiSelectFlag(active: Boolean) {
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_multi_select).setChecked(active)
    }

    override fun refreshDisplay()
    {
        // Brings the list back after showMiniPlot hid it.
        view!!.findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list).setVisible(true)
        // As in showMiniPlot, this resets the switch for display only. After this, plotFragment is
        // null, so showFixtureModel stops pushing swatches to it.
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_plot).setChecked(false)
        plotFragment?.let {
            // Removing the plot and clearing the field lets a later showMiniPlot add a new one,
            // since showMiniPlot returns early while the field is non-null.
            childFragmentManager.beginTransaction().remove(it).commit()
            plotFragment = null
        }
    }

    override fun clearErrors() {
        // Opens the master-intensity overlay.
        openColorOverlay()
    }

    override fun setLoadingVisible(active: Boolean) {
        // The active flag sets the blackout button's tint through updateBlackoutColor.
        updateBlackoutColor(active)
    }

    private fun updateBlackoutColor(isChecked: Boolean) {
        val vectorCompatTextView = view!!.findViewById<VectorCompatTextView>(R.id.colorcontrol_sidebar_blackout)
        // The same color resource is used for both the text and the icon tint.
        val colorRes = if (isChecked) R.color.icon_active else R.color.icon_inactive
        vectorCompatTextView.setTextColor(ContextCompat.getColor(context!!, colorRes))

        // the first compound drawable gets the same tint as the text
        val drawables = vectorCompatTextView.compoundDrawables
        // Takes the first non-null entry of the compound drawables array (start, top, end, bottom
        // order) and throws NoSuchElementException if the button has no drawable.
        val onDrawable = drawables.find { it != null } ?: throw NoSuchElementException("Array contains no element matching the predicate.")

        DrawableCompat.setTint(onDrawable, ContextCompat.getColor(context!!, colorRes))
    }

    override fun setFirmwareWarningVisible(available: Boolean) {
        // Stored so that applySearchVisibility respects it when search is closed later.
        plotAvailable = available
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_plot).setDisplayed(plotAvailable)
        view!!.findViewById<TextView>(R.id.colorcontrol_sidebar_text_plot).setDisplayed(plotAvailable)
    }

    override fun hideLoading() {
       // Closes the overlay, with no effect if none is open.
       closeColorOverlay()
    }

    /**
     * Does nothing if a plot is already shown. Otherwise it hides the list, checks the switch
     * without reaching the presenter, and puts a PlotFragment into the plot container.
     */
    override fun showMiniPlot() {
        // plot already shown
        if (plotFragment !=null)
            return

        view!!.findViewById<RecyclerView>(R.id.colorcontrol_sidebar_list).setDisplayed(false)
        view!!.findViewById<CustomAppCompatSwitch>(R.id.colorcontrol_sidebar_switch_plot).setChecked(true)
        childFragmentManager.beginTransaction().apply {
            plotFragment = PlotFragment.create(true)
            // colorcontrol_container is a different container from the overlay one, so the plot
            // and the overlay can be shown at the same time.
            replace(R.id.colorcontrol_container, plotFragment!!)
            commit()
        }
    }

    override fun onColorControllableSelected(colorControllable: UiColorControllable) {
        presenter.onColorControllableSelected(colorControllable.colorControllable.id)
    }

    override fun isSaveEnabled(): Boolean {
        // True only while the overlay child is present.
        return overlayFragment != null
    }

    override fun onColorControllableMoreClicked(colorControllable: UiColorControllable) {
        presenter.onColorControllableMoreClicked(colorControllable)
    }

    override fun showSortingOptions(sortingOption : FixtureSortMode) {
        // The popup is anchored to the sorting icon and opens toward its end, centered vertically.
        val popup = PopupMenu(context!!, view!!.findViewById(R.id.colorcontrol_sidebar_image_sorting), Gravity.END or Gravity.CENTER_VERTICAL)
        popup.menuInflater.inflate(R.menu.menu_color_controllable_sorting, popup.menu)
        // This when is an expression that covers both sort modes, so adding a FixtureSortMode
        // value will not compile until a menu item is mapped here.
        val selectedId = when (sortingOption) {
            FixtureSortMode.BY_MODEL_NAME -> R.id.action_sortbymodelname
            FixtureSortMode.BY_NAME -> R.id.action_sortbyname
        }
        // Marks the presenter's current mode as checked when the menu opens.
        popup.menu.findItem(selectedId).isChecked = true

        popup.setOnMenuItemClickListener { menuItem ->
            popup.menu.items.forEach { it.isChecked = false }
            menuItem.isChecked = true
            applySortingOption(menuItem.itemId)
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    private fun applySortingOption(sortingOption: Int?) {
        // An id that matches neither item, or null, falls through without calling the presenter.
        when (sortingOption) {
            R.id.action_sortbymodelname -> {
                presenter.sortColorControllables(
                    FixtureSortMode.BY_MODEL_NAME
                )
            }
            R.id.action_sortbyname -> {
                presenter.sortColorControllables(
                    FixtureSortMode.BY_NAME
                )
            }
        }
    }
}
