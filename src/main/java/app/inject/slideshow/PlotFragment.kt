/*
 * Shows a zoomable plot image with one view per fixture laid over it, in either a full or a mini
 * layout chosen by a boolean argument. The presenter is injected in onViewCreated and calls back
 * through SceneView. showSceneDetails loads the image, sets the icon scale and restores the saved
 * zoom and center. showPresetGroups rebuilds the fixture views, keyed by fixture id. Fixture
 * clicks, fixture moves and image pan or zoom changes go back to the presenter, split into
 * mini-plot and full-plot variants. Fixture highlights are cleared after the first image load,
 * every pan or zoom, and the first sized layout.
 */
package app.inject.slideshow

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.di.DaggerProfileComponent
import app.di.SceneListModule
import app.fixture.model.Scene
import app.presentation.plot.PlotPresenter
import app.presentation.plot.SceneView
import app.res.ResourceIds
import app.colormode.ColorState
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.ImageSource
import com.syrivel.stellar.presentation.ui.common.widget.scalingimageview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.DefaultOnImageEventListener
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.OnStateChangedListener
import com.syrivel.stellar.presentation.ui.plotsetup.PlotFixtureView
import com.syrivel.stellar.presentation.ui.plotsetup.SpecialClickingConstraintLayout
import javax.inject.Inject

/**
 * PlotFragment provide and manages the plot layer.
 * It contains the fixture views which displays the fixture icons.
 *
 */
class PlotFragment : BaseFragment(),
    SceneView {

    // Components
    @Inject
    internal lateinit var presenter: PlotPresenter

    // Non-presenter vars
    private var miniPlot = false
    /**
     * Icon scale taken from scene.iconScale and handed to each PlotFixtureView at bind time, so a
     * new value only reaches views created afterwards.
     */
    private var scale = 1f

    // Fixture views
    private val fixtureViews = HashMap<String, PlotFixtureView>()

    // Fixture listener
    private val listener: PlotFixtureView.Listener = object :
        PlotFixtureView.Listener {
        // miniPlot is passed along so the presenter can tell which plot the selection came from.
        override fun onFixtureClicked(uiFixture: UiFixture) {
            presenter.onColorControllableSelected(uiFixture, miniPlot)
        }

        // Only the presenter is told about the new coordinates; the fixtureViews map and its views
        // are left as they are here.
        override fun onFixtureMoved(
            uiFixtureId: UiFixture,
            newX: Float,
            newY: Float
        ) = presenter.setFixturePositionOnPlot(uiFixtureId, newX, newY)
    }

    // Helpers
    private fun addPlotView(uiFixture: UiFixture, uiColorGroup: UiColorGroup?) {
        // pan and tilt serve as the plot x and y; a fixture missing either one gets no view at
        // all.
        val plotX = uiFixture.fixture.pan ?: return
        val plotY = uiFixture.fixture.tilt ?: return
        // Each view receives the plot image view along with its coordinates, the current icon
        // scale and its group (null for individually listed fixtures), with dragging turned off.
        val fixtureView =
            PlotFixtureView(context!!).apply {
                bind(
                    uiFixture,
                    listener,
                    scale,
                    plotX, plotY,
                    requireView().findViewById(ResourceIds.plot_image_document),
                    isDraggable = false,
                    uiColorGroup
                )
            }
        // The root view must be a SpecialClickingConstraintLayout, or this cast throws
        // ClassCastException.
        val parentLayout =
            view as SpecialClickingConstraintLayout
        parentLayout.addView(fixtureView)
        // removeAllPlotViews and updateSwatch work only through this map, so only views recorded
        // here are later removed or recoloured.
        fixtureViews[uiFixture.fixture.id] = fixtureView
    }

    /**
     * Detaches every tracked view from the root before clearing the map, so showPresetGroups can
     * rebuild from an empty plot.
     */
    private fun removeAllPlotViews() {
        for (fixtureView in fixtureViews) {
            (view as ViewGroup).removeView(fixtureView.value)
        }
        fixtureViews.clear()
    }

    /**
     * Makes the layout's toolbar the action bar with an up button, and puts the scene name in a
     * separate TextView while the built-in title is hidden.
     */
    private fun setupToolbar(sceneName: String) {
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(requireView().findViewById(ResourceIds.common_toolbar))
        val actionBar = activity.supportActionBar
        requireView().findViewById<TextView>(ResourceIds.common_toolbar_title).apply { text = sceneName }
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The load listener fires once and then unregisters itself, looking the view up through the
     * nullable view so nothing happens if the view is already gone. The state listener stays
     * registered, so every pan or zoom clears highlights and then reports to the presenter.
     */
    private fun loadPlotImage(plotRes: String) {
        val photoView =
            requireView().findViewById<SubsamplingScaleImageView>(ResourceIds.plot_image_document)
        // Listens only for the first image load
        photoView.setOnImageEventListener(object : DefaultOnImageEventListener() {
            override fun onImageLoaded() {
                resetFixtureHighlights()
                view?.findViewById<SubsamplingScaleImageView>(ResourceIds.plot_image_document)
                    ?.setOnImageEventListener(null)
            }
        })
        photoView.setImage(ImageSource.uri(plotRes))
        photoView.setVisible(true)
        photoView.setOnStateChangedListener(object : OnStateChangedListener {
            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                resetFixtureHighlights()
                onPlotCenterChanged(newCenter)
            }

            override fun onScaleChanged(newScale: Float, origin: Int) {
                resetFixtureHighlights()
                onPlotScaleChanged(newScale)
            }
        })
    }

    /**
     * The same center is stored under the mini-plot or the full-plot setting, chosen by miniPlot.
     */
    private fun onPlotCenterChanged(newCenter: PointF?) {
        if (miniPlot) {
            presenter.updateMiniPlotCenter(newCenter!!.x, newCenter.y)
        } else {
            presenter.updatePlotCenter(newCenter!!.x, newCenter.y)
        }
    }

    /**
     * Scale is routed the same way as the center: the mini-plot or full-plot update, chosen by
     * miniPlot.
     */
    private fun onPlotScaleChanged(newScale: Float) {
        if (miniPlot) {
            presenter.updateMiniPlotScale(newScale)
        } else {
            presenter.updatePlotScale(newScale)
        }
    }

    /**
     * Unhighlights every tracked fixture view.
     */
    private fun resetFixtureHighlights() {
        for (fixtureView in fixtureViews) {
            fixtureView.value.setHighlighted(false)
        }
    }

    /**
     * A view matches either by its own key or by its fixture's currentColorModeName. Example: id
     * "A" recolours the view keyed "A" and also every fixture whose currentColorModeName is "A".
     */
    fun updateSwatch(colorControllableId: String, swatch: ColorState) {
        for (key in fixtureViews.keys) {
            val fixtureView = fixtureViews[key]
            val group = fixtureView?.uiFixture?.fixture?.currentColorModeName
            if (key == colorControllableId || group == colorControllableId) {
                fixtureView?.applySwatch(swatch)
            }
        }
    }

    // SceneView implementation
    override fun showPresetGroups(
        uiColorControllables: List<UiColorControllable>,
        groupFixtures: Map<UiColorGroup, List<UiFixture>>
    ) {
        // Clearing first keeps repeated calls from stacking a second set of views.
        removeAllPlotViews()
        // add individual fixtures to plot
        uiColorControllables
            .filterIsInstance<UiFixture>()
            .forEach { add: UiFixture ->
                addPlotView(add, null)
            }

        // add grouped fixtures to plot
        for (entry in groupFixtures.entries) {
            // Fixtures listed under a group are bound with that group instead of null.
            val fixtureGroup = entry.key
            for (fixture in entry.value) {
                addPlotView(fixture, fixtureGroup)
            }
        }
        // Returns quietly once the view is gone, after the fixture views were already added.
        val photoView =
            view?.findViewById<SubsamplingScaleImageView>(ResourceIds.plot_image_document) ?: return
        // If the image is already measured, highlights are cleared now. The listener below covers
        // an image that has not been laid out yet and removes itself on the first pass with a
        // non-zero size.
        if (photoView.measuredWidth > 0 && photoView.measuredHeight > 0) {
            resetFixtureHighlights()
        }
        photoView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (photoView.measuredWidth > 0 && photoView.measuredHeight > 0) {
                    photoView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Skips the reset when the image is no longer attached.
                    if (photoView.isAttachedToWindow) {
                        resetFixtureHighlights()
                    }
                }
            }
        })
    }

    // Android Fragment Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, miniPlot stays false and the full plot is shown.
        arguments?.let {
            miniPlot = it.getBoolean(MINI_PLOT)
        }
        // Only the full plot contributes the toolbar menu.
        setHasOptionsMenu(!miniPlot)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_common, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_plot, container, false)

    /**
     * In mini mode the app bar, divider, header and edit button are hidden. The placeholder is
     * GONE in mini mode and INVISIBLE otherwise, so in the full plot it still takes up layout
     * space.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Toolbar
        requireView().findViewById<View>(ResourceIds.plot_container_appbar).setDisplayed(!miniPlot)
        requireView().findViewById<View>(ResourceIds.plot_divider).setDisplayed(!miniPlot)
        requireView().findViewById<TextView>(ResourceIds.plot_text_header).setDisplayed(!miniPlot)
        requireView().findViewById<Button>(ResourceIds.plot_btn_edit).setDisplayed(!miniPlot)
        requireView().findViewById<VectorCompatTextView>(ResourceIds.plot_view_placeholder)
            .visibility = if (miniPlot) View.GONE else View.INVISIBLE
        requireView().findViewById<SubsamplingScaleImageView>(ResourceIds.plot_image_document)
            .setOrientation(-1)
        // presenter is read only when the button is clicked, which is after the injection below
        // has assigned it.
        requireView().findViewById<Button>(ResourceIds.plot_btn_edit)
            .setOnClickListener { presenter.openPlotSetup() }

        // Inject dependencies
        DaggerProfileComponent
            .builder()
            .appComponent(Application.component)
            .sceneListModule(SceneListModule(this))
            .build()
            .inject(this)
    }

    /**
     * With a null URL no image is loaded and whatever is already shown stays.
     */
    override fun showSceneDetails(scene: Scene, plotResourceUrl: String?) {
        plotResourceUrl?.let {
            loadPlotImage(
                it
            )
        }
        val photoView =
            requireView().findViewById<SubsamplingScaleImageView>(ResourceIds.plot_image_document).apply {
                setWhiteOverlayVisible(scene.plotWhiteOverlayVisible)
            }
        // The new scale applies only to views built by later showPresetGroups calls.
        scale = scene.iconScale
        if (!miniPlot) {
            setupToolbar(scene.name)
        }
        // A saved zoom and center are restored only when the matching saved scale is non-null;
        // otherwise the image keeps its current view.
        if (miniPlot) {
            scene.miniPlotScale?.let {
                photoView.setScaleAndCenter(it, PointF(scene.miniPlotCenterX, scene.miniPlotCenterY))
            }
        } else {
            scene.plotScale?.let {
                photoView.setScaleAndCenter(it, PointF(scene.plotCenterX, scene.plotCenterY))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // super runs first, then the presenter is detached from this view.
        presenter.detach()
    }

    companion object Factory {
        private const val MINI_PLOT = "isMiniPlot"

        /**
         * The flag goes into the arguments Bundle, which Android restores with the fragment, so
         * onCreate reads it again after recreation.
         */
        fun create(isMiniPlot: Boolean): PlotFragment {
            return PlotFragment().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(MINI_PLOT, isMiniPlot)
                    }
            }
        }
    }
}
