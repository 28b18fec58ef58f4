/*
 * Drives an RGB-plus-optional-white colour mode for the selected colour controllables.
 * showParameterGroups runs first, on a background thread. It fills the lateinit parameter fields
 * from a parameter map, merging in the children of the selected calibrated-mode options, and then
 * refreshes the view on the UI thread. Later view callbacks write new values into every fixture's
 * copy of a channel and apply them together. Toggling calibrated mode may first show a
 * manual-change dialog; after the fixtures are updated, the selection of the first controllable is
 * cycled so the groups are reloaded.
 */
package app.colorcontrol.colormode.sourcematching.view

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.concurrency.allHaveEqual
import app.concurrency.equalValueOrNull
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.colormode.ColorMixConverter
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.parameter.GetCommonRangeParameterUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.ChoiceSetting
import app.fixture.model.DeviceException
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureRangeControl
import app.fixture.model.FixtureSettingChange
import app.fixture.model.HsvColor
import app.fixture.util.ColorConverter
import app.livesync.commands.SendColorInformationId
import app.colorcontrol.ecc.SettingChangeFormatter
import app.language.UiString
import app.store.SelectionStore
import app.store.StateStore
import app.section.Navigator
import app.ui.model.UIParameter
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import kotlin.math.abs

/**
 * Every view call uses a safe call, so once detachView clears the view, callbacks that arrive from
 * background work do nothing to the UI.
 */
class RGBXColorModePresenter(
    private var view: SourceMatchView?,
    private val colorUtil: ColorConverter,
    private val getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase,
    private val updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
    private val getManualFixtureSettingChangesUseCase: GetSettingOptionForColorControllablesUseCase,
    private val getParameterWithCommonRangeWithoutValueUseCase: GetCommonRangeParameterUseCase,
    private val swatchCalculator: ColorMixConverter,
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
), SourceMatchViewBase {

    // Filled from the "Calibrated Mode" group and set to an empty list when that group is absent.
    // The child parameters of each entry's selected option are merged into the parameter map.
    private lateinit var calibratedModeParameters: List<ChoiceSetting>
    // Maps group key to that group's range parameters, one per fixture. The Red, Green and Blue
    // getters use getValue, so each of those keys must survive filtering or the getter throws
    // NoSuchElementException.
    private lateinit var rangeParameters: Map<String, List<FixtureRangeControl>>
    private lateinit var cctParameters: List<FixtureRangeControl>
    // This field is assigned only when CCT parameters exist. showEmptyState and setPickerValue
    // read it, so they need a CCT group to have been loaded, or lateinit access throws.
    private lateinit var commonCCTRangeParameterWithoutValue: FixtureRangeControl
    private lateinit var greenMagentaParameters: List<FixtureRangeControl>

    private val blueParameters
        get() =
            rangeParameters.getValue("Blue")
    private val greenParameters
        get() =
            rangeParameters.getValue("Green")
    private val redParameters
        get() =
            rangeParameters.getValue("Red")

    // Null when the group map has no "White" entry. Callers treat null and an empty list alike.
    private val whiteParameters: List<FixtureRangeControl>?
        get() =
            rangeParameters["White"]

    // This is re-evaluated on each read. It gives SLIDER only if every controllable reports "RGBW
    // Slider Mode" as "On" for all its fixtures; one mismatch yields PICKER. An empty controllable
    // list also yields SLIDER, because all() is true on no elements.
    private val currentRGBXMode: ColorInputMode
        get() = if (getColorControllables().all {
                getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(
                    it,
                    "RGBW Slider Mode",
                    "On"
                )
            }) ColorInputMode.SLIDER else ColorInputMode.PICKER

    // Keeps only groups of range parameters that are neither dimmers nor tinted channels
    private fun filterRangeParameters(parameters: Map<String, List<FixtureChannel>>): Map<String, List<FixtureRangeControl>> {
        // A LinkedHashMap keeps the input map's iteration order, which later becomes the order of
        // the swatches.
        val result =
            LinkedHashMap<String, List<FixtureRangeControl>>()
        for ((key, channels) in parameters) {
            val rangeParameters = channels.filterIsInstance<FixtureRangeControl>()
            // A group with no FixtureRangeControl entries is dropped entirely. Only the first
            // entry is inspected for the checks below.
            val first = rangeParameters.firstOrNull() ?: continue
            if (first.label == "Dimmer" || first.text == null)
                continue
            // Groups whose first name parses to a colour with nonzero saturation are excluded. A
            // null name skips this check, so that group is kept.
            if (first.name != null && colorUtil.parseColor(first.name).saturation != 0.0)
                continue
            result[key] = rangeParameters
        }
        return result
    }

    // Deselecting and then reselecting the same id makes the selection store see a change, which
    // leads back into showParameterGroups. first() throws if there are no controllables.
    private fun refreshCalibratedModes() {
        view?.setBusy(true)
        selectedColorControllablesRepository.setSelected(
            getColorControllables().first().id,
            false
        )
        selectedColorControllablesRepository.setSelected(
            getColorControllables().first().id,
            true
        )
    }

    override fun resetState() {
        refreshCalibratedModes()
    }

    // Aligns every controllable with the common calibrated mode state and returns whether that state is on
    private suspend fun refreshCalibratedModeStateAndGetCurrentState(): Boolean {
        // "Unset" entries are resolved to On or Off before the comparison below, because any other
        // value reaching the when branch throws.
        calibratedModeParameters
            .filter { it.selectedValue == "Unset" }
            .forEach {
                syncCalibratedModeParameter(it)
            }

        // A null result is treated as a mixed state: no fixture is touched and the method returns
        // false.
        val calibratedModeState = calibratedModeParameters.equalValueOrNull {
            when (it.selectedValue) {
                "On" -> true
                "Off" -> false
                else -> throw Exception("calibrated mode state cannot be undetermined here")
            }
        }
        if (calibratedModeState != null) {
            getColorControllables().forEach {
                // Only controllables whose fixtures all report the opposite state are written, so
                // fixtures already matching are left alone.
                if (calibratedModeState && getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(
                        it,
                        "RGBW Calibrated Mode",
                        "Off"
                    )
                ) {
                    updateColorControllableSettingsUseCase.runForFixture(
                        it,
                        "RGBW Calibrated Mode",
                        "On",
                        false
                    )
                } else if (!calibratedModeState && getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(
                        it,
                        "RGBW Calibrated Mode",
                        "On"
                    )
                ) {
                    updateColorControllableSettingsUseCase.runForFixture(
                        it,
                        "RGBW Calibrated Mode",
                        "Off",
                        false
                    )
                }
            }
        }
        return calibratedModeState == true
    }

    private fun syncCalibratedModeParameter(parameter: ChoiceSetting) {
        val colorControllable = getColorControllable(parameter)
        // "On" is chosen only when every fixture of the owning controllable currently reports
        // "On". Anything else, including a mix, becomes "Off".
        parameter.selectByValue(if (!getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(
                colorControllable,
                "RGBW Calibrated Mode",
                "On"
            )
        ) "Off" else "On")
        applyParameter(parameter)
    }

    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        view?.setBusy(true)
        launchBackground {
            // The map is copied so that merging the calibrated-mode children below does not alter
            // the caller's map.
            val parameters = parameterMap.toMutableMap()
            calibratedModeParameters = parameters["Calibrated Mode"]?.map { it as ChoiceSetting } ?: emptyList()
            val supportsCalibratedMode = getColorControllables().any {
                getColorControllableSupportsSettingUseCase.allHaveSetting(it, "RGBW Calibrated Mode")
            }
            // A DeviceException is shown to the user and the mode is treated as disabled. Other
            // exceptions, such as the undetermined-state one, are not caught here.
            val calibratedModeEnabled = try {
                refreshCalibratedModeStateAndGetCurrentState()
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e)
                }
                false
            }

            // Children are merged before rangeParameters is built, so channels that only exist
            // under a calibrated option still become swatches. For example, "Red" holding [a] plus
            // a child b labelled "Red" becomes [a, b].
            calibratedModeParameters
                .flatMap { it.selectedOption.children.orEmpty() }
                .forEach { parameter ->
                    if (!parameters.containsKey(parameter.label)) {
                        parameters[parameter.label] = ArrayList()
                    }
                    parameters[parameter.label] = parameters[parameter.label]!! + listOf(parameter)
                }

            rangeParameters = filterRangeParameters(parameters)
            cctParameters = parameters["CCT"]?.map { it as FixtureRangeControl } ?: emptyList()
            if (cctParameters.isNotEmpty()) {
                // The !! throws if no common range can be found for the CCT parameters.
                commonCCTRangeParameterWithoutValue =
                    getParameterWithCommonRangeWithoutValueUseCase.getCommonRangeParameter(cctParameters)!!
            }
            greenMagentaParameters = parameters["G/M"]?.map { it as FixtureRangeControl } ?: emptyList()

            // The mode is read here, on the background thread, because the getter queries fixture
            // settings. Only the result is passed to the UI block.
            val rgbxMode = currentRGBXMode
            // All UI updates run after every lateinit field has been assigned, since they read
            // those fields.
            launchUi {
                updateRangeParameterViews()
                refreshPickerState()
                view?.setSelectedInputMode(rgbxMode)
                view?.setCalibratedModeSupported(supportsCalibratedMode)
                view?.setCalibratedModeEnabled(calibratedModeEnabled)
                view?.setBusy(false)
            }
        }
    }

    private fun updateRangeParameterViews() {
        // Each swatch shows its group's first parameter, plus a flag saying whether all fixtures
        // share that value.
        val parameters = rangeParameters.map { (_, parameters) ->
            UIParameter(parameters.first(), parameters.allHaveEqual { it.value }) }
        view?.showSwatches(parameters)

        parameters.forEach {
            updateButtonLabel(it.parameter.label)
        }
    }

    // All range, CCT and green/magenta parameters are mixed together, leaving out the dimmer, to
    // get the default colour.
    override fun getDefaultColorSettings(): HsvColor =
        swatchCalculator.mixWithoutDimmer(rangeParameters.map { it.value }.flatten() + cctParameters + greenMagentaParameters).hsvColor

    override fun setInputMode(rgbxMode: ColorInputMode) {
        // Fixture settings are written in the background with controlDmx false. The view refresh
        // below does not wait for those writes.
        launchBackground {
            getColorControllables().forEach {
                updateColorControllableSettingsUseCase.runForFixture(
                    it,
                    "RGBW Slider Mode",
                    if (rgbxMode == ColorInputMode.SLIDER) "On" else "Off",
                    true,
                    controlDmx = false
                )
            }
        }
        if (rgbxMode == ColorInputMode.SLIDER) {
            updateRangeParameterViews()
        } else if (rgbxMode == ColorInputMode.PICKER) {
            refreshPickerState()
        }
    }

    private fun refreshPickerState() {
        val redValue = redParameters.equalValueOrNull { it.value }
        val greenValue = greenParameters.equalValueOrNull { it.value }
        val blueValue = blueParameters.equalValueOrNull { it.value }
        val whiteValue = whiteParameters?.equalValueOrNull { it.value }

        // The picker is enabled only when four conditions hold. Red, green and blue must each
        // agree across fixtures. White must agree as well, or be absent. At least one channel must
        // sit at full 1.0. White must equal one minus the colour's saturation. Any failed
        // condition disables the picker.
        if (redValue != null && greenValue != null && blueValue != null &&
            (whiteParameters.isNullOrEmpty() || whiteValue != null) &&
            listOf(redValue, greenValue, blueValue).any { it == 1.0 } &&
            (whiteValue == null || matchesWhiteLevel(whiteValue, redValue, greenValue, blueValue))
        ) {
            val hsv = colorUtil.fromRgb(redValue, greenValue, blueValue)
            view?.setPickerEnabled(true)
            view?.showParameter(hsv)
            // The vertical position is 1 - saturation, the same value setRange writes to white.
            // Reading a state back therefore places the handle where it was set.
            view?.setPosition(hsv.hue, 1 - hsv.saturation)
        } else {
            view?.setPickerEnabled(false)
        }
    }

    private fun matchesWhiteLevel(
        whiteValue: Double,
        redValue: Double,
        greenValue: Double,
        blueValue: Double
    ): Boolean {
        // Worked example: a saturation of 0.5 gives an expected white of 0.5. A white of 0.505
        // then matches, while 0.52 fails the 0.01 tolerance.
        val expectedWhite = 1 - colorUtil.fromRgb(redValue, greenValue, blueValue).saturation
        return abs(whiteValue - expectedWhite) < 0.01
    }

    private fun setRangeValue(name: String, value: Double) {
        // Every fixture's parameter for the channel gets the same value, and then they are applied
        // as one batch.
        rangeParameters.getValue(name).apply {
            forEach { it.value = value }
            applyParameters(this)
        }
    }

    private fun updateButtonLabel(channel: String) {
        rangeParameters.getValue(channel).run {
            // When fixtures disagree on the key, the label shows the no-value text instead.
            view?.showMessage(
                channel,
                UiString.COLOR_CONTROL_BUTTON_LABEL.formatArgs(
                    first().displayName,
                    equalValueOrNull { it.key } ?: UiString.PARAMETER_NO_VALUE.text
                )
            )
        }
    }

    private fun showManualChangesDialog(
        change: FixtureSettingChange,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        view?.let {
            val title = UiString.MANUAL_CHANGE_REQUIRED.text
            // The dialog cannot be cancelled, so one of the two callbacks always decides the
            // outcome.
            it.showDialog(
                title = title,
                iconName = "ic_manual_24dp",
                message = UiString.FIXTURE_SETTING_MANUAL_CHANGES.formatArg(SettingChangeFormatter(change)),
                positiveText = UiString.DONE.text,
                onPositive = { onConfirm() },
                negativeText = UiString.CANCEL.text,
                onNegative = { onCancel() },
                cancelable = false
            )
        }
    }

    override fun showEmptyState() {
        // If all fixtures share the same absolute CCT, that value is copied to the common
        // parameter. Otherwise the swatch is flagged as not having a common value.
        // greenMagentaParameters.first() below needs at least one G/M parameter.
        val cctValue = cctParameters.equalValueOrNull { it.scaledValue }
        if (cctValue != null) {
            commonCCTRangeParameterWithoutValue.setValueFromAbsolute(cctValue)
        }

        view?.setSwatchRange(
            UIParameter(commonCCTRangeParameterWithoutValue, cctValue != null),
            UIParameter(greenMagentaParameters.first(), greenMagentaParameters.allHaveEqual { it.value }),
        )
    }

    override fun setRange(x: Double, y: Double) {
        // The y axis is inverted before conversion. Dividing by 255.0 normalises each component,
        // so for example 255 becomes 1.0 and 128 becomes about 0.502.
        val rgb = colorUtil.fromXyz(x, 1.0 - y, 1.0)
        val red = rgb.red / 255.0
        val green = rgb.green / 255.0
        val blue = rgb.blue / 255.0

        redParameters.forEach { it.value = red }
        greenParameters.forEach { it.value = green }
        blueParameters.forEach { it.value = blue }
        // White takes the raw y position, which equals 1 - saturation in the convention that
        // refreshPickerState checks.
        whiteParameters?.forEach { it.value = y }

        // Every kept group is applied at once, including groups other than the four written above.
        applyParameters(rangeParameters.map { it.value }.flatten())

        listOf("Red", "Green", "Blue").forEach {
            updateButtonLabel(it)
        }
        if (!whiteParameters.isNullOrEmpty()) {
            updateButtonLabel("White")
        }
        view?.setPickerEnabled(true)

        view?.showParameter(colorUtil.fromRgb(red, green, blue))
    }

    override fun setSliderValue(value: Double) {
        greenMagentaParameters.forEach { it.value = value }
        applyParameters(greenMagentaParameters)
    }

    // This toggles "RGBW Calibrated Mode". It does not touch the G/M slider values.
    override fun setSliderEnabled(enabled: Boolean) {
        view?.setBusy(true)

        launchBackground {
            val option = if (enabled) "On" else "Off"
            val manualChanges = getManualFixtureSettingChangesUseCase.getSettingOption(
                getColorControllables(),
                "RGBW Calibrated Mode",
                option
            )
            launchUi {
                // When fixtures need manual changes, busy is cleared so the dialog can be used.
                // Cancelling flips the view's switch back to the previous state.
                if (manualChanges != null) {
                    view?.setBusy(false)
                    showManualChangesDialog(
                        manualChanges,
                        { onCalibratedModeManualChangesConfirmed(option, enabled) },
                        { view?.setCalibratedModeEnabled(!enabled) }
                    )
                } else {
                    onCalibratedModeManualChangesConfirmed(option, enabled)
                }
            }
        }
    }

    override fun setNamedValue(parameterName: String, value: Double) {
        setRangeValue(parameterName, value)
        updateButtonLabel(parameterName)
    }

    // The parameter updateCCParameters receives the enabled flag. When it is false, meaning the
    // mode is being disabled, the CCT and G/M values are reset and re-applied.
    private fun onCalibratedModeManualChangesConfirmed(option: String, updateCCParameters: Boolean) {
        view?.setBusy(true)

        launchBackground {
            var error: DeviceException? = null
            // A DeviceException stops the remaining fixture updates but not the steps below. The
            // local choice is still changed and the reload still happens.
            try {
                getColorControllables().filter {
                    getColorControllableSupportsSettingUseCase.allHaveSetting(
                        it,
                        "RGBW Calibrated Mode"
                    )
                }.forEach {
                    updateColorControllableSettingsUseCase.runForFixture(
                        it,
                        "RGBW Calibrated Mode",
                        option,
                        true
                    )
                }
            } catch (e: DeviceException) {
                error = e
            }

            error?.let {
                launchUi {
                    view?.run {
                        showError(it)
                    }
                }
            }

            if (!updateCCParameters) {
                cctParameters.forEach { it.reset() }
                greenMagentaParameters.forEach { it.reset() }
                applyParameters(cctParameters + greenMagentaParameters)
            }

            // Only the first calibrated-mode parameter is updated. indexOfFirst returns -1 if no
            // option has the requested name.
            val calibratedCctModeOption = calibratedModeParameters.first()
            val calibratedCctModeOptionIndex =
                calibratedModeParameters.first().options.indexOfFirst {
                    it.name == option
                }
            calibratedCctModeOption.selectedIndex = calibratedCctModeOptionIndex
            applyParameter(calibratedModeParameters.first())

            launchUi {
                view?.setBusy(false)
                // Cycling the selection reloads the groups, which brings the calibrated child
                // parameters in line with the new mode.
                refreshCalibratedModes()
            }
        }
    }

    override fun setPickerValue(value: Double) {
        // The picker value is set on the common-range parameter. Its absolute value is then copied
        // to each fixture, so fixtures with different CCT ranges get the same absolute
        // temperature.
        commonCCTRangeParameterWithoutValue.value = value

        cctParameters.forEach {
            it.setValueFromAbsolute(commonCCTRangeParameterWithoutValue.scaledValue)
        }

        applyParameters(cctParameters)
    }

    override fun showTitle(parameterName: String) {
        // Only the first parameter is observed. Each change is written to all fixtures, and then
        // the swatches and picker are redrawn.
        view?.observeParameter(rangeParameters.getValue(parameterName).first()) { value ->
            setRangeValue(parameterName, value)
            updateRangeParameterViews()
            refreshPickerState()
        }
    }

    override fun detachView() {
        // The base class detaches first, and then this class's own view reference is cleared.
        super.detachView()
        view = null
    }
}
