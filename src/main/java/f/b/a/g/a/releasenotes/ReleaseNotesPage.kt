package f.b.a.g.a.releasenotes

import androidx.fragment.app.Fragment
import app.language.UiString
import colormodes.dialog.BaseDialogFragment
import colormodes.dialog.DialogButton

class ReleaseNotesPage(
    private val title: String,
    private val content: String
) : BaseDialogFragment() {

    override fun getTitle(): String = title

    override fun getCustomFragment(): Fragment {
        // The content is handed to ReleaseNotesFragment unchanged, which renders it as HTML.
        return ReleaseNotesFragment.createFragment(content)
    }

    override fun createPositiveButton(): DialogButton {
        // Confirming only closes the dialog.
        return DialogButton(UiString.RELEASE_NOTES_CONFIRM.text, true, { dismiss() })
    }
}
