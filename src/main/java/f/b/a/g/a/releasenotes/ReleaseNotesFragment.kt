/*
 * Shows one HTML string, passed in through the arguments, as styled text in a single TextView.
 */
package f.b.a.g.a.releasenotes

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment

class ReleaseNotesFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_release_notes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the content only once the view exists; without ARG_CONTENT set, as createFragment
        // does, either !! throws.
        val contentView = this.view!!.findViewById<TextView>(R.id.release_notes_content)
        val htmlContent =  arguments!!.getString(ARG_CONTENT)!!
        contentView.text = htmlContent.toSpanned()
    }

    /**
     * From API 24 the flag-taking overload is used; FROM_HTML_MODE_LEGACY keeps the older parsing,
     * so both branches give the same layout.
     */
    private fun String.toSpanned(): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(this)
            }
    }

    companion object {
        private const val ARG_CONTENT = "arg_content"

        /**
         * Whatever string is passed as sceneId is stored as the HTML content.
         */
        fun createFragment(sceneId: String): ReleaseNotesFragment {
            val fragment = ReleaseNotesFragment()
            val arguments = Bundle()
            arguments.putString(ARG_CONTENT, sceneId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
