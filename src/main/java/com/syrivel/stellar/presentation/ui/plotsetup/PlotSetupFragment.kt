/*
 * Drives the plot setup screen, where fixture markers are placed on a plot image taken from a
 * photo, a camera shot or a PDF. The presenter pushes scene data, color controllables and plot
 * paths in through the ToolView methods. The fragment loads the image, builds a PlotFixtureView
 * for each positioned fixture in fixtureViews, and reports drops, moves, removals, scale and
 * overlay changes back to the presenter. Dragging a list item creates activeFixtureView, which the
 * root layout's touch listener moves and then keeps or discards on release. overlayEnabled turns
 * on a remove mode that adds delete buttons under each marker.
 */
package com.syrivel.stellar.presentation.ui.plotsetup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerPlotSetupComponent
import app.di.PlotModule
import app.fixture.model.Scene
import app.fixture.util.logThrowable
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture
import app.plot.setup.presenter.PlotSetupPresenter
import app.plot.setup.presenter.ToolView
import app.language.UiString
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import com.syrivel.stellar.presentation.ui.common.helpers.FileUriResolver
import com.syrivel.stellar.presentation.ui.common.helpers.PdfPageRenderer
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatSwitch
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.presentation.ui.common.widget.dialogs.WidgetDialogs
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.ImageSource
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.DefaultOnImageEventListener
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnStateChangedListener
import ui.menu.items
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.math.roundToInt

class PlotSetupFragment : BaseFragment(), ToolView, ColorControlAdapter.ColorControlListener {

    /**
     * Injected at the end of onViewCreated, so reading it earlier throws; setup code only uses it
     * inside listeners that run later.
     */
    @Inject
    internal lateinit var presenter: PlotSetupPresenter

    @Inject
    internal lateinit var swatchHelper: ColorSwatchBinder

    /**
     * Created on the first showPresetGroups call and reused after that. It is null until then,
     * which is why readers use ?. and fall back to index 0.
     */
    private var plotAdapter: ColorControlAdapter? = null
    /**
     * Set together with activeFixtureView while a list item is dragged onto the plot, and cleared
     * with it by clearSelectionState on release. While both are set, onItemDragged will not start
     * another drag.
     */
    private var selectedFixture: UiFixture? = null
    /**
     * Internal because FixtureLayoutListener reads it back to place the new marker after layout.
     * The view joins fixtureViews only if it is released inside its own bounds.
     */
    internal var activeFixtureView: PlotFixtureView? = null
    /**
     * Kept so onRequestPermissionsResult can retry loading the same plot once storage access is
     * granted.
     */
    private var plotResourceUrl: String? = null
    /**
     * True while remove mode is on. Delete buttons sit under the markers, new drags are ignored,
     * and setSelectionStyle colors the controls red.
     */
    private var overlayEnabled: Boolean = false
    private var deleteIcon: Drawable? = null
    /**
     * Assigned in onCreate and set to snap the target row to the top of the list.
     */
    private lateinit var smoothScroller: LinearSmoothScroller
    /**
     * Marker icon scale, derived as 0.5 + progress / 50 from the seek bar or taken from the scene.
     * New markers are bound with it, and every marker is rescaled when it changes.
     */
    private var plotScale = 1.0
    private val fileBytesReader = PdfPageRenderer()
    private val imageIntents = FileIntentLauncher()
    /**
     * Placed markers keyed by fixture id. A fixture is here only once it has a view on the plot,
     * so containsKey blocks a second drag of the same fixture.
     */
    internal val fixtureViews = HashMap<String, PlotFixtureView>()
    /**
     * Delete buttons added in remove mode, tracked so removeDeleteButtons can take them off the
     * root layout when the mode ends or the plot resets.
     */
    private val deleteButtons = ArrayList<ImageView>()

    /* ------------------------------------------------------------------ */
    /*  Fragment Lifecycle                                                */
    /* ------------------------------------------------------------------ */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = LinearSmoothScroller.SNAP_TO_START
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the storage request is handled here. On a grant, the stored plot path is loaded
        // again, because loadPlotResource gave up earlier while permission was missing.
        if (requestCode == STORAGE_REQUEST_CODE) {
            // An empty result array means the request was interrupted, and it is treated like a
            // refusal.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPlotResource(plotResourceUrl)
            } else {
                Toast
                    .makeText(
                        activity,
                        "Please give your permission.",
                        Toast.LENGTH_LONG
                    ).show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Loaded once and shared by every delete button; each button also reads its intrinsic
        // width to center itself under a marker.
        deleteIcon = ContextCompat.getDrawable(context!!, R.drawable.plot_delete)
        return inflater.inflate(R.layout.fragment_plot_setup, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tied to the view lifecycle, because the ToolView methods call requireView, which throws
        // once the view is gone.
        presenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_common, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired before injection; they only read presenter when they fire, and by
        // then it is set.
        setupViews()
        // Asks for storage access up front. If access is refused, loadPlotResource keeps Upload
        // greyed out and a toast asks for permission.
        requestStoragePermission()

        // Builds the screen's component with this fragment passed to PlotModule, then fills the
        // @Inject fields.
        val component = DaggerPlotSetupComponent.builder()
            .appComponent(Application.component)
            .moduleComponent(PlotModule(this))
            .build()

        component.inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A camera shot is written directly to the path given to captureImage, so no intent data
        // is needed; the path is fetched from the presenter again.
        if (requestCode == PIC_REQUEST && resultCode == Activity.RESULT_OK) {
            loadPlotFromPicker()
        } else if (requestCode == PICKFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            // The image picker's result needs its returned URI, so a missing intent is ignored.
            // The picked file is copied to the plot path before loading.
            importPlotFromIntent(intent)
        } else if (requestCode == PHOTOFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            // This code is used by pickPdf. The chosen document is rendered to PNG bytes, which
            // are handed to the presenter.
            handlePhotoResult(intent)
        }
    }

    /* ------------------------------------------------------------------ */
    /*  ToolView Implementation                                           */
    /* ------------------------------------------------------------------ */

    override fun showSceneDetails(scene: Scene, plotResourceUrl: String?) {
        // Stored for the retry in onRequestPermissionsResult.
        this.plotResourceUrl = plotResourceUrl
        loadPlotResource(plotResourceUrl)
        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)
            .setWhiteOverlayVisible(scene.plotWhiteOverlayVisible)
        requireView().findViewById<CustomAppCompatSwitch>(R.id.plot_switch_overlay)
            .setChecked(scene.plotWhiteOverlayVisible)
        // Markers bound after this use the scene's scale.
        plotScale = scene.iconScale.toDouble()
        // Inverse of the seek bar mapping, progress = (scale - 0.5) / 2 * 100. For example, scale
        // 1.5 gives 50, and 50 maps back to 1.5. The seek bar listener returns early on changes
        // not made by the user, so this does not echo back to the presenter.
        requireView().findViewById<AppCompatSeekBar>(R.id.plot_progress_icon_scale).progress =
            (((scene.iconScale - 0.5f) / 2f).toDouble() * 100.0).roundToInt()
        setToolbarTitle(scene.name)
    }

    override fun showPresetGroups(
        colorControllables: List<UiColorControllable>,
        groupFixtures: HashMap<UiColorGroup, List<UiFixture>>
    ) {
        // The list is refreshed before the markers are rebuilt from the same data. Group members
        // arrive in groupFixtures, keyed by their group.
        updateColorControllables(colorControllables, groupFixtures)
        populateFixtureViews(colorControllables, groupFixtures)
    }

    /**
     * Only redraws the existing list and leaves markers untouched; it does nothing before the
     * adapter exists.
     */
    override fun showPreset(uiColorControllable: UiColorControllable) {
        plotAdapter?.refresh()
    }

    override fun showItem(sortingOption: FixtureSortMode) {
        // Anchors the sort menu to the sort icon, with the current mode pre-checked.
        val popup = PopupMenu(
            context!!,
            requireView().findViewById<ImageView>(R.id.plot_sidebar_image_sorting)!!,
            Gravity.END or Gravity.CENTER_VERTICAL
        )
        popup.menuInflater.inflate(R.menu.menu_color_controllable_sorting, popup.menu)

        // The when is exhaustive over both sort modes, so adding a FixtureSortMode will not
        // compile until it is mapped here.
        val selectedItem = when (sortingOption) {
            FixtureSortMode.BY_NAME -> R.id.action_sortbyname
            FixtureSortMode.BY_MODEL_NAME -> R.id.action_sortbymodelname
        }

        popup.menu.findItem(selectedItem).isChecked = true
        popup.setOnMenuItemClickListener(
            object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Clears every check first so only the tapped mode stays checked; returning
                    // true consumes the click.
                    popup.menu.items.forEach { it.isChecked = false }
                    item.isChecked = true
                    handleSortingOption(item.itemId)
                    return true
                }
            })

        popup.show()
    }

    override fun showPlotResourceUrl(path: String) {
        // Takes the same route as a user pick: the plot loads, hidden markers show again and the
        // path is stored in the presenter.
        onPlotPathSelected(path)
    }

    /* ------------------------------------------------------------------ */
    /*  UI Setup                                                          */
    /* ------------------------------------------------------------------ */

    private fun setupViews() {
        setupOverlaySwitch()
        setupFixtureTouchListener()
        setupUploadButtons()
        setupScaleSeekBar()
        setupSortButton()
        setupSearchView()

        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)
            .setOrientation(-1)
        requireView().findViewById<ImageView>(R.id.plot_sidebar_image_jump_to_selected)
            .setOnClickListener { scrollToSelectedPosition() }
        requireView().findViewById<RecyclerView>(R.id.plot_list_colorcontrollables).layoutManager =
            LinearLayoutManager(context)
        // Leaving through Done first ends remove mode, so its delete buttons are removed before
        // the presenter is told.
        requireView().findViewById<Button>(R.id.plot_upload_btn_done).setOnClickListener {
            if (overlayEnabled) {
                overlayEnabled = false
                setSelectionStyle(overlayEnabled)
            }
            presenter.onUploadDone()
        }
    }

    private fun setupOverlaySwitch() {
        // Changes whose byUser flag is false are ignored. A user toggle updates both the image and
        // the presenter.
        requireView().findViewById<CustomAppCompatSwitch>(R.id.plot_switch_overlay)
            .setExtendedCheckedListener { _, isChecked, byUser ->
                if (byUser) {
                    requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)
                        .setWhiteOverlayVisible(isChecked)
                    presenter.setWhiteOverlayVisible(isChecked)
                }
            }
    }

    /**
     * The root layout's all-touch listener finishes a drag that onItemDragged started. Moves
     * reposition activeFixtureView, and the release decides whether the marker stays.
     */
    private fun setupFixtureTouchListener() {
        (view as SpecialClickingConstraintLayout).setAllTouchListener(
            object : SpecialClickingConstraintLayout.AllTouchListener {
                override fun onTouch(motionEvent: MotionEvent) {
                    // On release with a drag in progress: if activeFixtureView reports the touch
                    // inside itself, it is kept, registered under the fixture id, and removal is
                    // enabled. Otherwise the fixture's stored position is cleared and the view is
                    // removed. Either way, the drag state is reset.
                    if (motionEvent?.action == MotionEvent.ACTION_UP && activeFixtureView != null && selectedFixture != null) {
                        if (activeFixtureView!!.isTouchInside(motionEvent)) {
                            setRemoveButtonEnabled(true)
                            fixtureViews[selectedFixture!!.fixture.id] = activeFixtureView!!
                        } else {
                            presenter.setFixturePositionOnPlot(selectedFixture!!, null, null)
                            (view as ViewGroup).removeView(activeFixtureView)
                        }
                        clearSelectionState()
                    }

                    // Every move during an active drag is forwarded to the new marker.
                    if (activeFixtureView != null && motionEvent?.action == MotionEvent.ACTION_MOVE) {
                        activeFixtureView!!.handleTouch(motionEvent, true)
                    }
                }
            })
    }

    private fun setupUploadButtons() {
        requireView().findViewById<Button>(R.id.plot_upload_btn_upload_photo)
            ?.setOnClickListener {
                // Each source uses its own request code so onActivityResult can route the result.
                imageIntents.pickImage(this, PICKFILE_REQUEST_CODE)
            }
        requireView().findViewById<Button>(R.id.plot_upload_btn_take_photo)?.setOnClickListener {
            // The camera needs a destination first, so the presenter supplies the plot path and
            // the photo is written there.
            presenter.getPlotResourceUrl { target ->
                imageIntents.captureImage(this, File(target), PIC_REQUEST)
            }
        }
        requireView().findViewById<Button>(R.id.plot_upload_btn_upload_pdf)?.setOnClickListener {
            imageIntents.pickPdf(this, PHOTOFILE_REQUEST_CODE)
        }
        requireView().findViewById<Button>(R.id.plot_text_reset_all).setOnClickListener {
            resetPlot()
        }
        requireView().findViewById<AppCompatImageView>(R.id.plot_image_cancel).setOnClickListener {
            overlayEnabled = false
            setSelectionStyle(overlayEnabled)
        }
        requireView().findViewById<VectorCompatTextView>(R.id.plot_btn_remove).setOnClickListener {
            // Toggles remove mode. setSelectionStyle reads this field for its colors, so the field
            // must be flipped before the call.
            overlayEnabled = !overlayEnabled
            setSelectionStyle(overlayEnabled)
        }
        requireView().findViewById<VectorCompatTextView>(R.id.plot_btn_upload).setOnClickListener {
            WidgetDialogs.showUploadPlotDialog(
                context!!,
                object : WidgetDialogs.PlotUploadSelectionListener {
                    // Starts a new upload: the image, the Done button and the markers are hidden,
                    // and the stored plot path is cleared. Keeping fixtures leaves the markers in
                    // fixtureViews, so onPlotPathSelected shows them again on the next plot.
                    // Otherwise they and their stored positions are wiped.
                    override fun onKeepFixturesChosen(isKeepChosen: Boolean) {
                        setUploadButtonEnabled(false)
                        setUploadControlsVisible(true)
                        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)
                            .setDisplayed(false)
                        requireView().findViewById<Button>(R.id.plot_upload_btn_done).setDisplayed(false)
                        presenter.setPlotRes(null)
                        hideFixtureViews()
                        if (!isKeepChosen) {
                            resetPlot()
                            presenter.resetAllFixturePositions()
                        }
                    }
                })
        }
    }

    private fun setupScaleSeekBar() {
        requireView().findViewById<AppCompatSeekBar>(R.id.plot_progress_icon_scale)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Programmatic updates, such as from showSceneDetails, return here so the
                    // scale is not saved back.
                    if (!fromUser) return

                    // Progress 0 gives 0.5, 50 gives 1.5 and 100 gives 2.5.
                    plotScale = 0.5 + progress / 50.0
                    fixtureViews.forEach { (_, v) -> v.setScale(plotScale.toFloat()) }
                    presenter.setIconScale(plotScale.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
    }

    private fun setupSortButton() {
        requireView().findViewById<ImageView>(R.id.plot_sidebar_image_sorting)
            .setOnClickListener {
                presenter.onSortButtonClicked()
            }
    }

    private fun setupSearchView() {
        // While the search field is open, the jump and sort icons are hidden. Returning false from
        // the close listener lets the SearchView collapse as usual.
        requireView().findViewById<SearchView>(R.id.plotsetup_search).apply {
            setOnSearchClickListener { setSortControlsVisible(true) }
            setOnCloseListener { setSortControlsVisible(false); false }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(s: String?): Boolean {
                    // Every keystroke filters through the presenter, and a null query is skipped.
                    // Returning false leaves the default handling in place.
                    s?.let { presenter.onSearchTextChanged(it) }
                    return false
                }

                override fun onQueryTextSubmit(s: String?) = false
            })
        }
    }

    /**
     * Requires the host to be an AppCompatActivity, or the cast throws. The fragment's toolbar
     * becomes the action bar with an up arrow, and the scene name goes into the layout's own title
     * view instead of the built-in title.
     */
    private fun setToolbarTitle(sceneName: String) {
        (activity as AppCompatActivity).apply {
            setSupportActionBar(requireView().findViewById<Toolbar>(R.id.plot_setup_toolbar))
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
            requireView().findViewById<TextView>(R.id.common_toolbar_title)
                .text = sceneName
        }
    }

    /* ------------------------------------------------------------------ */
    /*  View Management                                                   */
    /* ------------------------------------------------------------------ */

    private fun updateColorControllables(
        colorControllables: List<UiColorControllable>,
        groupFixtures: HashMap<UiColorGroup, List<UiFixture>>
    ) = (plotAdapter?.setItems(colorControllables.toMutableList(), groupFixtures) ?: run {
        // Runs when there is no adapter yet: it creates one and attaches it to the list. When an
        // adapter exists, the new lists go to it instead. Either way, the list then scrolls to the
        // selected row.
        plotAdapter =
            ColorControlAdapter(colorControllables.toMutableList(), groupFixtures, this, swatchHelper)
        requireView().findViewById<RecyclerView>(R.id.plot_list_colorcontrollables)
            .adapter = plotAdapter
    }).also { scrollToSelectedPosition() }

    private fun populateFixtureViews(
        colorControllables: List<UiColorControllable>,
        groupFixtures: Map<UiColorGroup, List<UiFixture>>
    ) =
        removeAllFixtureViews().also {
            // Ungrouped fixtures come straight from the list and get no group. Fixtures inside
            // groups come from groupFixtures and carry their group. addFixtureView skips any
            // fixture without pan and tilt.
            colorControllables.filterIsInstance<UiFixture>().forEach { fixture ->
                addFixtureView(fixture, null)
            }
            groupFixtures.forEach { (group, fixtures) ->
                fixtures.forEach { fixture ->
                    addFixtureView(fixture, group)
                }
            }
            // If the image is already measured, markers are placed now. The layout listener is
            // added regardless and repositions them after the first layout with a size, which
            // covers an image not yet measured.
            requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)?.let { imageView ->
                if (imageView.measuredWidth > 0 && imageView.measuredHeight > 0) {
                    // The view is already laid out, update immediately
                    fixtureViews.forEach { (_, view) -> view.updatePositionInImage(false) }
                }
                imageView.viewTreeObserver.addOnGlobalLayoutListener(PlotImageLayoutListener(imageView,this))
            }

            // With no placed markers there is nothing to remove, so the remove button is disabled.
            if (fixtureViews.isEmpty()) {
                setRemoveButtonEnabled(false)
            }
        }

    private fun scrollToSelectedPosition() {
        // Falls back to the first row before the adapter exists.
        smoothScroller.targetPosition = plotAdapter?.selectedIndex ?: 0
        (requireView().findViewById<RecyclerView>(R.id.plot_list_colorcontrollables).layoutManager)!!
            .startSmoothScroll(smoothScroller)
    }

    private fun addFixtureView(fixture: UiFixture, group: UiColorGroup?) {
        // Only fixtures with both pan and tilt stored get a marker. Those values go into the same
        // bind slots that onItemDragged fills with the marker's fractional position on the image.
        if (fixture.fixture.pan != null && fixture.fixture.tilt != null) {
            val view = PlotFixtureView(context!!).apply {
                bind(
                    fixture,
                    fixtureViewListener,
                    plotScale.toFloat(),
                    fixture.fixture.pan!!,
                    fixture.fixture.tilt!!,
                    requireView().findViewById(R.id.plot_image_document),
                    true,
                    group
                )
                (this@PlotSetupFragment.view as SpecialClickingConstraintLayout).addView(this)
            }
            // Keyed by fixture id; a second view for the same id replaces the earlier entry in the
            // map.
            fixtureViews[fixture.fixture.id] = view
        }
    }

    private fun showFixtureViews() {
        fixtureViews.forEach { (_, v) -> v.setVisible(true) }
    }

    /**
     * Hidden views stay in fixtureViews and on the layout, so showFixtureViews can bring them back
     * when a new plot loads.
     */
    private fun hideFixtureViews() {
        fixtureViews.forEach { (_, v) -> v.setDisplayed(false) }
    }

    /**
     * Takes every marker off the layout before clearing the map, so no view stays attached without
     * an entry.
     */
    private fun removeAllFixtureViews() {
        for ((_, view) in fixtureViews) {
            removeFixtureView(view)
        }
        fixtureViews.clear()
    }

    private fun removeFixtureView(fixtureView: PlotFixtureView) {
        (view as ViewGroup).removeView(fixtureView)
    }

    private fun removeDeleteButtons() {
        deleteButtons.forEach {
            (view as SpecialClickingConstraintLayout).removeView(it)
        }
        deleteButtons.clear()
    }

    private fun deselectAllFixtureViews() {
        // Repositions every marker, passing false, after the image is zoomed or panned.
        fixtureViews.forEach { (_, v) -> v.updatePositionInImage(false) }
    }

    /**
     * Clears markers and delete buttons locally and has the presenter drop every stored position.
     */
    private fun resetPlot() {
        removeAllFixtureViews()
        removeDeleteButtons()
        presenter.resetAllFixturePositions()
    }

    private fun clearSelectionState() {
        activeFixtureView = null
        selectedFixture = null
    }

    /* ------------------------------------------------------------------ */
    /*  Resource Loading                                                  */
    /* ------------------------------------------------------------------ */

    private fun loadPlotResource(plotRes: String?) {
        // Without a path or storage permission nothing loads and Upload stays greyed out. The
        // permission result handler retries with the stored path.
        if (plotRes == null || !isStoragePermissionGranted()) {
            setUploadButtonEnabled(false)
            return
        }
        setUploadButtonEnabled(true)
        setUploadControlsVisible(false)
        loadPlotOrShowError(plotRes)
        requireView().findViewById<Button>(R.id.plot_upload_btn_done).setVisible(true)
    }

    private fun loadPlotOrShowError(plotRes: String) {
        // Any exception thrown while setting up the image clears the stored plot path. It also
        // shows an error whose OK button brings back the upload controls.
        try {
            loadPlotImage(plotRes)
        } catch (e: Exception) {
            presenter.setPlotRes(null)
            showErrorDialog("Invalid Plot File")
        }
    }

    private fun showErrorDialog(message: String) =
        showDialog(
            message = message,
            title = UiString.ERROR_MESSAGE_TITLE.text,
            positiveText = UiString.OK.text,
            onPositive = { setUploadControlsVisible(true) })

    /**
     * The listener repositions all markers once the image reports it has loaded, then removes
     * itself. Each call to loadPlotImage installs a fresh one.
     */
    private fun loadPlotImage(plotRes: String) {
        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)
            .setOnImageEventListener(object : DefaultOnImageEventListener() {
                override fun onImageLoaded() {
                    fixtureViews.forEach { (_, v) -> v.updatePositionInImage(false) }
                    requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document).setOnImageEventListener(null)
                }
            })
        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)
            .setImage(
                ImageSource.uri(
                    plotRes
                )
            )
        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document).setVisible(true)
        // Every zoom or pan repositions all markers so they follow the image.
        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document)
            .setOnStateChangedListener(object : OnStateChangedListener {
                override fun onScaleChanged(newScale: Float, origin: Int) =
                    deselectAllFixtureViews()

                override fun onCenterChanged(newCenter: PointF?, origin: Int) =
                    deselectAllFixtureViews()
            })
    }

    /* ------------------------------------------------------------------ */
    /*  Utility Functions                                                 */
    /* ------------------------------------------------------------------ */

    private fun handleSortingOption(itemId: Int?) {
        // Unknown ids, including null, are ignored.
        when (itemId) {
            R.id.action_sortbyname -> presenter.sortColorControllables(FixtureSortMode.BY_NAME)
            R.id.action_sortbymodelname -> presenter.sortColorControllables(FixtureSortMode.BY_MODEL_NAME)
        }
    }

    /**
     * Switches the bottom bar between its normal controls and remove mode. Visibility follows
     * selected, while colors follow overlayEnabled, so callers set the field before calling; all
     * callers here do. The remove button must have at least one compound drawable, or first
     * throws.
     */
    private fun setSelectionStyle(selected: Boolean) {
        requireView().findViewById<TextView>(R.id.plot_btn_remove)
            .compoundDrawables
            .first { it != null }
            .let {
                it.setColorFilter(
                    PorterDuffColorFilter(
                        if (overlayEnabled) Color.RED else Color.WHITE,
                        PorterDuff.Mode.SRC_IN
                    )
                )
                requireView().findViewById<VectorCompatTextView>(R.id.plot_btn_remove)
                    .setTextColor(if (overlayEnabled) Color.RED else Color.WHITE)
                requireView().findViewById<AppCompatImageView>(R.id.plot_image_cancel)
                    .setDisplayed(selected)
                requireView().findViewById<Button>(R.id.plot_text_reset_all)
                    .setDisplayed(selected)
                requireView().findViewById<TextView>(R.id.plot_text_icon_scale)
                    .setDisplayed(!selected)
                requireView().findViewById<TextView>(R.id.plot_text_overlay)
                    .setDisplayed(!selected)
                requireView().findViewById<AppCompatSeekBar>(R.id.plot_progress_icon_scale)
                    .setDisplayed(!selected)
                requireView().findViewById<CustomAppCompatSwitch>(R.id.plot_switch_overlay)
                    .setDisplayed(!selected)
                requireView().findViewById<VectorCompatTextView>(R.id.plot_btn_upload)
                    .isEnabled = !selected

                // Requires the panel background to be a GradientDrawable. Its 2px border is red in
                // remove mode and the accent color otherwise.
                requireView().findViewById<View>(R.id.plot_upload_content)
                    .background.let { it as GradientDrawable }
                    .setStroke(2, if (overlayEnabled) Color.RED else ContextCompat.getColor(context!!, R.color.colorAccent))

                // Adds one delete button per placed marker to the root layout, raised by elevation
                // 40.
                if (selected) {
                    fixtureViews.forEach { (_, v) ->
                        val deleteButton = ImageView(context!!).apply {
                            ViewCompat.setElevation(this, 40f)
                            // Centers the icon under its marker, 8px below it. For example, a
                            // marker at x 100 and 60 wide with a 24px icon gives x 118.
                            x = v.x + v.width / 2f - deleteIcon!!.intrinsicWidth / 2f
                            y = v.y + v.height + 8
                            setImageDrawable(deleteIcon)

                            // Deleting removes the marker from the layout and the map, clears its
                            // stored position and removes this button. When the last marker goes,
                            // remove mode ends, which also clears every tracked button.
                            setOnClickListener {
                                (this@PlotSetupFragment.view as SpecialClickingConstraintLayout).removeView(fixtureViews[v.getFixture().fixture.id])
                                fixtureViews.remove(v.getFixture().fixture.id)
                                if (fixtureViews.isEmpty()) {
                                    overlayEnabled = false
                                    setSelectionStyle(false)
                                }
                                presenter.setFixturePositionOnPlot(v.getFixture(), null, null)
                                (this@PlotSetupFragment.view as SpecialClickingConstraintLayout).removeView(this)
                            }
                        }
                        (view as SpecialClickingConstraintLayout).addView(deleteButton)
                        deleteButtons.add(deleteButton)
                    }
                } else {
                    removeDeleteButtons()
                }
                // Markers are told the mode from the field, not from selected.
                fixtureViews.forEach { (_, v) -> v.setShowDelete(overlayEnabled) }
            }
    }

    private fun setSortControlsVisible(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.plot_sidebar_image_jump_to_selected).setDisplayed(!visible)
        requireView().findViewById<ImageView>(R.id.plot_sidebar_image_sorting).setDisplayed(!visible)
    }

    /**
     * Shows or hides the empty-state picker: the three source buttons, the image and both texts.
     */
    private fun setUploadControlsVisible(isVisible: Boolean) {
        requireView().findViewById<Button>(R.id.plot_upload_btn_take_photo).setDisplayed(isVisible)
        requireView().findViewById<Button>(R.id.plot_upload_btn_upload_pdf).setDisplayed(isVisible)
        requireView().findViewById<Button>(R.id.plot_upload_btn_upload_photo).setDisplayed(isVisible)
        requireView().findViewById<ImageView>(R.id.plot_upload_image_image).setDisplayed(isVisible)
        requireView().findViewById<TextView>(R.id.plot_upload_text_file_formats).setDisplayed(isVisible)
        requireView().findViewById<TextView>(R.id.plot_upload_text_upload).setDisplayed(isVisible)
    }

    /**
     * Shared by every marker. A tap makes the fixture blink through the presenter, and a move
     * stores the fixture's new fractional position.
     */
    private val fixtureViewListener = object : PlotFixtureView.Listener {
        override fun onFixtureClicked(uiFixture: UiFixture) {
            presenter.onColorControllableBlinkClicked(uiFixture)
        }

        override fun onFixtureMoved(uiFixtureId: UiFixture, xFraction: Float, yFraction: Float) {
            presenter.setFixturePositionOnPlot(uiFixtureId, xFraction, yFraction)
        }
    }

    /**
     * Greys Upload when no plot can load, and also sets whether the remove button is enabled.
     * plot_btn_upload needs at least one compound drawable, or first throws.
     */
    private fun setUploadButtonEnabled(enable: Boolean) {
        requireView().findViewById<TextView>(R.id.plot_btn_upload)
            .compoundDrawables
            .first { it != null }
            .let {
                DrawableCompat.setTint(it, if (enable) Color.WHITE else Color.LTGRAY)
                requireView().findViewById<VectorCompatTextView>(R.id.plot_btn_upload)
                    .setTextColor(if (enable) Color.WHITE else Color.LTGRAY)
                requireView().findViewById<VectorCompatTextView>(R.id.plot_btn_remove).isEnabled = enable
            }
    }

    private fun setRemoveButtonEnabled(enable: Boolean) {
        requireView().findViewById<TextView>(R.id.plot_btn_remove)
            .compoundDrawables
            .first { it != null }
            .let {
                DrawableCompat.setTint(it, if (enable) Color.WHITE else Color.LTGRAY)
                requireView().findViewById<VectorCompatTextView>(R.id.plot_btn_remove)
                    .setTextColor(if (enable) Color.WHITE else Color.LTGRAY)
                requireView().findViewById<TextView>(R.id.plot_btn_remove).isEnabled = enable
            }
    }

    /**
     * A null path does nothing. Otherwise the plot loads, hidden markers show again and the path
     * is stored in the presenter.
     */
    private fun onPlotPathSelected(path: String?) {
        path?.let {
            loadPlotResource(it)
            showFixtureViews()
            presenter.setPlotRes(path)
        }
    }

    private fun loadPlotFromPicker() {
        presenter.getPlotResourceUrl { path -> onPlotPathSelected(path) }
    }

    private fun importPlotFromIntent(intent: Intent) {
        // Copies the picked file to the plot path the presenter gives, then loads the copy. If the
        // copy fails, the error is logged and path keeps the resolved source path. If resolving
        // gave null, the !! throws inside the try, path stays null and nothing loads.
        presenter.getPlotResourceUrl { target ->
            var path = FileUriResolver.resolvePath(context!!, intent.data!!)
            var sourceStream: FileInputStream? = null
            var destinationStream: FileOutputStream? = null
            try {
                sourceStream = FileInputStream(File(path!!))
                val file = File(target)
                destinationStream = FileOutputStream(file)

                val source = sourceStream.channel
                val destination = destinationStream.channel
                source.transferTo(0, source.size(), destination)

                path = file.path
            } catch (e: Exception) {
                logThrowable(e)
            } finally {
                // Both streams are closed whichever step failed; a null stream was never opened.
                sourceStream?.close()
                destinationStream?.close()
            }

            onPlotPathSelected(path)
        }
    }

    private fun handlePhotoResult(intent: Intent) {
        // Keeps only the read and write grants from the result and persists them, so the URI stays
        // readable beyond this result.
        val takeFlags: Int = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION
            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity?.contentResolver?.takePersistableUriPermission(intent.data!!, takeFlags)

        // The PNG bytes from renderToPng are handed to the presenter's savePlot.
        val bytes = fileBytesReader.renderToPng(context!!, intent.data!!)
        presenter.savePlot(bytes)
    }

    private fun hasStoragePermission() =
        ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /**
     * Runtime permission checks only apply above API 22. Older versions grant permissions at
     * install, so the method returns true there.
     */
    private fun isStoragePermissionGranted(): Boolean =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            hasStoragePermission()
        } else {
            true
        }

    private fun requestStoragePermission() {
        if (!isStoragePermissionGranted()) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                STORAGE_REQUEST_CODE
            )
        }
    }

    /* ------------------------------------------------------------------- */
    /*  Fixture Interaction Handlers                                        */
    /* ------------------------------------------------------------------- */

    override fun onItemDragged(
        fixture: UiColorControllable,
        view: ImageView,
        xPosition: Float,
        yPosition: Float
    ) {
        // A drag starts a marker only outside remove mode, with no other drag active, and for a
        // fixture not yet placed. The item must be a UiFixture, or the cast throws.
        if (!overlayEnabled &&
            activeFixtureView == null &&
            !fixtureViews.containsKey(fixture.colorControllable.id)
        ) {
            selectedFixture = fixture as UiFixture

            activeFixtureView = PlotFixtureView(context!!).apply {
                setDisplayed(false)

                // position relative to the plot image, as a fraction of its size
                val posX = (x - requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document).left) /
                        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document).width
                // Worked through: x 300 with the image's left at 100 and a width of 800 gives posX
                // 0.25; posY uses top and height the same way. A zero-size image makes the float
                // division non-finite.
                val posY = (y - requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document).top) /
                        requireView().findViewById<SubsamplingScaleImageView>(R.id.plot_image_document).height

                bind(
                    selectedFixture!!,
                    fixtureViewListener,
                    plotScale.toFloat(),
                    posX,
                    posY,
                    requireView().findViewById(R.id.plot_image_document),
                    true,
                    null
                )
                (this@PlotSetupFragment.view as SpecialClickingConstraintLayout).addView(this)
            }

            // An already measured marker is placed at once. FixtureLayoutListener covers the other
            // case and removes itself after the first measured layout.
            if (activeFixtureView!!.measuredWidth > 0 && activeFixtureView!!.measuredHeight > 0) {
                // The view is already laid out, update immediately
                activeFixtureView!!.updatePositionInImage(true)
            }

            activeFixtureView!!.viewTreeObserver.addOnGlobalLayoutListener(
                FixtureLayoutListener(activeFixtureView!!, this))
        }
    }

    /**
     * A long press makes the item blink, the same as tapping its marker.
     */
    override fun onItemLongPressed(colorControllable: UiColorControllable) {
        presenter.onColorControllableBlinkClicked(colorControllable)
    }

    /**
     * Activity results and permission results arrive through separate callbacks, so
     * STORAGE_REQUEST_CODE is only compared with other permission requests.
     */
    companion object {
        private const val PIC_REQUEST = 0
        private const val PICKFILE_REQUEST_CODE = 1
        private const val PHOTOFILE_REQUEST_CODE = 2
        private const val STORAGE_REQUEST_CODE = 1

        fun create(): PlotSetupFragment = PlotSetupFragment()
    }
}
