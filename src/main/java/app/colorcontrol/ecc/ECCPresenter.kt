/*
 * Sets up and runs an Extended Color Control screen for the selected fixtures. On construction it
 * loads the selection and current scene in the background, checks ECC support and, when a manual
 * step is needed, asks the user to change "Extended Color Control" and "RGBW Calibrated Mode".
 * Once the user confirms, it applies both settings, runs the inherited collision check and then
 * loads per-fixture parameters for display. Edits from the view go into a locked pending queue,
 * and a single background loop sends them on. Shared state is guarded by locking on the presenter
 * itself.
 */
package app.colorcontrol.ecc

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colormode.ColorModeFactory
import app.colormode.ColorResult
import app.concurrency.allHaveEqual
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.DeviceException
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureRangeControl
import app.fixture.model.FixtureSettingChange
import app.fixture.model.Scene
import app.fixture.util.ColorConverter
import app.fixture.util.KeyedCache
import app.language.UiString
import app.livesync.commands.SendColorInformationId
import app.section.NavigationTarget
import app.section.Navigator
import app.store.SelectionStore
import app.store.StateStore
import app.ui.model.UIParameter
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import collisiondetection.presentation.CollisionDetectionPresenter

/**
 * The view and the three collision collaborators are also handed to CollisionDetectionPresenter,
 * which supplies detectFirstCollision.
 */
class ECCPresenter(
    private var view: FixtureListView?,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
    private val getIsCurrentSettingUseCase: GetIsCurrentSettingForColorControllableUseCase,
    private val updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val updateOrAddParameterUseCase: ParameterChangeHandler,
    private val getColorInformationUseCase: GetColorInformationForColorControllableUseCase,
    private val liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getManualFixtureSettingChangesUseCase: GetSettingOptionForColorControllablesUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val selectedColorControllablesRepository: SelectionStore,
    private val swatchRepository: StateStore,
    private val swatchCalculatorFactory: ColorModeFactory,
    private val colorUtil: ColorConverter,
    private val navigator: Navigator,
    detectCollisionInSceneUseCase: SceneCollisionProvider,
    findCollisionResolutionUseCase: CollisionResultProvider,
    resolveCollisionUseCase: CollisionApplier
) : CollisionDetectionPresenter(
    view,
    detectCollisionInSceneUseCase,
    findCollisionResolutionUseCase,
    resolveCollisionUseCase
) {
    // Assigned in the init background block and read by onManualSettingChangesConfirmed, so
    // confirmation must not run before that assignment.
    private lateinit var scene: Scene
    // Assigned only by loadParameters, so onParameterChanged and runUpdateParameters must not run
    // before the first load finishes, or the lateinit access throws.
    private lateinit var colorModeViewModels: List<ColorModeViewModel>
    // True while a drain loop is running; read and written only while holding the presenter lock.
    private var isUpdatingParameters = false
    private var colorControllables: List<FixtureLike> = emptyList()
    // Changes waiting to be sent, keyed by the definition's string form; filled by
    // onParameterChanged and emptied by runUpdateParameters under the presenter lock.
    private var pendingParameters = KeyedCache<FixtureChannel>()
    // Both settings are requested with the option "On".
    private val eccValue = "On"
    private val rgbwValue = "On"

    init {
        view?.setBusy(true)
        launchBackground {
            val selection = selectedColorControllablesRepository.getSelection()
            this.colorControllables = selection.map { getColorControllableUseCase.getColorControllableOrThrow(it) }

            scene = getCurrentSceneUseCase.run()

            try {
                colorControllables.forEach {
                    // Every controllable must report the ECC setting; the first one that does not
                    // throws, which skips both option lookups and shows the error instead.
                    if (!getColorControllableSupportsSettingUseCase.allHaveSetting(it, "Extended Color Control")) throw DeviceException("ColorControllable ${it.name} does not support ECC", null)
                }
                // A null result is treated below as meaning no manual change is needed for that
                // setting.
                val eccChanges = getManualFixtureSettingChangesUseCase.getSettingOption(
                    colorControllables, "Extended Color Control", eccValue
                )
                val rgbwChanges = getManualFixtureSettingChangesUseCase.getSettingOption(
                    colorControllables, "RGBW Calibrated Mode", rgbwValue
                )
                launchUi {
                    // With nothing to change by hand, the dialog is skipped and settings are
                    // applied at once.
                    if (eccChanges == null && rgbwChanges == null) {
                        this.onManualSettingChangesConfirmed()
                    } else {
                        view?.setBusy(false)
                        // listOfNotNull drops the null entry, so if only RGBW needs a change the
                        // dialog lists a single line.
                        showManualChangeConfirmation(listOfNotNull(eccChanges, rgbwChanges)) {
                            this.onManualSettingChangesConfirmed()
                        }
                    }
                }
            } catch (exception: DeviceException) {
                launchUi {
                    view?.let { it.showError(exception) }
                }
            }
        }
    }

    // Every view access in this class goes through a null-safe call, so background callbacks that
    // finish after detaching do nothing here.
    fun detachView() {
        view = null
    }

    fun navigateToEcc() {
        navigator.navigateBack(NavigationTarget.ECC)
    }

    // Applies both settings in the background, then starts collision detection on the UI thread.
    fun onManualSettingChangesConfirmed() {
        view?.setBusy(true)
        launchBackground {
            colorControllables.forEach {
                // A controllable that is not yet current starts an update of the whole list, while
                // the RGBW pass below updates only the fixture that was checked.
                if(!getIsCurrentSettingUseCase.isCurrentForAllFixtures(it, "Extended Color Control", eccValue)) {
                    updateColorControllableSettingsUseCase.run(
                        fixtures = colorControllables,
                        settingName = "Extended Color Control",
                        settingOption = eccValue,
                        userInformed = true
                    )
                }
            }
            colorControllables.forEach {
                if(!getIsCurrentSettingUseCase.isCurrentForAllFixtures(it, "RGBW Calibrated Mode", rgbwValue)) {
                    updateColorControllableSettingsUseCase.runForFixture(
                        fixture = it,
                        settingName = "RGBW Calibrated Mode",
                        settingOption = rgbwValue,
                        userInformed = true
                    )
                }
            }

            launchUi {
                // Parameters load only after collision detection calls back.
                detectFirstCollision(scene) {
                    refreshParameters()
                }
            }
        }
    }

    // One entry per controllable whose color information resolved to a color mode; parameters
    // holds only the read-only range controls.
    data class ColorModeViewModel(
        val colorControllable: FixtureLike,
        val colorInformation: ColorInformation,
        val colorMode: ColorMode,
        val parameters: List<FixtureChannel>,
    )

    fun onParameterChanged(parameter: FixtureRangeControl) {
        // Apply the new value to every parameter with the same label across all selected fixtures
        colorModeViewModels.map { vm ->
            vm.parameters.filter { it.label == parameter.label }
        }.flatten().forEach {
            // The cast holds because loadParameters keeps only FixtureRangeControl entries.
            val rangeControl = it as FixtureRangeControl
            rangeControl.value = parameter.value
            // Locked because the drain loop reads and clears the queue on a background thread.
            synchronized(this@ECCPresenter) {
                pendingParameters[rangeControl.definition.toString()] = rangeControl
            }
        }
        runUpdateParameters()
    }

    fun showParameters(parameterMap: Map<String, List<FixtureChannel>>) {
        // Each label group becomes one UI row that shows its first channel; the flag records
        // whether every channel in the group has the same key. Groups come from groupBy, so
        // first() never sees an empty list.
        val parameters = parameterMap.values.map { parameters ->
            UIParameter(
                parameters.first(),
                parameters.allHaveEqual(ParameterNameSelector)
            )
        }
        launchUi {
            view?.setBusy(false)
            view?.showFixtures(parameters)
        }
    }

    private fun loadParameters() {
        view?.setBusy(true)
        launchBackground {
            // Controllables without a color mode map to null and are dropped when the list is
            // assigned.
            val pairs: List<ColorModeViewModel?> = colorControllables.map { colorControllable ->
                val colorInformation = getColorInformationUseCase.getColorInformationForColorControllable(colorControllable.id)
                val colorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
                if (colorMode != null) {
                    val parameters = getParametersUseCase.getParameters(colorControllable, colorMode)
                    val colorState = swatchCalculatorFactory.createMode(colorMode.name).createState(parameters)
                    val readOnly = parameters.filter { it is FixtureRangeControl && it.isReadOnly }.toList()
                    if (colorState is ColorResult) {
                        // Hue and saturation are overwritten with 1.0 before the color is
                        // converted to hex text.
                        with(colorState.hsvColor) {
                            hue = 1.0
                            saturation = 1.0
                        }
                        // Whenever the state is a ColorResult, the read-only list must contain
                        // "+/- Saturation"; if it does not, first throws and the load stops.
                        val saturationRange = readOnly.first { it.label == "+/- Saturation" } as FixtureRangeControl
                        saturationRange.text = colorUtil.toHexString(colorState.hsvColor)
                    }
                    ColorModeViewModel(colorControllable, colorInformation, colorMode, readOnly)
                } else null
            }
            colorModeViewModels = pairs.filterNotNull()

            // Same-label parameters from different fixtures merge into one group, so two fixtures
            // that both expose "+/- Saturation" give one row backed by two channels.
            showParameters(colorModeViewModels.map { it.parameters }.flatten().groupBy { it.label })
        }
    }

    private fun refreshParameters() {
        loadParameters()
    }

    private fun runUpdateParameters() {
        synchronized(this@ECCPresenter) {
            // A second caller returns here because the running loop will pick up its queued
            // entries.
            if (isUpdatingParameters) return
            isUpdatingParameters = true
        }
        launchBackground {
            while(true) {
                val pendingParametersLocal = synchronized(this@ECCPresenter) {
                    if (pendingParameters.size() > 0) {
                        // The queue is copied out and cleared while locked, so later edits land in
                        // the next pass.
                        pendingParameters.values().also { pendingParameters.clear() }
                    } else {
                        // The flag is cleared under the same lock that found the queue empty, so
                        // an entry added afterwards starts a new loop rather than being left
                        // behind.
                        isUpdatingParameters = false
                        null
                    }
                } ?: break
                pendingParametersLocal.forEach { pending ->
                    updateOrAddParameterUseCase.onParameterChanged(pending)
                }
                // Each pass sends every queued change, notifies live sync for every color
                // information, controls all fixtures and then stores their color information.
                colorModeViewModels.forEach {
                    liveSyncNotifyColorInformationChangedUseCase.sendColorInformationId(it.colorInformation.id)
                }
                controlColorControllablesUseCase.controlColorControllables(colorModeViewModels.map { it.colorControllable }) { exception ->
                    launchUi {
                        // The reason is appended only when present; with no reason the toast shows
                        // just the message.
                        view?.showToast(UiString.NETWORK_CONNECTION_ERROR.formatArg("${exception.message}${exception.reason?.message?.let { " Reason: $it" } ?: ""}"))
                    }
                }
                swatchRepository.setFixtures(colorModeViewModels.map { it.colorInformation })
            }
        }
    }

    // The dialog cannot be dismissed: Done continues with the caller's action and Cancel navigates
    // back.
    private fun showManualChangeConfirmation(
        settingChanges: List<FixtureSettingChange>,
        onConfirmed: () -> Unit,
    ) {
        with(view) {
            this?.showDialog(
                title = UiString.MANUAL_CHANGE_REQUIRED.text,
                iconName = "ic_manual_24dp",
                message = UiString.FIXTURE_SETTING_MANUAL_CHANGES.formatArg(settingChanges.joinToString(separator = "\n", transform = SettingChangeFormatter)),
                positiveText = UiString.DONE.text,
                onPositive = { onConfirmed() },
                negativeText = UiString.CANCEL.text,
                onNegative = { navigator.navigateBack(NavigationTarget.ECC) },
                cancelable = false
            )
        }
    }
}
