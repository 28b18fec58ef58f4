/*
 * Drives a color temperature screen by writing one temperature to three channel groups and
 * reflecting the result on the view. showParameterGroups splits the incoming channels into color
 * temperature, tungsten and daylight lists and must run before any other method here, because all
 * three lists are lateinit. Slider moves and observed changes of the first color temperature
 * channel both go through applyTemperature, which sets every group and hands the combined list to
 * the inherited applyParameters. The text and toggle are then refreshed from the color temperature
 * group alone.
 */
package app.ui.colorcontrol.temperature.presenter

import app.concurrency.allHaveEqual
import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.concurrency.equalValueOrNull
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

class ColorTemperaturePresenter(
    view: ColorTemperatureListener?,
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
    /**
     * Kept apart from the base class's copy so detachView can clear it; every view call below uses
     * ?. and does nothing once this is null.
     */
    private var view: ColorTemperatureListener? = view

    /**
     * Set only by showParameterGroups; reading any of these three lists earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var colorTemperatureParameters: List<FixtureRangeControl>
    private lateinit var tungstenParameters: List<FixtureRangeControl>
    private lateinit var daylightParameters: List<FixtureRangeControl>

    /**
     * super runs first so the base class detaches with its own reference before this class drops
     * its copy.
     */
    override fun detachView() {
        super.detachView()

        this.view = null
    }

    override fun showParameterGroups(parametersFor: Map<String, List<FixtureChannel>>) {
        // getValue throws NoSuchElementException if a group key is absent, and the cast throws if
        // a channel is not a FixtureRangeControl.
        colorTemperatureParameters = parametersFor.getValue("Color Temperature").map { it as FixtureRangeControl }
        tungstenParameters = parametersFor.getValue("Tungsten").map { it as FixtureRangeControl }
        daylightParameters = parametersFor.getValue("Daylight").map { it as FixtureRangeControl }

        // This toggle state comes from the channel keys, but updateToggles below sets the toggle
        // again from the channel values, so that second call is what the view is left with.
        view?.setToggle(colorTemperatureParameters.allHaveEqual { it.key })
        view?.showRange(
            minCaption = UiString.BI_COLOR_WARM.text,
            maxCaption = UiString.BI_COLOR_COOL.text
        )

        updateToggles()
        updateDisplay()
    }

    fun observeTemperature() {
        // first() throws NoSuchElementException if the color temperature group is empty; only this
        // one channel is watched, yet each value it reports is written to every group.
        view?.observeParameter(colorTemperatureParameters.first()) { newValue ->
            applyTemperature(newValue)
            updateDisplay()
            updateToggles()
        }
    }

    /**
     * Unlike the observer path, this forces the toggle on without checking the channels and sends
     * no setTemperatureValue.
     */
    fun setTemperatureFromSlider(temperature: Double) {
        applyTemperature(temperature)

        view?.setToggle(true)
        updateDisplay()
    }

    private fun updateDisplay() {
        // Shows the result of equalValueOrNull over the keys, or the no-value placeholder when it
        // returns null.
        view?.showTemperatureText(
            colorTemperatureParameters.equalValueOrNull { it.key } ?: UiString.PARAMETER_NO_VALUE.text
        )
    }

    /**
     * Example: temperature 0.3 sets color temperature and daylight channels to 0.3 and tungsten
     * channels to 0.7.
     */
    private fun applyTemperature(temperature: Double) {
        colorTemperatureParameters.forEach { parameter ->
            parameter.value = temperature
        }

        // Tungsten channels take the complementary share of the mix.
        tungstenParameters.forEach { parameter ->
            parameter.value = 1 - temperature
        }

        daylightParameters.forEach { parameter ->
            parameter.value = temperature
        }

        // Concatenating the groups means applyParameters is called once per change; an empty group
        // adds nothing to the list.
        val parameterToUpdate = colorTemperatureParameters + tungstenParameters + daylightParameters

        applyParameters(parameterToUpdate)
    }

    private fun updateToggles() {
        // When equalValueOrNull returns null, the toggle is turned off and setTemperatureValue is
        // skipped, so no new value reaches the view.
        val value = colorTemperatureParameters.equalValueOrNull { it.value }

        view?.setToggle(value != null)

        value?.let {
            view?.setTemperatureValue(it)
        }
    }
}
