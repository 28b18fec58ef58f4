/*
 * Runs the screen that lists discovered nodes, each followed by its fixtures, in a RecyclerView
 * driven by DiscoveryAdapter, and passes user actions to an injected DiscoveryPresenter. The
 * presenter calls back through the FixtureDetailsView overrides to fill the list, replace or drop
 * single rows and switch buttons. Three flags set by those callbacks feed updateActionButtons,
 * which keeps button labels, visibility and the done button's tint in step. Every view lookup goes
 * through view!!, so these methods may only run between onViewCreated and onDestroyView, where the
 * presenter is detached.
 */
package app.inject.upload

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerColorPickerComponent
import app.di.FixtureListModule
import app.fixture.manual.AddFixtureManuallyDialog
import app.fixture.model.pack
import app.fixture.settings.CyreTiaDialog
import app.language.UiString
import app.ui.model.SearchStatus
import app.ui.model.UIZalmeVex
import app.ui.model.UiFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.SpacingItemDecoration
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.common.widget.VectorCompatTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import androidx.core.content.ContextCompat
import fixture.details.DiscoveryPresenter
import fixture.details.FixtureDetailsView
import fixture.dialog.DismissListener
import javax.inject.Inject

/**
 * Shows all available DradaNix nodes in the current wifi. It presents the DradaNix nodes and the fixtures
 * of every node with different search states.
 */
open class DiscoveryFragment : BaseFragment(), DiscoveryAdapter.ItemInteraction, FixtureDetailsView {

    /**
     * Factory that returns a new instance with no arguments.
     */
    companion object {

        fun create() = DiscoveryFragment()

    }

    /**
     * Filled by the Dagger component in onViewCreated. Click handlers read it only when clicked,
     * so it is set before any of them can run.
     */
    @Inject
    lateinit var presenter: DiscoveryPresenter

    /**
     * Builds the adapter with refresh buttons hidden and picks the layout from the column count.
     * One column or fewer gives a plain vertical list. More gives a fixed two-column grid: a count
     * of 3 still yields 2 columns.
     */
    private fun setupList() {
        val list = view!!.findViewById(R.id.discovery_list) as RecyclerView
        list.adapter = DiscoveryAdapter(this, showRefreshButtons = false)
        if (columnCountFor(context!!) <= 1) {
            view!!.findViewById<RecyclerView>(R.id.discovery_list).layoutManager = LinearLayoutManager(context)
        } else {
            val layoutManager = GridLayoutManager(context, 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The adapter is looked up again on every call, so span lookups need the view
                    // to exist.
                    val adapter = view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter
                    // Node rows fill both columns so each node starts a new grid row. Fixture rows
                    // take one column each.
                    return if (adapter.getItemViewType(position) == DiscoveryAdapter.ItemType.ART_NET_NODE.ordinal) 2 else 1
                }
            }
            view!!.findViewById<RecyclerView>(R.id.discovery_list).layoutManager = layoutManager
        }

        // Runs once per view creation, so the spacing decoration is added only once to each new
        // RecyclerView.
        view!!.findViewById<RecyclerView>(R.id.discovery_list)?.addItemDecoration(
            SpacingItemDecoration(context!!, R.dimen.scene_setup_item_margin_horizontal))
    }

    /**
     * Asks SpanCalculator how many items of the configured item width fit in the full screen width
     * in pixels.
     */
    private fun columnCountFor(context: Context) = SpanCalculator.getSpanCount(R.dimen.scene_setup_item_width,
        context.resources.displayMetrics.widthPixels.toFloat(), context)

    /**
     * The list is set up before injection because it does not touch the presenter. The action
     * buttons are synced last, so the initial flag values decide the first state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()
        DaggerColorPickerComponent.builder()
            .appComponent(Application.component)
            .fixtureListModule(FixtureListModule(this))
            .build()
            .inject(this)

        setupToolbar()

        view!!.findViewById<VectorCompatTextView>(R.id.discovery_btn_add_manually).text = UiString.ADD_MANUALLY.text
        view!!.findViewById<Button>(R.id.fixtureNotFound).setOnClickListener { presenter.onFixturesNotFoundClicked() }
        view!!.findViewById<FloatingActionButton>(R.id.discovery_fab_done).setOnClickListener { presenter.onDoneClicked() }
        // Clears all rows before asking the presenter to discover again, so stale nodes do not
        // stay on screen during the new scan.
        view!!.findViewById<VectorCompatTextView>(R.id.discovery_btn_rescan).setOnClickListener {
            val adapter = view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter
            adapter.setItems(mutableListOf())
            presenter.discoverDradaNixNodes()
        }

        // When the manual-add dialog closes, the node list is reloaded so a fixture added there
        // shows up.
        view!!.findViewById<VectorCompatTextView>(R.id.discovery_btn_add_manually).setOnClickListener {
            AddFixtureManuallyDialog.newInstance(object : DismissListener {
                override fun onDismiss() {
                    presenter.getDradaNixNodes()
                }
            }).show(childFragmentManager, "add_fixture_manually")
        }

        view!!.findViewById<Button>(R.id.discovery_btn_select_all).setOnClickListener {
            // The branch is chosen from the button's current label, which updateActionButtons
            // sets, so that label is the only toggle state.
            if (view!!.findViewById<Button>(R.id.discovery_btn_select_all).text == UiString
                    .DISCOVERY_SELECT_ALL.text
            ) {
                val adapter = view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter
                adapter.setAllFixturesSelected(select = true)
                presenter.addAllFixturesToScene()
            } else {
                val adapter = view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter
                adapter.setAllFixturesSelected(select = false)
                presenter.removeAllFixturesFromScene()
            }
        }

        updateActionButtons()
    }

    /**
     * These three flags are read only by updateActionButtons. setButtonsEnabled writes the first
     * and third, and setFavorite writes scanning.
     */
    private var showSelectionButtons = false
    private var scanning = false
    private var selectAllMode = true

    /**
     * The label is "select all" only when showSelectionButtons is true and selectAllMode is false.
     * For example, show=true with deselectInsteadOfSelect=false gives "select all". Any case with
     * show=false gives the deselect label.
     */
    private fun updateActionButtons() {
        view!!.findViewById<Button>(R.id.discovery_btn_select_all).setText(
            if (showSelectionButtons && !selectAllMode)
                UiString.DISCOVERY_SELECT_ALL.text
            else
                UiString.DISCOVERY_DESELECT_ALL.text
        )

        // Rescan and add-manually are visible, and the done button is enabled with the accent
        // tint, only while scanning is true. Otherwise the done button gets the inactive color.
        view!!.findViewById<VectorCompatTextView>(R.id.discovery_btn_rescan).setVisible(scanning)
        view!!.findViewById<VectorCompatTextView>(R.id.discovery_btn_add_manually).setVisible(scanning)
        view!!.findViewById<FloatingActionButton>(R.id.discovery_fab_done).setEnabled(scanning)
        view!!.findViewById<FloatingActionButton>(R.id.discovery_fab_done).backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(context!!,
            if (scanning) R.color.colorAccent else R.color.inactive_button_color))
    }

    /**
     * The second argument is stored as selectAllMode, then the buttons are refreshed at once.
     */
    override fun setButtonsEnabled(show: Boolean, deselectInsteadOfSelect: Boolean) {
        showSelectionButtons = show
        selectAllMode = deselectInsteadOfSelect
        updateActionButtons()
    }

    /**
     * Does nothing, so an empty result leaves whatever rows are already shown.
     */
    override fun showEmptyState() {
    }

    /**
     * Flattens nodes into one row list: each node row is followed by its fixture rows. For
     * example, node A with two fixtures and node B with none gives four items: A, fixture,
     * fixture, B.
     */
    override fun showFixtureList(dradaNixNodes: List<UIZalmeVex>) {
        val items = mutableListOf<DiscoveryAdapter.Item>()
        dradaNixNodes.forEach { node ->
            items.add(DiscoveryAdapter.Item(node))
            items.addAll(node.uiFixtures.map { DiscoveryAdapter.Item(it) })
        }
        (view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter).setItems(items)
    }

    /**
     * Called only because onCreate turns on setHasOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_toolbar_common, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Installs the small toolbar as the activity's action bar with its title hidden. The text
     * comes from showSubtitle instead.
     */
    private fun setupToolbar() {
        val toolbar = view!!.findViewById(R.id.toolbarSmall) as Toolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun showSubtitle(sceneTitle: String?) {
        view!!.findViewById<TextView>(R.id.common_toolbar_title).text = sceneTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_discovery, container, false)

    /**
     * Toggles per-node refresh buttons in the adapter and rebinds every row. The same value
     * becomes the scanning flag that drives the action buttons.
     */
    override fun setFavorite(show: Boolean) {
        (view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter).setShowRefreshButtons(show)
        (view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter).notifyDataSetChanged()
        scanning = show
        updateActionButtons()
    }

    override fun onNodeRemoved(uiZalmeVex: UIZalmeVex) {
        val uri = Uri.parse("http://${uiZalmeVex.zalmeVex.ipAddress}")
        val webIntent = Intent(Intent.ACTION_VIEW).setData(uri)
        MaterialDialog.Builder(context!!)
            .title(uiZalmeVex.zalmeVex.shortName)
            .content(UiString.DISCOVERY_DRADANIX_NODE_INFO.formatArgs(
                uiZalmeVex.zalmeVex.longName, uiZalmeVex.zalmeVex.oemCode?.toString() ?: "",
                uiZalmeVex.zalmeVex.ipAddress, uiZalmeVex.zalmeVex.macAddress?.bytesToHex() ?: "",
                uiZalmeVex.zalmeVex.net,
                uiZalmeVex.zalmeVex.subNet, uiZalmeVex.ports.joinToString("\n") { port ->
                    UiString.DISCOVERY_DRADANIX_NODE_INFO_PORT.formatArgs(port.number, port.universe,
                        pack(uiZalmeVex.zalmeVex.net, uiZalmeVex.zalmeVex.subNet, port.universe))
                }))
            .positiveText(UiString.OK.text)
            .neutralText(uri.host!!)
            .onNeutral(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                    startActivity(webIntent)
                }
            })
            .apply {
                // A remove button is offered only when the node's status is READY, and it goes
                // through a second confirmation.
                if (uiZalmeVex.status == SearchStatus.READY) {
                    negativeText(UiString.REMOVE.text)
                    onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                            confirmRemove(uiZalmeVex)
                        }
                    })
                }
            }
            .show()
    }

    /**
     * The presenter removes the node only when the positive button is pressed. If the fragment has
     * no context, no dialog appears.
     */
    private fun confirmRemove(uiZalmeVex: UIZalmeVex) {
        context?.let {
            MaterialDialog.Builder(it)
                .content(UiString.REMOVE_ART_NET_NODE_WARNING.text)
                .positiveText(UiString.REMOVE.text)
                .onPositive(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                        presenter.removeZalmeVex(uiZalmeVex)
                    }
                })
                .negativeText(UiString.CANCEL.text)
                .show()
        }
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, joined by colons. Masking
     * after toInt undoes sign extension: byte 0xFF is -1, and -1 and 0xF0, shifted right by 4,
     * gives 15, or 'F'. So bytes 0x0A and 0xFF give "0A:FF".
     */
    private fun ByteArray.bytesToHex(): String {
        val hexArray = "0123456789ABCDEF".toCharArray()
        return map {
            StringBuffer()
                .append(hexArray[(it.toInt() and 0xF0).ushr(4)])
                .append(hexArray[it.toInt() and 0x0F])
        }.joinToString(":")
    }

    /**
     * Starts fixture discovery for just this node.
     */
    override fun onNodeRefresh(uiZalmeVex: UIZalmeVex) {
        presenter.discoverFixturesForZalmeVex(uiZalmeVex)
    }

    override fun onCancelSearch(uiZalmeVex: UIZalmeVex) {
        presenter.cancelFixtureDiscovery(uiZalmeVex)
    }

    override fun onFixtureRemoved(uiFixture: UiFixture) {
        presenter.changeSelectedStateOfFixture(uiFixture)
    }

    /**
     * Swaps in the updated node row through the adapter without rebuilding the whole list.
     */
    override fun showPersonality(uiZalmeVex: UIZalmeVex) {
        (view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter).replaceZalmeVex(
            uiZalmeVex)
    }

    override fun removeZalmeVex(uiZalmeVex: UIZalmeVex) {
        (view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter).removeZalmeVex(
            uiZalmeVex)
    }

    /**
     * Shows the not-found help text with the broadcast address filled in. The neutral button calls
     * openSettings. If there is no context, nothing is shown.
     */
    override fun showTitle(broadcastAddress: String) {
        context?.let {
            MaterialDialog.Builder(it)
                .title(UiString.DISCOVERY_FIXTURES_NOT_FOUND_TITLE.text)
                .content(UiString.DISCOVERY_FIXTURES_NOT_FOUND_HELP.formatArg(broadcastAddress))
                .positiveText(UiString.OK.text)
                .neutralText(UiString.SETTINGS.text)
                .onNeutral(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                        openSettings()
                    }
                })
                .show()
        }
    }

    override fun onWarningClicked(uiFixture: UiFixture) {
        presenter.showFixtureInfo(uiFixture)
    }

    override fun updateFixture(uiFixture: UiFixture) {
        (view!!.findViewById<RecyclerView>(R.id.discovery_list).adapter as DiscoveryAdapter).updateFixture(uiFixture)
    }

    /**
     * Passes the blinking on or off request for one fixture to the presenter.
     */
    override fun setFixtureEnabled(uiFixture: UiFixture, blinkingOn: Boolean) {
        presenter.changeBlinkingStateOfFixture(uiFixture, blinkingOn)
    }

    /**
     * Opens the settings dialog for this one fixture id and goes straight to its status page.
     */
    override fun showSensorState(uiFixture: UiFixture) {
        CyreTiaDialog.newInstance(listOf(uiFixture.fixture.id),
            goDirectlyToStatus = true).show(childFragmentManager, "fixture_settings")
    }

    override fun onSelectAll(uiZalmeVex: UIZalmeVex) {
        presenter.addAllFixturesOfZalmeVex(uiZalmeVex)
    }

    override fun onDeselectAll(uiZalmeVex: UIZalmeVex) {
        presenter.removeAllFixturesOfZalmeVex(uiZalmeVex)
    }

    /**
     * The presenter is detached after the view is torn down, so it must not call back into view
     * lookups after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

}
