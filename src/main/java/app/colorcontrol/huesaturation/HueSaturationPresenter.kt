/*
 * Keeps hue and saturation in step across all selected color controllables. showParameterGroups
 * takes the "Hue" and "Saturation" channel lists from the group map. View callbacks and
 * updateHueAndSaturation write one value into every channel of a list and pass the list to
 * applyParameters, then updateLabels refreshes the view. Both lists are lateinit, so
 * showParameterGroups must run before any observe or update call. Each list must also be
 * non-empty, because its first entry stands for the whole group.
 */
package app.colorcontrol.huesaturation

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.allHaveEqual
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.language.UiString
import app.livesync.commands.SendColorInformationId
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase

/**
 * Presenter for the color parameters hue & saturation
 */
class HueSaturationPresenter(
    view: HueSaturationView?,
    getColorControllablesUseCase: GetColorControllableOrThrowUseCase,
    getColorModeUseCase: ColorModeQueryUseCase,
    getParametersUseCase: GetParametersUseCase,
    checkColorSettingSupportUseCase: FixtureSettingPresenceChecker,
    updateColorInformationUseCase: UpdateColorInformationUseCase,
    liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
    controlColorControllablesUseCase: ControlColorControllablesUseCase,
    updateOrAddParameterUseCase: ParameterChangeHandler,
    getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    stateStore: StateStore,
    selectionStore: SelectionStore,
    navigator: Navigator
) : ColorModePresenter(
        view,
        getColorControllablesUseCase,
        getColorModeUseCase,
        getParametersUseCase,
        checkColorSettingSupportUseCase,
        updateColorInformationUseCase,
        liveSyncNotifyColorInformationChangedUseCase,
        controlColorControllablesUseCase,
        updateOrAddParameterUseCase,
        getCurrentColorModeUseCase,
        getColorInformationForColorControllableUseCase,
        stateStore,
        selectionStore,
        navigator
    ),
    TemperatureListener {

    /**
     * Held as the narrower HueSaturationView type and cleared in detachView, so callbacks that
     * arrive after detaching do nothing.
     */
    private var view: HueSaturationView? = view
    /**
     * One range control per color controllable, set only in showParameterGroups.
     */
    private lateinit var hueParameters: List<FixtureRangeControl>
    private lateinit var saturationParameters: List<FixtureRangeControl>

    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        // getValue throws if the map has no "Hue" entry, and the cast throws if any channel in it
        // is not a FixtureRangeControl.
        hueParameters = parameterMap.getValue("Hue").map { it as FixtureRangeControl }
        saturationParameters = parameterMap.getValue("Saturation").map { it as FixtureRangeControl }
        updateLabels()
    }

    override fun detachView() {
        // The base class detaches first; after this every null-safe view call in this class does
        // nothing.
        super.detachView()
        this.view = null
    }

    fun observeHue() {
        // Only the first hue control is bound to the view, but its callback writes the value into
        // every hue control, so one slider drives all controllables.
        view?.observeParameter(hueParameters.first()) {
            setHue(it)
            updateLabels()
        }
    }

    fun observeSaturation() {
        // Mirrors observeHue: the first saturation control is bound and the callback writes to all
        // of them.
        view?.observeParameter(saturationParameters.first()) {
            setSaturation(it)
            updateLabels()
        }
    }

    /**
     * Both values are written and applied before a single label refresh, so the labels are
     * computed once from the final pair.
     */
    fun updateHueAndSaturation(hue: Double, saturation: Double) {
        setHue(hue)
        setSaturation(saturation)
        updateLabels()
    }

    /**
     * Updates labels of hue and saturation buttons accordingly.
     *
     * A parameter's value is shown only when it is equal for all color controllables, otherwise a
     * no-value placeholder is shown.
     */
    private fun updateLabels() {
        // Equality is judged on each control's key, which is also the text shown in the label
        // below; two controls with the same key give true, and any differing key makes it false.
        val areHuesEqualForAllColorControllables = hueParameters.allHaveEqual { it.key }
        val areSaturationsEqualForAllColorControllables = saturationParameters.allHaveEqual { it.key }

        // The shared values go to the view only when both groups agree, so if hue agrees but
        // saturation differs, the view keeps its previous values while the hue label still shows
        // the key.
        if (areHuesEqualForAllColorControllables && areSaturationsEqualForAllColorControllables) {
            view?.setHueAndSaturation(hueParameters.first().value, saturationParameters.first().value)
        }

        // The label combines the first control's short label with either the shared key or the
        // no-value placeholder.
        view?.setHueLabel(
            UiString.DEFAULT_BUTTON_LABEL.formatArgs(
                hueParameters.first().shortLabel,
                if (areHuesEqualForAllColorControllables) {
                    hueParameters.first().key
                } else {
                    UiString.PARAMETER_NO_VALUE.text
                }
            )
        )

        view?.setSaturationLabel(
            UiString.DEFAULT_BUTTON_LABEL.formatArgs(
                saturationParameters.first().shortLabel,
                if (areSaturationsEqualForAllColorControllables) {
                    saturationParameters.first().key
                } else {
                    UiString.PARAMETER_NO_VALUE.text
                }
            )
        )
    }

    /**
     * Sets all [hueParameters] to [hue].
     */
    private fun setHue(hue: Double) {
        hueParameters.forEach {
            it.value = hue
        }
        // applyParameters runs after every value is written, so the whole list is handed over in
        // one call.
        applyParameters(hueParameters)
    }

    /**
     * Sets all [saturationParameters] to [saturation].
     */
    private fun setSaturation(saturation: Double) {
        saturationParameters.forEach {
            it.value = saturation
        }
        // Same order as setHue: write every saturation control, then apply the list once.
        applyParameters(saturationParameters)
    }
}
