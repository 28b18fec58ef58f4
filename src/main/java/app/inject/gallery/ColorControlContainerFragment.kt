/*
 * Hosts a colour-control screen made of a sidebar child fragment, a main colour-control child
 * fragment and at most one overlay child fragment (presets, colour modes or looks) shown above
 * them. The presenter drives it through the view interface: some calls place a new fragment in the
 * overlay container, others remove it, close drawers or set the toolbar title. Dagger injection
 * runs in onCreateView, so the presenter is set before onViewCreated adds the children and wires
 * the overlay close controls. The overlayFragment field is shared state: back presses dismiss an
 * open overlay first, and otherwise go to the sidebar.
 */
package app.inject.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.di.DaggerMainComponent
import app.di.SettingsModule
import app.inject.editor.PresetsFragment
import app.inject.export.ColorModesFragment
import app.colorcontrol.sidebar.ColorControlSidebarFragment
import app.inject.timeline.LooksFragment
import app.presentation.colorcontrol.container.ColorControlContainerContract
import app.presentation.colorcontrol.container.ColorControlContainerView
import app.res.ResourceIds
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.BackPressHandler
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import javax.inject.Inject

class ColorControlContainerFragment : BaseFragment(), ColorControlContainerView, BackPressHandler {

    @Inject
    lateinit var presenter: ColorControlContainerContract

    private lateinit var sidebarFragment: ColorControlSidebarFragment
    private lateinit var colorControlFragment: app.inject.library.ColorControlFragment

    /**
     * Holds the fragment currently in the overlay container, or null when none is shown;
     * hideOverlay and consumeBackPress both branch on it.
     */
    private var overlayFragment: Fragment? = null

    /**
     * Replace swaps out any previous overlay fragment, so the container holds only one overlay and
     * the field simply tracks the newest. The close icon and the overlay frame are then made
     * visible.
     */
    private fun showOverlay(fragment: Fragment) {
        overlayFragment = fragment
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.colorcontrol_container_overlay, fragment)
        transaction.commit()

        requireView().findViewById<ImageView>(
            ResourceIds.colorcontrolContainerOverlayClose
        ).setVisible(true)
        requireView().findViewById<FrameLayout>(
            ResourceIds.colorcontrolContainerOverlay
        ).setVisible(true)
    }

    private fun addSidebarFragment() {
        // After recreation the child fragment manager already holds the restored sidebar, so that
        // instance is reused instead of adding a second one on top.
        val existing = childFragmentManager
            .findFragmentById(R.id.colorcontrol_container_sidebar) as? ColorControlSidebarFragment
        if (existing != null) {
            sidebarFragment = existing
            return
        }
        val transaction = childFragmentManager.beginTransaction()
        sidebarFragment = ColorControlSidebarFragment.newInstance()
        transaction.add(R.id.colorcontrol_container_sidebar, sidebarFragment)
        transaction.commit()
    }

    /**
     * Unlike the sidebar, a fresh instance always replaces whatever occupies the container, with a
     * fade in and fade out.
     */
    private fun addColorControlFragment() {
        val transaction = childFragmentManager.beginTransaction()
        colorControlFragment = app.inject.library.ColorControlFragment.newInstance()
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        transaction.replace(R.id.colorcontrol_container_colorcontrol, colorControlFragment)
        transaction.commit()
    }

    private fun hideOverlay() {
        val fragment = overlayFragment
        // With no overlay shown this does nothing, so repeated calls from the close icon, the
        // backdrop and back press have no further effect.
        if (fragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            requireView().findViewById<FrameLayout>(
                ResourceIds.colorcontrolContainerOverlay
            ).setDisplayed(false)
            requireView().findViewById<ImageView>(
                ResourceIds.colorcontrolContainerOverlayClose
            ).setDisplayed(false)
            // Cleared last so that consumeBackPress stops consuming back presses once the overlay
            // is gone.
            overlayFragment = null
        }
    }

    override fun showLooks() {
        hideOverlay()
    }

    /**
     * Here the presenter's hide call opens the presets overlay and showPresets removes it; the
     * looks and colour-mode pairs follow the same pattern.
     */
    override fun hidePresets() {
        showOverlay(PresetsFragment.newInstance())
    }

    override fun hideSwitchColorMode() {
        showOverlay(ColorModesFragment.create())
    }

    override fun showPresets() {
        hideOverlay()
    }

    override fun showSwitchColorMode() {
        hideOverlay()
    }

    /**
     * Closes only the drawer at the start edge, while showColorControlSidebar closes all drawers;
     * both do nothing if the view or the drawer is absent.
     */
    override fun hideColorControlSidebar() {
        view
            ?.findViewById<DrawerLayout?>(ResourceIds.drawerLayout)
            ?.closeDrawer(GravityCompat.START)
    }

    override fun showColorControlSidebar() {
        view
            ?.findViewById<DrawerLayout?>(ResourceIds.drawerLayout)
            ?.closeDrawers()
    }

    override fun hideLooks() {
        showOverlay(LooksFragment.create())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The component combines the app-wide component with a SettingsModule built from this
        // fragment and the isTablet resource flag; inject fills presenter before the layout is
        // returned.
        val builder = DaggerMainComponent.builder()
        builder.appComponent(Application.component)
        builder.settingsModule(SettingsModule(this, resources.getBoolean(R.bool.isTablet)))
        val mainComponent = builder.build()
        mainComponent.inject(this)
        return inflater.inflate(R.layout.fragment_colorcontrol_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching when the view goes stops the presenter from calling view methods that rely on
        // requireView after the view is gone.
        presenter.detach()
    }

    override fun setToolbarTitle(toolbarTitle: String) {
        requireView().findViewById<TextView>(ResourceIds.commonToolbarTitle).text = toolbarTitle
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the common toolbar menu never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_common, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Children are added here because their containers exist only once the layout has been
        // inflated.
        addSidebarFragment()
        addColorControlFragment()

        // Tapping either the close icon or the overlay backdrop dismisses the overlay.
        requireView().findViewById<ImageView>(
            ResourceIds.colorcontrolContainerOverlayClose
        ).setOnClickListener { hideOverlay() }
        requireView().findViewById<FrameLayout>(
            ResourceIds.colorcontrolContainerOverlay
        ).setOnClickListener { hideOverlay() }

        // The cast requires the host to be an AppCompatActivity; the toolbar becomes its action
        // bar with the built-in title hidden, since setToolbarTitle writes to its own title view,
        // and an up arrow shown.
        val appCompatActivity = (requireActivity() as AppCompatActivity)
        appCompatActivity.setSupportActionBar(
            requireView().findViewById<Toolbar>(ResourceIds.toolbar)
        )
        appCompatActivity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns true when the press was used: an open overlay is closed first; otherwise the sidebar
     * decides. sidebarFragment is set in onViewCreated, so this needs the view to have been
     * created.
     */
    override fun consumeBackPress(): Boolean {
        if (overlayFragment != null) {
            hideOverlay()
            return true
        }
        return sidebarFragment.handleBackPress()
    }

    companion object {
        fun create(): ColorControlContainerFragment {
            return ColorControlContainerFragment()
        }
    }
}
