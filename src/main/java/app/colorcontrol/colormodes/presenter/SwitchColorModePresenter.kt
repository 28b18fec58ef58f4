/*
 * Runs a dialog that switches the color mode of the selected fixtures. After construction it
 * registers as a live-sync scene listener and, while a view is attached, loads each fixture with
 * its current mode. It then lists the modes common to all fixtures, marking which ones some
 * fixture already uses and which need manual personality changes. Choosing a mode applies it at
 * once or after a confirmation dialog: dimmer levels are carried over, each fixture's mode is
 * written, the scene is flagged as changed, and collision detection runs before the fixtures are
 * controlled and the dialog closes. Use-case calls run in launchBackground and view calls in
 * launchUi.
 */
package app.colorcontrol.colormodes.presenter

import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.group.GetCommonColorModesUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ColorMode
import app.fixture.model.DeviceException
import app.fixture.model.FixtureLike
import app.fixture.model.FixtureRangeControl
import app.fixture.model.PersonalityChange
import app.io.service.DeviceListener
import app.language.UiString
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.section.NavigationTarget
import app.section.Navigator
import app.store.SelectionStore
import app.ui.mapper.ColorModeMapper
import app.ui.model.UIColorMode
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import collisiondetection.presentation.CollisionDetectionPresenter

class SwitchColorModePresenter(
    view: ColorControllablesView?,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val updateColorInformationUseCase: UpdateColorInformationUseCase,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getColorControllableUseCase: GetColorControllableOrThrowUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getColorModesUseCase: GetColorModesUseCase,
    private val getCommonColorModesUseCase: GetCommonColorModesUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getManualPersonalityChangesRequiredForColorModeChangeUseCase: GetColorModeChangesUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val updateOrAddParameterUseCase: ParameterChangeHandler,
    private val selectedColorControllablesRepository: SelectionStore,
    private val navigator: Navigator,
    detectCollisionInSceneUseCase: SceneCollisionProvider,
    findCollisionResolutionUseCase: CollisionResultProvider,
    resolveCollisionUseCase: CollisionApplier
) : CollisionDetectionPresenter(view, detectCollisionInSceneUseCase, findCollisionResolutionUseCase, resolveCollisionUseCase),
    DeviceListener {

    // Volatile because stop() clears it while background tasks read it. Null means the dialog is
    // gone, and every view call uses ?., so later updates are silently skipped.
    @Volatile
    private var view: ColorControllablesView? = view

    // Only refresh() assigns this, so reading colorControllables or applying a mode before that
    // assignment throws UninitializedPropertyAccessException. Keyed by fixture, so a fixture
    // selected twice appears once; the value is null where no current mode was resolved.
    private lateinit var colorControllablesAndModes: Map<FixtureLike, ColorMode?>

    private val colorModeItemMapper = ColorModeMapper()

    init {
        launchBackground {
            addLiveSyncSceneListenerUseCase.addSceneListener(this@SwitchColorModePresenter)
            // The listener is added before this check, so if stop() already ran, it is removed
            // again and does not stay registered. Otherwise the fixtures are loaded.
            if (this@SwitchColorModePresenter.view == null) {
                removeLiveSyncSceneListenerUseCase.removeSceneListener(this@SwitchColorModePresenter)
            } else {
                refresh()
            }
        }
    }

    // Passed to detectFirstCollision as its completion block: sends the fixtures' current values
    // to the devices, then closes the dialog from the UI thread.
    private fun onNoCollisions() {
        launchBackground {
            val colorControllables = colorControllables
            controlColorControllablesUseCase.controlColorControllables(colorControllables)
            launchUi {
                navigator.navigateBack(NavigationTarget.SWITCH_COLOR_MODE)
            }
        }
    }

    private fun refresh() {
        launchUi {
            view?.setBusy(true)
        }
        launchBackground {
            // Each selected id is resolved to its fixture and paired with the mode derived from
            // its color information; toMap keeps selection order.
            colorControllablesAndModes = selectedColorControllablesRepository.getSelection().map {
                val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it)
                getColorControllableUseCase.getColorControllableOrThrow(it) to getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)
            }.toMap()

            // isModeAvailable is a name match against any fixture's current mode. With fixtures in
            // "RGB" and "HSI" and common modes RGB, HSI and CMY, the flags are true, true and
            // false.
            val uiColorModes = getCommonColorModesUseCase.getCommonColorModes(colorControllables).map { colorMode ->
                val isModeAvailable = colorControllablesAndModes.any {
                    colorMode.name == it.value?.name
                }
                // True as soon as any fixture needs at least one personality change for this mode.
                val needsManualPersonalityChanges = getManualPersonalityChangesRequiredForColorModeChangeUseCase.getColorModeChangesForControllables(
                    colorControllables,
                    colorMode.name
                ).isNotEmpty()
                colorModeItemMapper.toUiColorMode(colorMode, isModeAvailable, needsManualPersonalityChanges)
            }
            launchUi {
                view?.showColorControllables(uiColorModes)
                // Busy is cleared only after the list is shown, so the view never shows an idle,
                // empty list.
                view?.setBusy(false)
            }
        }
    }

    fun stop() {
        // Background work still in flight keeps running, but its view updates are dropped because
        // the view is null.
        view = null
        removeLiveSyncSceneListenerUseCase.removeSceneListener(this)
    }

    // Derived from the map keys on every read, so it reflects the latest refresh() and keeps
    // selection order.
    val colorControllables: List<FixtureLike>
        get() = colorControllablesAndModes.map {
            it.key
        }

    fun onColorModeSelected(uiColorMode: UIColorMode) {
        // The flag was computed during refresh(), so it reflects fixture state at the time the
        // list was loaded.
        if (!uiColorMode.needsManualPersonalityChanges) {
            applyColorMode(uiColorMode)
        } else {
            showColorModeNeedsManualPersonalityChanges(uiColorMode)
        }
    }

    private fun showColorModeNeedsManualPersonalityChanges(item: UIColorMode) {
        // Called on the caller's thread, unlike the background lookup below. The list of changes
        // is fetched again rather than reused from refresh().
        view?.setBusy(true)
        launchBackground {
            val manualPersonalityChanges = getManualPersonalityChangesRequiredForColorModeChangeUseCase.getColorModeChangesForControllables(
                colorControllables,
                item.colorMode.name
            )
            launchUi {
                view?.setBusy(false)
                showManualPersonalityChanges(item, manualPersonalityChanges)
            }
        }
    }

    // The message has one line per fixture with its new personality. Only the positive button
    // applies the mode, and it calls applyColorMode directly, so the manual-change check is not
    // repeated. Cancel does nothing.
    private fun showManualPersonalityChanges(
        item: UIColorMode,
        manualPersonalityChanges: List<PersonalityChange>
    ) {
        view?.let {
            it.showDialog(
                message = UiString.MANUAL_PERSONALITY_CHANGES.formatArgs(
                    item.colorMode.name,
                    manualPersonalityChanges.joinToString(separator = "\n") { personalityChange ->
                        UiString.MANUAL_PERSONALITY_CHANGE.formatArgs(personalityChange.fixture.name, personalityChange.newPersonality.name)
                    }
                ),
                title = UiString.MANUAL_CHANGE_REQUIRED.text,
                iconName = "ic_manual_24dp",
                positiveText = UiString.MANUAL_CHANGES_CONFIRM.text,
                onPositive = {
                    applyColorMode(item)
                },
                negativeText = UiString.CANCEL.text
            )
        }
    }

    fun navigateBack() {
        navigator.navigateBack(NavigationTarget.SWITCH_COLOR_MODE)
    }

    // Carries each fixture's current dimmer value over to the dimmer parameter of the selected color mode.
    @Throws(DeviceException::class)
    private fun applyDimmerFromColorMode(item: UIColorMode) {
        // Fixtures without a current mode are skipped, and so are fixtures that lack a "Dimmer"
        // parameter of type FixtureRangeControl in their current or target mode.
        colorControllablesAndModes.forEach { (colorControllable, currentColorMode) ->
            if (currentColorMode != null) {
                val colorInformation =
                    getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable.id)
                val dimmerParameter =
                    getParametersUseCase.getParameters(colorControllable, currentColorMode).firstOrNull {
                        it.label == "Dimmer"
                    } as? FixtureRangeControl ?: return@forEach
                // The target mode is looked up by name among this fixture's own modes; first
                // throws if none has that name.
                val colorMode = getColorModesUseCase.getColorModes(colorInformation)
                    .first { it.name == item.colorMode.name }
                val specificColorModeForFixture = getParametersUseCase.getParameters(colorControllable, colorMode)
                val dimmerParameterForColorMode =
                    specificColorModeForFixture.firstOrNull {
                        it.label == "Dimmer"
                    } as? FixtureRangeControl ?: return@forEach
                // If the fixture's current dimmer holds level X, the target mode's dimmer is set
                // to X and stored through the parameter handler.
                dimmerParameterForColorMode.value = dimmerParameter.value
                updateOrAddParameterUseCase.onParameterChanged(dimmerParameterForColorMode)
            }
        }
    }

    fun applyColorMode(uiColorMode: UIColorMode) {
        view?.setBusy(true)
        launchBackground {
            try {
                // Runs before switchColorMode, so the new mode's dimmer already holds the old
                // level when the mode is applied with updateDevice = true.
                applyDimmerFromColorMode(uiColorMode)
                switchColorMode(uiColorMode)
                // The scene is flagged as having a changed look and saved only if both steps above
                // succeed.
                val scene = getCurrentSceneUseCase.run()
                scene.currentLookHasChanged = true
                updateSceneUseCase.updateScene(scene)
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e)
                }
            }

            // The scene is read again outside the try, so detection has a scene even when applying
            // failed.
            val scene = getCurrentSceneUseCase.run()
            launchUi {
                // Runs on the UI thread; the trailing block, onNoCollisions, controls the fixtures
                // and closes the dialog.
                detectFirstCollision(
                    scene = scene,
                ) {
                    onNoCollisions()
                }
            }
        }
    }

    @Throws(DeviceException::class)
    private suspend fun switchColorMode(item: UIColorMode) {
        // Fixtures are written one at a time with updateDevice = true. A DeviceException stops the
        // loop, so fixtures earlier in the list keep the new mode.
        colorControllables.forEach { colorControllable ->
            val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(colorControllable.id)
            colorInformation.currentColorModeName = item.colorMode.name
            updateColorInformationUseCase.updateColorInformation(colorInformation, updateDevice = true)
        }
    }

    override fun onDeviceMessage(newSceneId: String) {
        // we do not deal with this in the dialog
    }

    // A live-sync ready signal closes the dialog with a message rather than leaving it open over
    // changed state.
    override fun onReady() {
        launchUi {
            view?.showMessage(UiString.DIALOG_CLOSED_BECAUSE_OF_LIVE_SYNC.text)
            navigator.navigateBack(NavigationTarget.SWITCH_COLOR_MODE)
        }
    }
}
