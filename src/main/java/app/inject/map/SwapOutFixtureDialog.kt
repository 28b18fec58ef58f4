/*
 * Dialog shell that hosts SwapOutFixtureFragment. The fixture id travels in the arguments bundle
 * from newInstance to onCreate, which builds the inner fragment. The positive button is the
 * fragment's own DialogButton, so the fragment controls whether it is enabled. Cancel only
 * dismisses.
 */
package app.inject.map

import android.os.Bundle
import androidx.fragment.app.Fragment
import fixture.dialog.DismissListener
import app.language.UiString
import colormodes.dialog.BaseDialogFragment
import colormodes.dialog.DialogButton

class SwapOutFixtureDialog : BaseDialogFragment() {

    private lateinit var fragment: SwapOutFixtureFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This throws if the dialog was created without newInstance's bundle, because the id is
        // required.
        val fixtureId = arguments!!.getString("frag.fixture_id")!!

        fragment = SwapOutFixtureFragment.newInstance(fixtureId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getSubtitle(): String = UiString.SWAP_OUT_FIXTURE_DIALOG_SUBTITLE.text

    override fun getTitle(): String = UiString.SWAP_OUT_FIXTURE_DIALOG_TITLE.text

    override fun getCustomFragment(): Fragment? = fragment

    /**
     * This is the same button instance the fragment changes in setConfirmEnabled, and it relies on
     * onCreate having set fragment.
     */
    override fun createPositiveButton() = fragment.swapOutAction

    override fun createNegativeButton() = DialogButton(UiString.CANCEL.text, true, { dismiss() })

    companion object {
        fun newInstance(
            fixtureId: String,
            dismissListener: DismissListener
        ): SwapOutFixtureDialog {
            val dialog = SwapOutFixtureDialog()

            val bundle = Bundle()
            bundle.putString("frag.fixture_id", fixtureId)
            dialog.arguments = bundle
            dialog.listener = dismissListener

            return dialog
        }
    }
}
