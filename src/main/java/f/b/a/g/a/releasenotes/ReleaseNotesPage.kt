package f.b.a.g.a.releasenotes

import androidx.fragment.app.Fragment
import app.language.UiString
import colormodes.dialog.BaseDialogFragment
import colormodes.dialog.DialogButton

class ReleaseNotesPage(
    private val releaseTitle: String,
    private val content: String
) : BaseDialogFragment() {

    override fun getTitle(): String = releaseTitle

    // The content is handed to ReleaseNotesFragment unchanged, which renders it as HTML.
    override fun getCustomFragment(): Fragment = ReleaseNotesFragment.createFragment(content)

    // Confirming only closes the dialog.
    override fun createPositiveButton(): DialogButton = DialogButton(UiString.RELEASE_NOTES_CONFIRM.text, true, { dismiss() })
}
