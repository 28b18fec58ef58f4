/*
 * Drives the color control screen: it loads the selected items, works out their color modes and
 * picks one warning line to show. Listener registration and the first load run in a background job
 * at construction, and detachView undoes the registrations. refresh and updateWarnings rebuild
 * colorControllables from the selection store in background jobs and hand results to the view in
 * UI jobs. Fixture and scene events are debounced through timestamp tokens, while selection
 * changes and connection errors for a listed item call refresh at once. Preset and navigation
 * callbacks use the already loaded list or the navigator.
 */
package app.colorcontrol

import app.colorcontrol.usecase.GetColorControllableUseCase
import app.concurrency.allHaveEqual
import app.concurrency.equalValueOrNull
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.control.PresetCreator
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.fixture.model.ColorInformation
import app.fixture.model.ColorMode
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.model.Scene
import app.fixture.util.currentTimeMillis
import app.fixture.util.logWarning
import app.io.service.ConnectionListener
import app.language.UiString
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.RemoveColorInformationListener
import app.scene.model.parameter.LongParameter
import app.section.NavigationTarget
import app.section.Navigator
import app.store.FixtureListener
import app.store.FixtureStore
import app.store.SceneListener
import app.store.SceneRepository
import app.store.SelectionListener
import app.store.SelectionStore
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import kotlinx.coroutines.delay

/**
 * Presenter for the color control screen. It reacts to fixture, scene, selection and connection
 * events. Every view call goes through the nullable view, so after detachView clears it, any pending
 * UI work does nothing.
 */
class ColorControlPresenter(
    private var view: ColorControlView?,
    private val getColorControllableOrNullUseCase: GetColorControllableUseCase,
    private val sceneRepository: SceneRepository,
    private val addLiveSyncColorInformationListenerUseCase: AddColorInformationListener,
    private val removeLiveSyncColorInformationListenerUseCase: RemoveColorInformationListener,
    private val createPresetUseCase: PresetCreator,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getColorControllableSupportsSettingUseCase: FixtureSettingPresenceChecker,
    private val getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase,
    private val navigator: Navigator,
    private val colorInformationRepository: FixtureStore,
    private val selectedColorControllablesRepository: SelectionStore,
) : ColorControlListener, ConnectionListener,
    FixtureListener, SceneListener, SelectionListener {

    /**
     * Set only when the scene repository reports a current scene. updateWarnings skips the scene
     * warnings while it is unset.
     */
    lateinit var scene: Scene
    /**
     * Assigned in a background job by refresh or updateWarnings. Its readers skip their work while
     * it is unset.
     */
    lateinit var colorControllables: List<FixtureLike>

    /**
     * Read only by updateWarnings, where it selects the ECC_ACTIVE text once every higher-priority
     * warning is ruled out.
     */
    private var eccActive = false
    /**
     * Debounce token for onFixtureChanged: holds the time of the latest matching change, and a
     * delayed job refreshes only if the token still equals the time it captured.
     */
    private var lastColorChangeTime: Long = 0
    /**
     * Same token scheme as lastColorChangeTime, used by onSceneUpdated so that only the newest
     * scene is applied.
     */
    private var lastSceneChangeTime: Long = 0

    init {
        // If there is no current scene, no initial refresh happens here and the screen waits for a
        // later event such as a selection change.
        launchBackground {
            colorInformationRepository.addFixtureListener(this@ColorControlPresenter)
            sceneRepository.addListener(this@ColorControlPresenter)
            selectedColorControllablesRepository.addListener(this@ColorControlPresenter)
            addLiveSyncColorInformationListenerUseCase.addColorInformationListener(this@ColorControlPresenter, null)

            sceneRepository.getCurrentScene()?.let {
                scene = it
                refresh(false)
            }
        }
    }

    /**
     * Reloads the selection, derives the shared label and mode names and pushes them to the view;
     * withWarnings is passed to updateWarnings as its reload flag, which makes that call read the
     * selection again.
     */
    private fun refresh(withWarnings: Boolean) {
        // Busy is shown before the background load starts and is cleared on both paths below that
        // reach the UI.
        launchUi { view?.setBusy(true) }
        launchBackground {
            colorControllables =
                selectedColorControllablesRepository.getSelection().map {
                    getColorControllableOrNullUseCase.getColorControllableById(it)
                        ?: run {
                            logWarning("ColorControlPresenter is trying to load a colorControllable that does not exist.")
                            launchUi { view?.setBusy(false) }

                            // One unknown id aborts the whole load: colorControllables keeps its
                            // previous value (or stays unset) and no label, error or warning is
                            // updated.
                            return@launchBackground
                        }
                }.filter {
                    // Non-fixture items always pass; a Fixture passes only when it is both patched
                    // and locked, so an unpatched or unlocked fixture is dropped.
                    if (it !is Fixture) {
                        return@filter true
                    }
                    if (it.isPatched && it.isLocked) {
                        return@filter true
                    }

                    return@filter false
                }

            // One color mode lookup per item, in list order; a null mode means that item has no
            // current mode and is left out of availableColorModes.
            val colorModes = colorControllables.map(FixtureLike::id).map {
                getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it)
            }
                .map(getCurrentColorModeUseCase::getColorModeForColorInformation)
            val availableColorModes = colorModes.filterNotNull()

            // The label is the category shared by every available mode; if categories differ,
            // equalValueOrNull gives null and the label falls back to Generic, e.g. categories A
            // and A give A, while A and B give Generic.
            val name = availableColorModes.equalValueOrNull(ColorInformationNameSelector) ?: "Generic"

            launchUi {
                view?.setBusy(false)
                // The warning is cleared first so that a stale warning from an earlier refresh
                // does not survive a successful load.
                view?.showWarning(null)

                if (availableColorModes.isNotEmpty()) {
                    view?.showLabel(name)
                    // Mode names are deduplicated and joined, so three items in modes X, X and Y
                    // yield "X, Y".
                    view?.showError(colorModes.filterNotNull().map(ColorMode::name).toSet().joinToString(", "))
                } else {
                    // No item has a current mode: the error shows the color mode text, and the
                    // warning tells an empty selection apart from a selection without modes.
                    view?.showError(UiString.COLOR_MODE.text)
                    view?.onRetry()
                    if (colorControllables.isEmpty()) {
                        view?.showWarning(UiString.COLOR_CONTROL_NO_FIXTURE_SELECTED.text)
                    } else {
                        view?.showWarning(UiString.COLOR_CONTROL_NO_COLOR_MODE_SELECTED.text)
                    }
                }
                // With withWarnings false this reuses the list just built instead of reading the
                // selection again.
                updateWarnings(withWarnings)
            }
        }
    }

    /**
     * Shows the message through showDeviceName in a UI job; null clears it.
     */
    private fun showWarningText(message: String?) {
        launchUi {
            view?.showDeviceName(message)
        }
    }

    /**
     * Picks exactly one warning text by priority: zero master intensity, scene blackout, all items
     * blacked out, mixed calibrated mode, partial blackout, ECC, otherwise none.
     */
    private fun updateWarnings(reload: Boolean) {
        launchBackground {
            if (reload) {
                colorControllables =
                    selectedColorControllablesRepository.getSelection().map {
                        getColorControllableOrNullUseCase.getColorControllableById(it)
                            ?: run {
                                logWarning("ColorControlPresenter is trying to load a colorControllable that does not exist.")

                                // Unlike refresh, a missing id here ends the job silently, without
                                // touching busy state or the warning.
                                return@launchBackground
                            }
                    }.filter {
                        if (it !is Fixture) return@filter true
                        if (it.isPatched && it.isLocked) return@filter true

                        return@filter false
                    }
            }

            // The scene checks are skipped while scene is unset, so the first two warnings need a
            // scene from init or onSceneUpdated.
            if (::scene.isInitialized && scene.masterIntensity == 0.0) {
                showWarningText(UiString.MASTER_INTENSITY_WARNING.text)
            } else {
                if (::scene.isInitialized && scene.blackout) {
                    showWarningText(UiString.MASTER_BLACKOUT_ACTIVE.text)
                } else {
                    // Only items that support RGBW Calibrated Mode and whose current mode name
                    // contains RGB are compared; isMixed is the negated allHaveEqual over whether
                    // each has that setting On.
                    val isMixed = !colorControllables.filter {
                        getColorControllableSupportsSettingUseCase.allHaveSetting(it, "RGBW Calibrated Mode") &&
                            getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it.id).currentColorModeName?.contains("RGB") == true
                    }.allHaveEqual {
                        getIsCurrentSettingForColorControllableUseCase.isCurrentForAllFixtures(
                            it,
                            "RGBW Calibrated Mode",
                            "On"
                        )
                    }

                    // Counts the items whose color information reports blackout.
                    val allBlackoutCount = colorControllables.map {
                        getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it.id)
                    }.count(ColorInformation::blackout)

                    // The count must be above zero so an empty list (0 equals 0) does not read as
                    // a full blackout; e.g. 3 of 3 gives BLACKOUT_ACTIVE, while 1 of 3 gives
                    // BLACKOUT_PARTIALLY_ACTIVE unless isMixed wins first.
                    if (allBlackoutCount > 0 && allBlackoutCount == colorControllables.count()) {
                        showWarningText(UiString.BLACKOUT_ACTIVE.text)
                    } else if (isMixed) {
                        showWarningText(UiString.MIXED_CALIBRATED_MODE_SETTINGS_WARNING.text)
                    } else {
                        if (allBlackoutCount > 0) {
                            showWarningText(UiString.BLACKOUT_PARTIALLY_ACTIVE.text)
                        } else {
                            if (eccActive) {
                                showWarningText(UiString.ECC_ACTIVE.text)
                            } else {
                                showWarningText(null)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the scene, fixture, selection and live sync listeners, then drops the view.
     */
    override fun detachView() {
        sceneRepository.removeListener(this)
        selectedColorControllablesRepository.removeListener(this)
        colorInformationRepository.removeFixtureListener(this)
        removeLiveSyncColorInformationListenerUseCase.removeColorInformationListener(this)

        view = null
    }

    override fun createPreset(presetName: String) {
        // Busy is set directly here, not through launchUi, and cleared in the UI job once
        // createPreset returns.
        view?.setBusy(true)
        launchBackground {
            // Presets are offered only for exactly one item (onCreatePresetClicked).
            createPresetUseCase.createPreset(colorControllables.first(), presetName)

            launchUi {
                view?.setBusy(false)
                view?.onLoaded()
            }
        }
    }

    override fun onPresetsClicked() {
        navigator.navigateTo(NavigationTarget.PRESETS)
    }

    override fun onColorModeClicked() {
        navigator.navigateTo(NavigationTarget.SWITCH_COLOR_MODE)
    }

    override fun onCreatePresetClicked() {
        // Also guards the first() call in createPreset: the size must be exactly one, and an unset
        // list is treated like a wrong size.
        if (!::colorControllables.isInitialized || colorControllables.size != 1) {
            view?.showMessage(UiString.CREATE_PRESET_ONLY_FOR_SINGLE_COLOR_CONTROLLABLES_WARNING.text)
            return
        }

        launchBackground {
            // This cast throws if the stored setting is not a LongParameter. The suggested name
            // uses the stored count plus one, so 4 gives preset 5.
            val timestamp =
                (getAppSettingUseCase.getAppSetting("number_of_presets_created") as LongParameter).timestamp

            launchUi { view?.showStatus(UiString.PRESET.formatArg(timestamp + 1)) }
        }
    }

    override fun onSidebarClicked() {
        navigator.navigateTo(NavigationTarget.COLOR_CONTROL_SIDEBAR)
    }

    override fun onConnected() {
        // Ignored
    }

    override fun onConnectionError(colorControllableId: String) {
        // Only errors for an item in the current list matter; they trigger a refresh that also
        // reloads warnings.
        if (::colorControllables.isInitialized && colorControllables.any { it.id == colorControllableId }) {
            refresh(true)
        }
    }

    override fun onFixtureChanged(colorInformation: ColorInformation) {
        // Matching is by the color information id of each item, which costs one lookup per item on
        // every event.
        if (::colorControllables.isInitialized && colorControllables.any {
                getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it.id).id == colorInformation.id
            }) {
            val id = currentTimeMillis()
            lastColorChangeTime = id

            // Only the latest change within 300 ms triggers a refresh
            launchBackground {
                // Example: changes at 1000 and 1200 ms; the first job wakes at 1300, sees token
                // 1200 and skips, and the second refreshes at 1500.
                delay(300)
                if (lastColorChangeTime == id) {
                    refresh(false)
                }
            }
        }
    }

    override fun onSelectionChanged(selectedColorControllableIds: Set<String>) {
        // The passed ids are not used; refresh reads the selection store itself.
        refresh(false)
    }

    override fun onSceneUpdated(scene: Scene) {
        val id = currentTimeMillis()
        lastSceneChangeTime = id

        // Only the latest scene update within 300 ms is applied
        launchBackground {
            delay(300)

            if (lastSceneChangeTime == id) {
                // The scene is stored only after the debounce, so updateWarnings reads the newest
                // one.
                this@ColorControlPresenter.scene = scene

                // With reload false, warnings are recomputed against the current
                // colorControllables without reading the selection again.
                launchUi { updateWarnings(reload = false) }
            }
        }
    }
}
