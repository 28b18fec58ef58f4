/*
 * Hosts one scene screen: it builds its dependencies from the scene id in its arguments, then acts
 * as the PresetDetailView that ScenePresenter drives. Bottom-navigation taps only go to the
 * presenter, which calls back the show methods; those swap child fragments into the scene
 * container and keep the checked tab in step. Live sync is switched on in onResume and off in
 * onPause. The waiting dialog field is shared between showWaitingForLiveSync and showSceneUpdated.
 * Back presses go first to nested children, then to the child back stack, and last to an
 * exit-scene request.
 */
package app.inject.compare

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di.DaggerColorPickerComponent2
import app.di.SceneModule
import app.inject.gallery.ColorControlContainerFragment
import app.inject.search.SceneSetupFragment
import app.inject.slideshow.PlotFragment
import app.inject.upload.DiscoveryFragment
import app.language.UiString
import app.presets.detail.PresetDetailView
import app.presets.detail.ScenePresenter
import com.afollestad.materialdialogs.MaterialDialog
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.BackPressHandler
import com.syrivel.stellar.presentation.ui.common.MessageDialogView
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import com.syrivel.stellar.presentation.ui.plotsetup.PlotSetupFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject

class SceneFragment : BaseFragment(), PresetDetailView {

    /**
     * Set only by the inject call in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @Suppress("LateinitUsage")
    lateinit var presenter: ScenePresenter

    /**
     * Holds only the live-sync waiting dialog, so showSceneUpdated can close it; the other dialogs
     * built here are not kept.
     */
    private var dialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection runs before inflation so the presenter is ready for onViewCreated and the
        // lifecycle calls after it. The component is rebuilt on every onCreateView. A missing
        // scene id argument makes either !! throw, so instances must come from createInstance.
        DaggerColorPickerComponent2.builder()
            .appComponent(Application.component)
            .sceneModule(SceneModule(arguments!!.getString(ARG_SCENE_ID)!!, this))
            .build().inject(this)
        return inflater.inflate(R.layout.fragment_scene, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so the presenter's live-sync flag follows the resumed state.
        presenter.setLiveSyncActive(false)
    }

    override fun onResume() {
        super.onResume()
        presenter.setLiveSyncActive(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the view, which is non-null only from onViewCreated on.
        setupBottomNavigation()
    }

    private fun setupBottomNavigation() {
        // A tap only asks the presenter; the screen changes when the presenter calls a show method
        // back. Returning true lets the tapped item show as selected, even for an id the when does
        // not match.
        view!!.findViewById<BottomNavigationView>(R.id.scene_navigation).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.action_color_control -> presenter.requestNavigateToColorControl()
                R.id.action_plot -> presenter.navigateToPlot()
                R.id.action_setup -> presenter.navigateToSceneSetup()
            }
            true
        }
    }

    /**
     * With addToBackStack true the new child is stacked, so back returns to the screen under it
     * (discovery, plot setup). Otherwise every stacked entry is popped first (null name with
     * POP_BACK_STACK_INCLUSIVE), so a tab switch clears any pushed screens. The pop is queued
     * before the replace is committed, so it runs first.
     */
    private fun showChildFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        } else {
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.scene_container, fragment, tag)
            .commit()
    }

    /**
     * Pops one entry synchronously and reports whether there was one, so onBackPressed falls
     * through to the exit request only when the stack is empty.
     */
    private fun popChildBackStack(): Boolean {
        val fragmentManager = childFragmentManager
        val backPopped = fragmentManager.backStackEntryCount > 0
        if (backPopped) fragmentManager.popBackStackImmediate()
        return backPopped
    }

    /**
     * Depth first: a grandchild gets the press before its parent, and the first handler that
     * consumes it stops the walk. Returns false if no fragment in the tree is a BackPressHandler
     * that consumes it.
     */
    private fun childHandlesBackPress(parent: Fragment): Boolean {
        parent.childFragmentManager.fragments.forEach { child ->
            if (childHandlesBackPress(child)) return true
            if (child is BackPressHandler && child.consumeBackPress()) return true
        }
        return false
    }

    /**
     * Always returns true, so the caller never handles back itself. For example, with no consuming
     * child and an empty back stack, the press becomes a request for the exit-scene dialog.
     */
    fun onBackPressed(): Boolean {
        return when {
            childHandlesBackPress(this) -> true
            popChildBackStack() -> true
            else -> {
                presenter.requestExitSceneDialog()
                true
            }
        }
    }

    override fun showDiscoveryView() {
        // Tagged discovery so showSceneUpdated can find and remove it.
        showChildFragment(DiscoveryFragment.create(), "discovery", true)
    }

    override fun showPlotView() {
        // Checks the tab by code so the bar matches the screen when the presenter opens it without
        // a tap.
        view!!.findViewById<BottomNavigationView>(R.id.scene_navigation).menu.findItem(R.id.action_plot).isChecked = true
        showChildFragment(PlotFragment.create(false), "plot", false)
    }

    override fun showColorControl() {
        view!!.findViewById<BottomNavigationView>(R.id.scene_navigation).menu.findItem(R.id.action_color_control).isChecked = true
        showChildFragment(ColorControlContainerFragment.create(), "color_control_container", false)
    }

    override fun showSceneView() {
        view!!.findViewById<BottomNavigationView>(R.id.scene_navigation).menu.findItem(R.id.action_setup).isChecked = true
        showChildFragment(SceneSetupFragment.newInstance(), "scene_setup", false)
    }

    /**
     * The dialog is stored so showSceneUpdated can dismiss it when the scene arrives. Each button
     * clears the field before calling the presenter, so dismissDialog later finds nothing to
     * close.
     */
    override fun showWaitingForLiveSync(liveSyncCode: String) {
        dialog = MaterialDialog.Builder(context!!).apply {
            content(UiString.LIVE_SYNC_WAITING_FOR_DEVICES_TIMEOUT.formatArg(liveSyncCode))
            positiveText(UiString.LIVE_SYNC_CANCEL_WAITING_FOR_DEVICES.text)
            onPositive { _,_ ->
                this@SceneFragment.dialog = null
                presenter.stopWaitingForScene()
            }
            negativeText(UiString.CANCEL.text)
            onNegative { _, _ ->
                this@SceneFragment.dialog = null
                presenter.requestExitScene(false)
            }
        }.show()
    }

    override fun showReconnecting() {
        // Cancelling the reconnect progress reports to the presenter through onLiveSyncCancelled.
        showProgress(true, UiString.LIVE_SYNC.text, UiString.RETRY.text, { presenter.onLiveSyncCancelled() }, 15)
    }

    override fun showLiveSyncCode(liveSyncCode: String) {
        // Cancelling this progress stops the wait, the same as the waiting dialog's positive
        // button.
        showProgress(true, UiString.LIVE_SYNC_WAITING_FOR_DEVICES.formatArg(liveSyncCode), UiString.LIVE_SYNC_CANCEL_WAITING_FOR_DEVICES.text,
            { presenter.stopWaitingForScene() })
    }

    override fun showSceneUpdated() {
        // The live-sync waiting dialog and progress close once the set arrived.
        dismissDialog()
        setBusy(false)

        // with no child screen shown yet, start on color control
        if (childFragmentManager.fragments.size == 0) {
            // This only asks the presenter; the screen appears when it calls showColorControl.
            presenter.requestNavigateToColorControl()
        }

        // If discovery was still open, it is removed, the setup tab is requested and a notice is
        // shown. Because discovery is a child, the size check above saw at least one fragment, so
        // only setup is requested, not color control.
        val discovery = childFragmentManager.findFragmentByTag("discovery")
        if (discovery != null) {
            childFragmentManager.beginTransaction().remove(discovery).commit()
            presenter.navigateToSceneSetup()
            MaterialDialog.Builder(context!!).apply {
                content(UiString.LIVE_SYNC_DISCOVERY_CLOSED.text)
                positiveText(UiString.OK.text)
            }.show()
        }
    }

    /**
     * Does nothing when no dialog is held, and clearing the field stops a second call from
     * dismissing it again.
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun hidePlotSetupView() {
        // Pops synchronously; with an empty stack nothing changes.
        childFragmentManager.popBackStackImmediate()
    }

    override fun hidePlotView() {
        childFragmentManager.popBackStackImmediate()
    }

    override fun showSceneExited() {
        (activity as MessageDialogView).dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, while the fragment instance may live on and get a new view.
        presenter.onViewDetached()
    }

    override fun showExitSceneDialog(turnOffFixturesOptionDefault: Boolean) {
        MaterialDialog.Builder(context!!).apply {
            title(UiString.EXIT_SCENE.text)
            content(UiString.CONFIRM_EXIT_SCENE_MESSAGE.text)
            // The checkbox starts from the given default and has no change listener; its state is
            // read only when the exit button is tapped.
            checkBoxPrompt(UiString.EXIT_SCENE_TURN_OFF.text, turnOffFixturesOptionDefault, null)
            positiveText(UiString.EXIT_SCENE.text)
            positiveColor(ContextCompat.getColor(this@SceneFragment.context!!, R.color.warning))
            onPositive { dialog, _ ->
                presenter.requestExitScene(dialog.isPromptCheckBoxChecked)
            }
            // Cancel only closes the dialog; the presenter is not called.
            negativeText(UiString.CANCEL.text)
        }.show()
    }

    override fun showSceneLoaded() {
        MaterialDialog.Builder(context!!).apply {
            content(UiString.CONFIRM_RESTORE_SCENE_MESSAGE.text)
            positiveText(UiString.RESTORE_SCENE_CONFIRM.text)
            onPositive { _, _ -> presenter.onRestoreSceneConfirmed(true) }
            negativeText(UiString.CANCEL.text)
            onNegative { _, _ -> presenter.onRestoreSceneConfirmed(false) }
            // Not cancelable, so one of the two onRestoreSceneConfirmed calls always runs.
            cancelable(false)
        }.show()
    }

    override fun showPlotSetupView() {
        showChildFragment(PlotSetupFragment.create(), "plot_setup", true)
    }

    override fun showOptionalDemoSceneWarning() {
        MaterialDialog.Builder(context!!).apply {
            title(UiString.DEMO_SCENE.text)
            content(UiString.DEMO_SCENE_WARNING.text)
            positiveText(UiString.OK.text)
            // A dismiss listener runs however the dialog closes, by OK, back or an outside tap, so
            // every close reports acceptance.
            dismissListener { presenter.onDemoSceneWarningAccepted() }
        }.show()
    }

    override fun showCancelRestoreDialog() {
        MaterialDialog.Builder(context!!).apply {
            title(UiString.RESTORE_SCENE_TIMEOUT_TITLE.text)
            content(UiString.RESTORE_SCENE_TIMEOUT_MESSAGE.text)
            positiveText(UiString.CANCEL_RESTORE_SCENE_DECLINE.text)
            // Decline passes false and confirm passes true to onPausedChanged.
            onPositive { _,_ -> presenter.onPausedChanged(false) }
            negativeText(UiString.CANCEL_RESTORE_SCENE_CONFIRM.text)
            onNegative { _,_ -> presenter.onPausedChanged(true) }
        }.show()
    }

    override fun showRestoringScene() {
        showProgress(true, UiString.RESTORE_SCENE_PROGRESS.text)
    }

    override fun showSceneChanged() {
        // only the setup screen is reloaded
        if (view!!.findViewById<BottomNavigationView>(R.id.scene_navigation).selectedItemId == R.id.action_setup) {
            // Reloads by asking for the setup screen again, which replaces it and clears the child
            // back stack.
            presenter.navigateToSceneSetup()
        }
    }

    companion object {
        /**
         * Key for the scene id read in onCreateView.
         */
        private const val ARG_SCENE_ID = "param1"

        /**
         * Puts the scene id into the arguments, which onCreateView needs, and the arguments are
         * kept when the system recreates the fragment.
         */
        fun createInstance(sceneId: String): SceneFragment {
            val fragment = SceneFragment()
            val args = Bundle()
            args.putString(ARG_SCENE_ID, sceneId)
            fragment.arguments = args
            return fragment
        }
    }
}
