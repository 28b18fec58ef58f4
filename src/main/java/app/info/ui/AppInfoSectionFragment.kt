/*
 * Wraps AppInfoFragment in a dialog fragment, supplying the localized header as its title and a
 * new info fragment as its content.
 */
package app.info.ui

import androidx.fragment.app.Fragment
import app.language.UiString
import colormodes.dialog.BaseDialogFragment

class AppInfoSectionFragment : BaseDialogFragment() {

    override fun getTitle(): String {
        return UiString.APP_INFO_HEADER.text
    }

    /* UI Elements */
    override fun getCustomFragment(): Fragment? {
        return AppInfoFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
