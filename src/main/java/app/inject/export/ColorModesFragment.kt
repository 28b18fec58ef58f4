/*
 * Shows the available color modes in a list the user can pick from, driven by
 * SwitchColorModePresenter. onViewCreated first sets up the list with an empty adapter, then sizes
 * the root view, then injects the presenter; the row and back-button click handlers only read the
 * presenter when tapped. As a ColorControllablesView, this fragment receives models through
 * showColorControllables and passes them to the adapter, while selections and back presses go to
 * the presenter. The isTablet flag picks the layout: a horizontal strip of fixed height on
 * tablets, or a full-screen grid with a scrim otherwise. onDestroyView stops the presenter.
 */
package app.inject.export

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponentImpl
import app.di.LiveSyncSceneModule
import app.res.ResourceIds
import app.ui.model.UIColorMode
import app.colorcontrol.colormodes.presenter.ColorControllablesView
import app.colorcontrol.colormodes.presenter.SwitchColorModePresenter
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils
import com.syrivel.stellar.presentation.ui.common.helpers.SpanCalculator
import com.syrivel.stellar.presentation.ui.common.helpers.setDisplayed
import com.syrivel.stellar.presentation.ui.common.widget.BaseFragment
import javax.inject.Inject

class ColorModesFragment : BaseFragment(), ColorControllablesView {

    /**
     * Set by the injection at the end of onViewCreated; reading it earlier throws because it is
     * lateinit.
     */
    @Inject
    lateinit var presenter: SwitchColorModePresenter

    private fun setupRecyclerView() {
        val layoutManager =
            if (resources.getBoolean(R.bool.isTablet)) {
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false,
                )
            } else {
                // The span count comes from SpanCalculator, given the desired item width dimension
                // and the screen width in pixels.
                GridLayoutManager(
                    context,
                    SpanCalculator.getSpanCount(
                        R.dimen.color_mode_desired_width,
                        context!!.resources.displayMetrics.widthPixels.toFloat(),
                        context!!,
                    ),
                    GridLayoutManager.VERTICAL,
                    false,
                )
            }

        // The scrim is hidden on tablets and shown on phones.
        requireView().findViewById<View>(ResourceIds.color_modes_view_scrim_list).setDisplayed(!resources.getBoolean(R.bool.isTablet))
        requireView().findViewById<RecyclerView>(ResourceIds.color_modes_list).layoutManager = layoutManager
        requireView().findViewById<ConstraintLayout>(ResourceIds.color_modes_back).setOnClickListener {
            presenter.navigateBack()
        }

        // Starts empty with regular-size rows; the data arrives later through
        // showColorControllables.
        requireView().findViewById<RecyclerView>(ResourceIds.color_modes_list).adapter = ColorModesAdapter(
            ArrayList(),
            object : ColorModesAdapter.OnColorModeSelectedListener {
                override fun onColorModeSelected(colorMode: UIColorMode) {
                    presenter.onColorModeSelected(colorMode)
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_switch_color_mode, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.stop()
    }

    /**
     * Needs setupRecyclerView to have run first, since it casts the installed adapter; the adapter
     * sorts the new list itself.
     */
    override fun showColorControllables(colorModes: List<UIColorMode>) {
        (requireView().findViewById<RecyclerView>(ResourceIds.color_modes_list).adapter as ColorModesAdapter).setColorModes(colorModes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Tablets get a fixed 256 dp height to fit the horizontal list, and phones fill the
        // parent.
        view.layoutParams.height = if (resources.getBoolean(R.bool.isTablet)) {
            DimensionUtils.dpToPx(context!!, 256)
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Injection runs last, after the click handlers that use the presenter are already
        // installed.
        AppComponentImpl
            .builder()
            .componentModule(Application.component)
            .appDependencies(
                LiveSyncSceneModule(this),
            )
            .build()
            .inject(this)
    }

    companion object {
        /**
         * Takes no arguments; all state comes from injection and the presenter.
         */
        fun create(): ColorModesFragment {
            return ColorModesFragment()
        }
    }
}
