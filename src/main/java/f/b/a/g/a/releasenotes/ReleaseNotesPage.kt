/*
 * Wraps ReleaseNotesFragment in a dialog from BaseDialogFragment, supplying a title, the content
 * fragment and one confirm button that closes it.
 */
package f.b.a.g.a.releasenotes

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.language.UiString
import colormodes.dialog.BaseDialogFragment
import colormodes.dialog.DialogButton

class ReleaseNotesPage : BaseDialogFragment() {

    override fun getTitle(): String = arguments!!.getString(ARG_TITLE)!!

    /**
     * Each call creates a new content fragment carrying the same content string.
     */
    override fun getCustomFragment(): Fragment = ReleaseNotesFragment.createFragment(arguments!!.getString(ARG_CONTENT)!!)

    override fun createPositiveButton(): DialogButton = DialogButton(UiString.RELEASE_NOTES_CONFIRM.text, true, { dismiss() })

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_CONTENT = "arg_content"

        // Both strings must be set here; getTitle and getCustomFragment throw on a missing
        // argument.
        fun newInstance(releaseTitle: String, content: String): ReleaseNotesPage {
            val dialog = ReleaseNotesPage()
            val arguments = Bundle()
            // Kept in the arguments bundle so the dialog survives the system recreating it.
            arguments.putString(ARG_TITLE, releaseTitle)
            arguments.putString(ARG_CONTENT, content)
            dialog.arguments = arguments
            return dialog
        }
    }
}
