/*
 * Hosts the xy color mode screen inside the base color mode layout and acts as the view for
 * XYColorModePresenter. onViewCreated inflates the main and controls partials, injects the
 * presenter through a Dagger component, then wires the widgets. Button, checkbox and picker events
 * go to the presenter, and the presenter pushes state back through the XYColorModeView methods,
 * which update labels, the picker and the checkboxes. onDestroyView detaches the presenter.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.inject.library.detail.ColorModeFragment
import app.di.DaggerXyColorModeComponent
import app.di.ColorControlModule2
import app.fixture.model.XYPoint
import app.colorcontrol.xy.Gamut
import app.colorcontrol.xy.XYColorModePresenter
import app.colorcontrol.xy.XYColorModeView
import com.syrivel.stellar.R
import com.syrivel.stellar.application.Application
import com.syrivel.stellar.presentation.ui.common.widget.CustomAppCompatCheckBox
import javax.inject.Inject

class XYColorModeFragment : ColorModeFragment(), XYColorModeColorPicker.ColorChangeListener, XYColorModeView {

    @Inject
    override lateinit var presenter: XYColorModePresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both partials are attached into containers from the base layout, and this must happen
        // before setupListeners, whose requireView lookups need the picker and gamut checkboxes to
        // exist.
        layoutInflater.inflate(R.layout.partial_color_mode_xy_main, requireView().findViewById<FrameLayout>(R.id.colormode_main_container), true)
        layoutInflater.inflate(R.layout.partial_color_mode_xy_controls, requireView().findViewById<FrameLayout>(R.id.colormode_controls_container), true)

        // ColorControlModule2 receives this fragment, so the component is built per view creation
        // and fills the presenter field.
        DaggerXyColorModeComponent.builder()
            .dependencies(Application.component)
            .module(ColorControlModule2(this)).build()
            .inject(this)
        setupListeners()
    }

    /**
     * The view?. lookups skip silently when no view exists, while the requireView lookups throw
     * IllegalStateException instead.
     */
    private fun setupListeners() {
        view?.findViewById<Button>(R.id.colorcontrol_xy_btn_x)?.setOnClickListener {
            presenter.bindXSlider()
        }
        view?.findViewById<Button>(R.id.colorcontrol_xy_btn_y)?.setOnClickListener {
            presenter.bindYSlider()
        }
        view?.findViewById<Button>(R.id.colorcontrol_xy_btn_cct)?.setOnClickListener {
            presenter.bindCctCurve()
        }
        // This checkbox uses the plain checked listener, so setCctCurveEnabled setting isChecked
        // also reaches it when the state actually changes.
        view?.findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_cct)?.setOnCheckedChangeListener { _, isChecked ->
            presenter.setCctCurveEnabled(isChecked)
        }
        // Registers this fragment so picker moves arrive in onColorChanged.
        requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).setListener(this)
        requireView().findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_full).setCheckedChangedByUserListener {
            presenter.onGamutSelected(Gamut.FULL)
        }
        requireView().findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_rec2020).setCheckedChangedByUserListener {
            presenter.onGamutSelected(Gamut.REC2020)
        }
        requireView().findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_rec709).setCheckedChangedByUserListener {
            presenter.onGamutSelected(Gamut.REC709)
        }
    }

    override fun setXLabel(text: String) {
        requireView().findViewById<Button>(R.id.colorcontrol_xy_btn_x).text = text
    }

    override fun setYLabel(text: String) {
        requireView().findViewById<Button>(R.id.colorcontrol_xy_btn_y).text = text
    }

    override fun setCctLabel(text: String) {
        requireView().findViewById<Button>(R.id.colorcontrol_xy_btn_cct).text = text
    }

    override fun setXY(x: Double, y: Double) {
        requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).setXy(x, y)
    }

    override fun showGamuts(xyShapePoints: List<XYPoint>) {
        requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).setGamutShapePoints(xyShapePoints)
    }

    /**
     * Only FULL, REC709 and REC2020 change the picker. FULL clears the gamut, REC709 selects the
     * first and REC2020 the second; any other value leaves the picker as is.
     */
    override fun setGamut(gamut: Gamut) {
        when (gamut) {
            Gamut.FULL -> requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).clearGamut()
            Gamut.REC709 -> requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).useFirstGamut()
            Gamut.REC2020 -> requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).useSecondGamut()
            else -> Unit
        }
        // Each checkbox is set to whether it matches the gamut, so at most one stays checked; an
        // unlisted value unchecks all three.
        view?.findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_full)?.isChecked = gamut == Gamut.FULL
        view?.findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_rec2020)?.isChecked = gamut == Gamut.REC2020
        view?.findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_rec709)?.isChecked = gamut == Gamut.REC709
    }

    /**
     * Keeps the checkbox and the picker background in step, e.g. false unchecks the box and hides
     * the background.
     */
    override fun setCctCurveEnabled(visible: Boolean) {
        view?.findViewById<CustomAppCompatCheckBox>(R.id.colorcontrol_xy_checkbox_cct)?.isChecked = visible
        if (visible) {
            requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).showBackground()
        } else {
            requireView().findViewById<XYColorModeColorPicker>(R.id.colorcontrol_xy_picker).hideBackground()
        }
    }

    /**
     * Forwards picker coordinates unchanged to the presenter.
     */
    override fun onColorChanged(x: Double, y: Double) {
        presenter.setXyPoint(x, y)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown, so the presenter stops pushing updates to a view that no
        // longer exists.
        presenter.detachView()
    }
}
