/*
 * Lets the user choose another fixture of the same model and confirm a swap. It implements
 * SwapOutView: the presenter pushes the list, the warning text, the "none found" message and the
 * confirm state through the override methods. The presenter is injected in onViewCreated through a
 * Dagger component built from the fixture id in the arguments and this fragment, and it is
 * detached in onDestroyView. The view methods call requireView, so they work only while the view
 * exists. Dismissal is forwarded to a parent fragment that implements DismissListener.
 */
package app.inject.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerScreenComponent2
import app.di.FixtureModule
import fixture.dialog.DismissListener
import app.language.UiString
import app.swapout.SwapOutPresenter
import app.swapout.SwapOutView
import app.ui.fixture.color.FixtureColorAdapter
import app.ui.model.UiFixture
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import colormodes.dialog.DialogButton
import javax.inject.Inject

class SwapOutFixtureFragment : BaseFragment(), SwapOutView {

    @Inject
    lateinit var presenter: SwapOutPresenter

    /**
     * This is created with the fragment, before injection, and reads presenter only when clicked.
     */
    val swapOutAction = DialogButton(UiString.SWAP_OUT.text, false, {
        presenter.confirmSelection()
    })

    override fun showFixtures(fixturesWithSameModel: List<UiFixture>) {
        // Each call replaces the adapter with a new one for the given list. Blink and selection
        // events go straight to the presenter.
        requireView()
            .findViewById<RecyclerView>(R.id.fixturesWithSameModelList)
            .adapter =
            FixtureColorAdapter(
                fixturesWithSameModel,
                onBlinkingChange = { presenter.onBlinkFixtureChange(it) },
                onSelectionChange = { presenter.onFixtureSelected(it) }
            )
    }

    override fun showWarning(text: String) {
        requireView()
            .findViewById<TextView>(R.id.fixtureToBeReplaced)
            .text = text
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        // This changes the shared button that the hosting dialog returns as its positive action.
        swapOutAction.enabled = enabled
    }

    override fun showNoFixtureMessage(text: String?) {
        requireView()
            .findViewById<TextView>(R.id.swapOutFixtureNoFixtureFound)
            .text = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_swap_out_fixture, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        presenter.detach()
    }

    override fun dismiss() {
        (parentFragment as? DismissListener)?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager is set before the presenter is injected and can start pushing
        // fixtures.
        requireView().findViewById<RecyclerView>(R.id.fixturesWithSameModelList).layoutManager =
            LinearLayoutManager(context)

        // The component receives the fixture id from the arguments and this fragment, and it
        // throws if they were not set through newInstance.
        DaggerScreenComponent2.builder()
            .appComponent(com.syrivel.stellar.application.Application.component)
            .fixtureModule(FixtureModule(arguments!!.getString("frag.fixture_id")!!, this))
            .build()
            .inject(this)
    }

    companion object {
        fun newInstance(fixtureId: String): SwapOutFixtureFragment {
            val fragment = SwapOutFixtureFragment()

            val bundle = Bundle()
            bundle.putString("frag.fixture_id", fixtureId)
            fragment.arguments = bundle

            return fragment
        }
    }
}
