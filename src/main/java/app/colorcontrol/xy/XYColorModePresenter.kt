/*
 * Drives an x/y chromaticity color picker on top of ColorModePresenter. It keeps the "X
 * Coordinate" and "Y Coordinate" fixture parameters plus a locally built CCT parameter, and pushes
 * their values to the fixtures through applyParameters and to the view's point, labels and CCT
 * curve. Slider callbacks and setXyPoint write the coordinate lists directly, while the CCT
 * binding snaps x and y to the nearest default CCT curve point. The CCT-curve toggle and the
 * selected gamut are app settings, read in the background at construction and written back on each
 * change. showParameterGroups must run before any bind or set call, because those read the
 * lateinit coordinate lists.
 */
package app.colorcontrol.xy

import app.colorcontrol.colormode.ColorModePresenter
import app.colorcontrol.colormode.TemperatureListener
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.allHaveEqual
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.fixture.model.XYCCTPoint
import app.fixture.model.FixtureChannel
import app.fixture.model.ParameterKey
import app.fixture.model.FixtureRangeControl
import app.fixture.util.BytesCodec
import app.language.UiString
import app.livesync.commands.SendColorInformationId
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.ConfigurationListProvider
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetDefaultColorModesUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import kotlin.math.roundToInt

class XYColorModePresenter(
    xyColorModeView: XYColorModeView?,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val getXYCCTCurvePointsUseCase: GetDefaultColorModesUseCase,
    private val getXYGamutShapePointsUseCase: ConfigurationListProvider,
    private val stringUtil: BytesCodec,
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
) :
    ColorModePresenter(
        xyColorModeView,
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

    // Kept here so detachView can null it. Every use goes through ?., so view updates made after
    // detach are skipped while parameter changes still apply.
    private var xyColorModeView: XYColorModeView? = xyColorModeView
    // Set only by showParameterGroups, and reading it earlier throws
    // UninitializedPropertyAccessException. Every setter writes the same value to each entry, so
    // the parameters in a list move together.
    private lateinit var xParameters: List<FixtureRangeControl>
    private lateinit var yParameters: List<FixtureRangeControl>
    // No fixture channel backs this parameter, so its changes reach the fixtures only as the x and
    // y written in bindCctCurve.
    private lateinit var cctParameter: FixtureRangeControl

    init {
        // Settings are read off the UI thread, and the view is updated on the UI thread. A setting
        // of a different type makes the cast throw. The CCT parameter is set first, so the CCT
        // button can bind it at once.
        initCctParameter()
        launchBackground {
            val shouldShowCctCurve =
                (getAppSettingUseCase.getAppSetting("x_y_cct") as BooleanParameter).value
            // The gamut is kept as its enum ordinal in the LongParameter's timestamp field, which
            // is the field onGamutSelected writes. A stored value outside 0..2 makes fromOrdinal
            // throw.
            val gamut = Gamut.fromOrdinal(
                (getAppSettingUseCase.getAppSetting("current_gamut") as LongParameter).timestamp.toInt()
            )
            val gamuts = getXYGamutShapePointsUseCase.getConfigurationItems()
            launchUi {
                this@XYColorModePresenter.xyColorModeView?.setCctCurveEnabled(shouldShowCctCurve)
                this@XYColorModePresenter.xyColorModeView?.showGamuts(gamuts)
                this@XYColorModePresenter.xyColorModeView?.setGamut(gamut)
            }
        }
    }

    override fun showParameterGroups(parameterMap: Map<String, List<FixtureChannel>>) {
        // getValue throws NoSuchElementException if a group is missing, and the cast throws
        // ClassCastException for any channel that isn't a FixtureRangeControl.
        xParameters = parameterMap.getValue("X Coordinate").map { it as FixtureRangeControl }
        yParameters = parameterMap.getValue("Y Coordinate").map { it as FixtureRangeControl }
        updateButtonLabels()
    }

    override fun detachView() {
        super.detachView()
        // Nulling after super.detachView lets observer or background callbacks that fire later
        // skip their view updates.
        xyColorModeView = null
    }

    fun bindCctCurve() {
        xyColorModeView?.observeParameter(cctParameter) {
            // The CCT value is never sent to fixtures itself. Its scaled value is snapped to a
            // default curve point, and only that point's x and y are written to every coordinate
            // parameter and applied in one call.
            val nearestCctPoint = nearestCctPoint(cctParameter.scaledValue)
            xParameters.forEach { it.setValueFromAbsolute(nearestCctPoint.x) }
            yParameters.forEach { it.setValueFromAbsolute(nearestCctPoint.y) }

            applyParameters(xParameters + yParameters)
            xyColorModeView?.setCctLabel(
                UiString.DEFAULT_BUTTON_LABEL.formatArgs(
                    cctParameter.label,
                    cctParameter.key
                )
            )
            updateButtonLabels()

        }
    }

    fun setCctCurveEnabled(enabled: Boolean) {
        xyColorModeView?.setCctCurveEnabled(enabled)
        // The view changes first so the toggle reacts at once. The stored setting is then read,
        // changed and written back off the UI thread.
        launchBackground {
            val appSetting =
                getAppSettingUseCase.getAppSetting("x_y_cct")
                        as BooleanParameter
            appSetting.value = enabled
            updateAppSettingUseCase.updateAppSetting(appSetting)
        }
    }

    fun setXyPoint(x: Double, y: Double) {
        xParameters.forEach { it.setValueFromAbsolute(x) }
        yParameters.forEach { it.setValueFromAbsolute(y) }
        applyParameters(xParameters + yParameters)
        updateButtonLabels()
        // A directly chosen point need not match the CCT parameter, so the CCT label drops the
        // value that bindCctCurve shows and falls back to plain text.
        updateCctLabel()
    }

    fun onGamutSelected(gamut: Gamut) {
        xyColorModeView?.setGamut(gamut)
        launchBackground {
            val gamutParameter = getAppSettingUseCase.getAppSetting("current_gamut") as LongParameter
            // Reordering the Gamut entries would change which gamut an already stored ordinal
            // reads back as in init.
            gamutParameter.timestamp = gamut.ordinal.toLong()
            updateAppSettingUseCase.updateAppSetting(gamutParameter)
        }
    }

    fun bindXSlider() {
        // Only the first X parameter is observed. Its slider value is copied raw to value, not
        // through setValueFromAbsolute, on every X parameter, and only the X list is applied.
        xyColorModeView?.observeParameter(xParameters.first()) { sliderValue ->
            xParameters.forEach { it.value = sliderValue }
            applyParameters(xParameters)
            updateButtonLabels()
            updateCctLabel()
        }
    }

    fun bindYSlider() {
        // Mirrors bindXSlider for the Y list, leaving the x values untouched and not re-applied.
        xyColorModeView?.observeParameter(yParameters.first()) { sliderValue ->
            yParameters.forEach { it.value = sliderValue }
            applyParameters(yParameters)
            updateButtonLabels()
            updateCctLabel()
        }
    }

    // Returns the curve point closest to the given CCT; on a tie the next point wins.
    private fun nearestCctPoint(cctValue: Double): XYCCTPoint {
        // For the result to be the nearest point, the list must be in ascending cct order, since
        // the loop stops at the first point above the rounded CCT. An empty list makes last()
        // throw NoSuchElementException.
        val cctPoints = getXYCCTCurvePointsUseCase.getDefaultColorModes()
        val cct = cctValue.roundToInt()
        for (i in cctPoints.indices) {
            // The last point has no successor to compare with, so it is reached only through the
            // fallback below.
            if (i == cctPoints.size - 1) {
                break
            }
            val listItem = cctPoints[i]
            if (cct == listItem.cct) {
                return listItem
            }
            val nextListItem = cctPoints[i + 1]
            val distanceNext = nextListItem.cct - cct
            if (distanceNext > 0) {
                val distanceThis = listItem.cct - cct
                // Take points 2000, 2500 and 3000. At 2200, distanceNext is 300 and -distanceThis
                // is 200, so 2000 is returned; at 2250 both are 250, so 2500 is returned. Below
                // the first point, say at 1800, -distanceThis is negative, so the first point is
                // returned.
                if (distanceNext <= -distanceThis) {
                    return nextListItem
                } else {
                    return listItem
                }
            }
        }
        // Reached when the rounded CCT is above every point, or when the list holds a single
        // point.
        return cctPoints.last()
    }

    private fun initCctParameter() {
        // Rebuilt only from init, so every observer bound in bindCctCurve shares this one
        // instance.
        cctParameter = FixtureRangeControl(
            ParameterKey("CCT", "", null, null), 0.181529, false, 1667.0, 23333.0, "K", 0, false, null,
            null, 0.181529, false, false, "C", stringUtil
        )
    }

    private fun updateCctLabel() {
        xyColorModeView?.setCctLabel(UiString.CCT_LABEL.text)
    }

    private fun updateButtonLabels() {
        val allXAreEqual = xParameters.allHaveEqual { it.key }
        val allYAreEqual = yParameters.allHaveEqual { it.key }
        // The view's point marker moves only when allHaveEqual holds for both lists' keys.
        // Otherwise it keeps its last position while the labels show the placeholder.
        if (allXAreEqual && allYAreEqual) {
            xyColorModeView?.setXY(xParameters.first().scaledValue, yParameters.first().scaledValue)
        }
        // Each label pairs the first parameter's short label with its key, or with the
        // PARAMETER_NO_VALUE text when the keys in that list differ. first() throws on an empty
        // list.
        xyColorModeView?.setXLabel(
            UiString.DEFAULT_BUTTON_LABEL.formatArgs(
                xParameters.first().shortLabel, if (allXAreEqual) {
                    xParameters.first().key
                } else {
                    UiString.PARAMETER_NO_VALUE.text
                }
            )
        )
        xyColorModeView?.setYLabel(
            UiString.DEFAULT_BUTTON_LABEL.formatArgs(
                yParameters.first().shortLabel, if (allYAreEqual) {
                    yParameters.first().key
                } else {
                    UiString.PARAMETER_NO_VALUE.text
                }
            )
        )
    }
}
