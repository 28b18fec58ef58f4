/*
 * Dialog shell for the app settings: it takes its header and subheader from UiString and hosts a
 * new AppSettingsListFragment as its body. Layout and dismissal handling come from
 * BaseDialogFragment.
 */
package app.inject.profile

import androidx.fragment.app.Fragment
import app.language.UiString
import fixture.dialog.DismissListener
import colormodes.dialog.BaseDialogFragment

class AppSettingsFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(dismissListener: DismissListener?): AppSettingsFragment =
                AppSettingsFragment().apply {
                    this.listener = dismissListener
                }
    }

    override fun getSubtitle() = UiString.APP_SETTINGS_SUBHEADER.text

    override fun getTitle() = UiString.APP_SETTINGS_HEADER.text

    override fun getCustomFragment(): Fragment? {
        return AppSettingsListFragment.newInstance()
    }

}
