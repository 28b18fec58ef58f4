/*
 * Drives a colour-temperature screen. showParameterGroups splits incoming channels into CCT and
 * G/M range controls, derives one shared CCT parameter across all fixtures, and tells the view
 * what to enable and where to mark 3200 and 5600 on a half circle. Input arrives through setCct,
 * setGreenMagenta, the picker callbacks or the preset buttons. It is written into the controls and
 * sent on through the inherited applyParameters, and then updateLabels refreshes the view from the
 * controls. The two lateinit lists and cctRangeParameter are set only by showParameterGroups, so
 * it must run before the green/magenta methods, which read their list without a guard.
 */
package app.color.cct

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.allHaveEqual
import app.concurrency.equalValueOrNull
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetCommonRangeParameterUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.language.UiString.DEFAULT_BUTTON_LABEL
import app.language.UiString.NO_COMMON_CCT_RANGE
import app.language.UiString.PARAMETER_NO_VALUE
import app.livesync.commands.SendColorInformationId
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase

import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Keeps its own reference to the view, which is also handed to ColorModePresenter, so that it can
 * drop that reference in detachView.
 */
class ColorTemperaturePresenter(
    private var view: TintListener?,
    private val getParameterWithCommonRangeWithoutValueUseCase: GetCommonRangeParameterUseCase,
    getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    getOptionalColorModeUseCase: ColorModeQueryUseCase,
    getParametersUseCase: GetParametersUseCase,
    getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
    updateColorInformationUseCase: UpdateColorInformationUseCase,
    liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
    controlColorControllablesUseCase: ControlColorControllablesUseCase,
    updateOrAddParameterUseCase: ParameterChangeHandler,
    getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    swatchRepository: StateStore,
    selectedColorControllablesRepository: SelectionStore,
    navigator: Navigator
) : ColorModePresenter(
    view,
    getColorControllableUseCase,
    getOptionalColorModeUseCase,
    getParametersUseCase,
    getColorControllableSupportsSettingUseCase,
    updateColorInformationUseCase,
    liveSyncNotifyColorInformationChangedUseCase,
    controlColorControllablesUseCase,
    updateOrAddParameterUseCase,
    getCurrentColorModeUseCase,
    getColorInformationForColorControllableUseCase,
    swatchRepository,
    selectedColorControllablesRepository,
    navigator
), TemperatureListener {

    private lateinit var cctParameters: List<FixtureRangeControl>
    private lateinit var greenMagentaParameters: List<FixtureRangeControl>
    /**
     * Common-range parameter spanning every CCT control, or null when getCommonRangeParameter
     * finds none. Every CCT action returns early while it is null. Its scaledValue is what gets
     * copied to each fixture.
     */
    private var cctRangeParameter: FixtureRangeControl? = null

    private fun toChromaticity(normalized: Double): Pair<Double, Double> {
        // Maps a normalized range position onto a point of a half circle
        val angle = normalized * Math.PI
        // Worked values: 0 gives (0.17, 1.0), 0.5 gives (0.5, 0.34) and 1 gives (0.83, 1.0), so x
        // sweeps left to right while y dips lowest mid-range.
        val x = (-0.66 * cos(angle) + 1.0) / 2.0
        val y = 1.0 - 0.66 * sin(angle)
        return x to y
    }

    private fun roundCctToStep(parameter: FixtureRangeControl) {
        // Rounds the absolute reading to the nearest multiple of 10. For example, 5637 becomes
        // 563.7, then 564, then 5640. roundToInt sends a tie such as 5635 up to 5640.
        val rounded = (parameter.scaledValue / 10.0).roundToInt() * 10.0
        parameter.setValueFromAbsolute(rounded)
    }

    private fun applyCct(value: Double) {
        val parameter = cctRangeParameter ?: return
        parameter.value = value
        roundCctToStep(parameter)
        // Each fixture receives the rounded absolute reading rather than the raw value, so
        // fixtures with different native ranges land on the same temperature.
        cctParameters.forEach { it.setValueFromAbsolute(parameter.scaledValue) }
        applyParameters(cctParameters)
        updateLabels()
    }

    private fun applyGreenMagenta(value: Double) {
        greenMagentaParameters.forEach {
            it.value = value
            applyParameters(greenMagentaParameters)
        }
        updateLabels()
    }

    private fun updateLabels() {
        cctRangeParameter?.let { parameter ->
            cctParameters.equalValueOrNull { it.scaledValue }?.let {
                parameter.setValueFromAbsolute(it)
                view?.setBrightness(parameter.value)
                view?.showSubtitle(DEFAULT_BUTTON_LABEL.formatArgs(parameter.label, parameter.key))
            } ?: run {
                view?.showSubtitle(
                    DEFAULT_BUTTON_LABEL.formatArgs(
                        parameter.label,
                        PARAMETER_NO_VALUE.text
                    )
                )
            }
        }
        if (greenMagentaParameters.isNotEmpty()) {
            // Green/magenta compares the raw value and takes its label from the first control,
            // which is why the non-empty check above is needed.
            if (greenMagentaParameters.allHaveEqual { it.value }) {
                view?.setSaturation(greenMagentaParameters.first().value)
                view?.showHint(
                    DEFAULT_BUTTON_LABEL.formatArgs(
                        greenMagentaParameters.first().label,
                        greenMagentaParameters.first().key
                    )
                )
            } else {
                view?.showHint(
                    DEFAULT_BUTTON_LABEL.formatArgs(
                        greenMagentaParameters.first().label,
                        PARAMETER_NO_VALUE.text
                    )
                )
            }
        }
    }

    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        // Missing groups become empty lists; an entry that is not a FixtureRangeControl throws
        // ClassCastException.
        cctParameters = (parameterMap["CCT"])?.map { it as FixtureRangeControl } ?: listOf()
        greenMagentaParameters = parameterMap["G/M"]?.map {
            it as FixtureRangeControl
        } ?: listOf()
        // Must follow both list assignments, because updateLabels and the range calculations below
        // read them.
        cctRangeParameter = getParameterWithCommonRangeWithoutValueUseCase.getCommonRangeParameter(cctParameters)
        updateLabels()
        view?.setActive(cctRangeParameter != null)
        view?.setVisible(greenMagentaParameters.isNotEmpty())

        cctRangeParameter?.let {
            val range = it.maxValue - it.minValue
            val tungsten = 3200.0
            val daylight = 5600.0

            if (it.minValue <= tungsten && it.maxValue >= tungsten) {
                // Position is the fraction of the range below the preset. With min 2000 and max
                // 10000, 3200 sits at 0.15 and 5600 at 0.45 before mapping through toChromaticity.
                // A preset outside the range gets no marker.
                val pos = (tungsten - it.minValue) / range
                val (x, y) = toChromaticity(pos)
                view?.setGainRange(x, y)
            }
            if (it.minValue <= daylight && it.maxValue >= daylight) {
                val pos = (daylight - it.minValue) / range
                val (x, y) = toChromaticity(pos)
                view?.setRange(x, y)
            }
        }

        if (cctRangeParameter == null) {
            view?.showMessage(NO_COMMON_CCT_RANGE.text)
        }
    }

    override fun detachView() {
        super.detachView()
        // Cleared here as well because this class holds its own view reference. Picker callbacks
        // that fire later still update the controls but reach no view.
        view = null
    }

    fun setTungstenCct() {
        // Sets the preset as an absolute reading and passes the resulting value through applyCct,
        // so it gets the same rounding and fan-out as user input.
        cctRangeParameter?.let { parameter ->
            parameter.setValueFromAbsolute(3200.0)
            applyCct(parameter.value)
        }
    }

    fun setDaylightCct() {
        cctRangeParameter?.let { parameter ->
            parameter.setValueFromAbsolute(5600.0)
            applyCct(parameter.value)
        }
    }

    /**
     * For every new value the view reports while observing the master parameter, the callback runs
     * applyCct.
     */
    fun showCctPicker() {
        cctRangeParameter?.let { parameter ->
            view?.observeParameter(parameter) { newValue ->
                applyCct(newValue)
            }
        }
    }

    fun setCct(value: Double) {
        applyCct(value)
    }

    fun showGreenMagentaPicker() {
        // Only the first green/magenta control is observed, and applyGreenMagenta writes each
        // reported value to every control in the list.
        greenMagentaParameters.firstOrNull()?.let { parameter ->
            view?.observeParameter(parameter) { newValue ->
                applyGreenMagenta(newValue)
            }
        }
    }

    fun setGreenMagenta(value: Double) {
        applyGreenMagenta(value)
    }


}
