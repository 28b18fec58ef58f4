/*
 * Runs the live-sync screen, where the user enters a four-character code and the presenter drives
 * the screen through the ColorControlView callbacks. The dialog's positive button is the shared
 * dialogState. The callbacks change its label and enabled flag, and its click either stops syncing
 * or starts it with the entered code. The syncActive flag picks between those two actions and is
 * set only in showColorMode. The presenter is injected in onViewCreated and detached in
 * onDestroyView. Errors and closing go through the parent fragment when it implements ErrorView or
 * DismissListener.
 */
package app.inject.print

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.di.DaggerProfileComponent2
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import app.di.SceneModule2
import app.language.UiString
import app.livesync.presenter.ColorControlView
import app.livesync.presenter.ErrorView
import app.livesync.presenter.LiveSyncPresenter
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.helpers.setVisible
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import colormodes.dialog.DialogButton
import com.goodiebag.pinview.Pinview
import fixture.dialog.DismissListener
import javax.inject.Inject

class LiveSyncFragment : BaseFragment(), ColorControlView {
    @Inject
    lateinit var presenter: LiveSyncPresenter

    private var syncActive = false

    /**
     * Starts with an empty label and disabled. The lambda reads syncActive at click time, not when
     * the button is created.
     */
    val dialogState = DialogButton("", false, { if (syncActive) presenter.stopSyncing() else startSyncing() }, null)

    private fun startSyncing() {
        val pinView = requireView().findViewById<Pinview>(R.id.live_sync_pin_view)
        val code = pinView.value
        // a sync code has exactly four digits
        if (code != null && code.length == 4) {
            presenter.startSyncing(code)
        } else {
            showToast(UiString.LIVE_SYNC_CODE_INVALID.text)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_sync, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button stays disabled until the pin view raises its event. That event enables the
        // button and locks the pin view so the entered code can no longer be edited.
        setSubmitEnabled(false)
        requireView().findViewById<Pinview>(R.id.live_sync_pin_view).setPinViewEventListener { pinview, fromUser ->
            setSubmitEnabled(true)
            requireView().findViewById<Pinview>(R.id.live_sync_pin_view).isEnabled = false
        }

        // The presenter is injected only here, after the view exists. Every presenter call in this
        // class relies on this having run.
        DaggerProfileComponent2.builder()
            .appComponent(Application.component)
            .sceneModule(SceneModule2(this))
            .build()
            .inject(this)
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        dialogState.enabled = enabled
    }

    /**
     * Resets to the not-syncing state and shows the brand as the sync code. The progress bar is
     * hidden and a timeout message is shown. When the dialog is dismissed, close runs only if
     * brand is null, so with a code the screen stays open.
     */
    override fun showBrand(brand: String?) {
        showColorMode(false, brand, null)

        requireView().findViewById<ProgressBar>(R.id.live_sync_progress).setDisplayed(false)

        val message = if (brand == null) UiString.LIVE_SYNC_TIMEOUT_MESSAGE.text
        else UiString.LIVE_SYNC_TIMEOUT_FOR_CODE_MESSAGE.formatArg(brand)

        val dialog = MaterialDialog.Builder(context!!)
        dialog.content(message)
        dialog.positiveText(UiString.OK.text)
        dialog.dismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                if (brand == null) close()
            }
        })
        dialog.show()
    }

    override fun showLoading() {
        showColorMode(false, null, null)

        requireView().findViewById<Pinview>(R.id.live_sync_pin_view).setVisible(true)
        requireView().findViewById<ProgressBar>(R.id.live_sync_progress).setDisplayed(false)
    }

    /**
     * The pin view is shown only when a scene name or a sync code is present. A non-null syncCode
     * replaces whatever the user typed.
     */
    override fun showColorMode(isOn: Boolean, syncCode: String?, sceneName: String?) {
        syncActive = isOn

        val pinview = requireView().findViewById<Pinview>(R.id.live_sync_pin_view)
        pinview.setDisplayed(sceneName != null || syncCode != null)
        if (syncCode != null) {
            pinview.value = syncCode
        }

        val message = when {
            isOn && sceneName != null -> UiString.LIVE_SYNC_STOP_SYNC_PROMPT.formatArg(sceneName)
            sceneName != null -> UiString.LIVE_SYNC_START_SYNC_PROMPT.formatArg(sceneName)
            else -> UiString.LIVE_SYNC_JOIN_PROMPT.text
        }

        requireView().findViewById<TextView>(R.id.live_sync_prompt).text = message

        // Example: isOn=true with sceneName=null takes neither of the first two branches, so the
        // join prompt appears with the start-sync label. isOn=false with sceneName="A" shows the
        // start prompt and the start-sync label.
        val buttonText = when {
            isOn && sceneName != null -> UiString.LIVE_SYNC_STOP_SYNC_CONFIRM.text
            (!isOn && sceneName == null) -> UiString.LIVE_SYNC_JOIN.text
            else -> UiString.LIVE_SYNC_START_SYNC_CONFIRM.text
        }

        dialogState.text = buttonText
    }

    override fun showFixtureDetails(projectName: String, sceneName: String) {
        val dialog = MaterialDialog.Builder(context!!)
        dialog.content(UiString.LIVE_SYNC_OVERWRITE_MESSAGE.formatArgs(sceneName, projectName))
        dialog.negativeText(UiString.CANCEL.text)
        dialog.positiveText(UiString.LIVE_SYNC_OVERWRITE_CONFIRM.text)
        // Only the positive button acts, by asking the presenter to reopen the scene. Cancel
        // simply closes.
        dialog.onPositive(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                presenter.reopenScene()
            }
        })
        dialog.show()
    }

    /**
     * Enables the button with a join label but leaves syncActive unchanged. A click therefore
     * still stops or starts syncing according to the last showColorMode call.
     */
    override fun showColorControl(projectName: String, sceneName: String, syncCode: String) {
        requireView().findViewById<TextView>(R.id.live_sync_prompt).text = UiString.LIVE_SYNC_SCENE_FOUND.formatArgs(sceneName, projectName)
        dialogState.text = UiString.LIVE_SYNC_JOIN_CONFIRM.formatArg(sceneName)
        setSubmitEnabled(true)
        requireView().findViewById<ProgressBar>(R.id.live_sync_progress).setDisplayed(false)
    }

    /**
     * Disables the button and shows the progress bar with a waiting-for-scenes prompt.
     */
    override fun hideLoading() {
        setSubmitEnabled(false)
        requireView().findViewById<ProgressBar>(R.id.live_sync_progress).setVisible(true)
        requireView().findViewById<TextView>(R.id.live_sync_prompt).text = UiString.LIVE_SYNC_WAITING_FOR_SCENES.text
    }

    /**
     * Same waiting state as hideLoading, but the prompt names the given code.
     */
    override fun showTitle(code: String) {
        setSubmitEnabled(false)

        requireView().findViewById<ProgressBar>(R.id.live_sync_progress).setVisible(true)
        requireView().findViewById<TextView>(R.id.live_sync_prompt).text = UiString.LIVE_SYNC_WAITING_FOR_SCENE.formatArg(code)
    }

    /**
     * Does nothing unless the parent fragment implements ErrorView.
     */
    override fun showCategory(sceneId: String) {
        val parent = parentFragment
        if (parent is ErrorView) {
            parent.showError(sceneId)
        }
    }

    /**
     * Closing happens only through a parent that implements DismissListener; otherwise this is a
     * no-op.
     */
    override fun close() {
        val parent = parentFragment
        if (parent is DismissListener) {
            parent.onDismiss()
        }
    }

    companion object {

        fun newInstance(): LiveSyncFragment {
            return LiveSyncFragment()
        }
    }
}
