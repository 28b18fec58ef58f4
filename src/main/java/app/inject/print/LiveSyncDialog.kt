/*
 * Hosts the live-sync fragment inside a base dialog. The dialog takes its title from the live-sync
 * header and its positive button from the fragment's dialogState, so the fragment controls that
 * button's text, enabled flag and click action. The lateinit fragment is created in onCreate, and
 * both getCustomFragment and createPositiveButton depend on it.
 */
package app.inject.print

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.language.UiString
import app.livesync.presenter.ErrorView
import colormodes.dialog.BaseDialogFragment
import colormodes.dialog.DialogButton
import fixture.dialog.DismissListener

class LiveSyncDialog : BaseDialogFragment(), ErrorView {

    lateinit var fragment: LiveSyncFragment

    override fun getTitle(): String {
        return UiString.LIVE_SYNC_HEADER.text
    }

    /**
     * Dismisses first. The scene id is then passed on only when the listener given to newInstance
     * also implements ErrorView; otherwise it is dropped.
     */
    override fun showError(sceneId: String) {
        onDismiss()
        (listener as? ErrorView)?.showError(sceneId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragment = LiveSyncFragment.newInstance()
    }

    override fun getCustomFragment(): Fragment {
        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPositiveButton(): DialogButton? {
        return fragment.dialogState
    }

    companion object {

        fun newInstance(dismissListener: DismissListener): LiveSyncDialog {
            val fragment = LiveSyncDialog()
            fragment.listener = dismissListener
            return fragment
        }
    }
}
