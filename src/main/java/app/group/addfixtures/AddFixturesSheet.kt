/*
 * Dialog sheet that hosts AddFixturesFragment for one group, gives it a header, subtitle and full
 * height, and uses the fragment's state as its positive button. The group id goes from newInstance
 * into the sheet's arguments, then into the fragment's arguments in onCreate.
 */
package app.group.addfixtures

import android.os.Bundle
import fixture.dialog.DismissListener
import app.language.UiString
import colormodes.dialog.BaseDialogFragment

/**
 * Differs from the fragment's own argument key; each class reads only its own key.
 */
private const val ARG_GROUP_ID = "frag.fixture_id"

/**
 * Sheet which shows available fixtures and lets the user select fixtures for adding to the group.
 */
class AddFixturesSheet : BaseDialogFragment(), DismissListener {

    companion object Factory {
        fun newInstance(groupId: String, dismissListener: DismissListener): AddFixturesSheet {
            val arguments = Bundle()

            return AddFixturesSheet().apply {
                listener = dismissListener

                arguments.putString(ARG_GROUP_ID, groupId)
                this.arguments = arguments
            }
        }
    }

    private lateinit var fragment: AddFixturesFragment

    override fun getTitle() = UiString.ADD_FIXTURES_TO_GROUP_HEADER.text
    override fun getSubtitle() = UiString.ADD_FIXTURES_TO_GROUP_SUBHEADER.text
    override fun getCustomFragment() = fragment
    override val isFullHeight get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! and getString!! throw unless the sheet came from newInstance. fragment is
        // created here, so getCustomFragment and createPositiveButton need onCreate to have run.
        fragment = AddFixturesFragment.newInstance(arguments!!.getString(ARG_GROUP_ID)!!)
    }

    override fun createPositiveButton() = fragment.state

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
