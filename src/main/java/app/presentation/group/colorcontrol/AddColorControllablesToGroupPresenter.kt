/*
 * Drives the dialog-driven flow for adding fixtures to a color preset group, switching between
 * background work (launchBackground) and UI updates (launchUi). A request first checks whether the
 * group's color mode must change. The user may be asked to confirm that change and any manual
 * personality changes, and then the controllables are added. After adding, the group's mixed
 * settings are queued in pendingCollisionChanges and reviewed one at a time through a dialog whose
 * answer re-enters the queue check. When the queue is empty, scene collision detection runs; after
 * that the group is driven again and the view shows sync lost.
 */
package app.presentation.group.colorcontrol

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetCyreTiaForGroupUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.group.AddColorControllablesToGroupUseCase
import app.domain.group.ColorModeChangeUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.DeviceException
import app.fixture.model.Fixture
import app.fixture.model.FixtureActivity
import app.fixture.model.FixtureItem
import app.fixture.model.FixtureLike
import app.fixture.model.ListSetting
import app.fixture.model.PersonalityChange
import app.fixture.model.Scene
import app.language.UiString
import app.usecase.config.GetColorModeChangesUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import collisiondetection.presentation.CollisionDetectionPresenter

/**
 * Every view call uses ?., so while view is null the steps still run but nothing is shown or
 * asked, and steps that wait for a dialog answer never continue.
 */
class AddColorControllablesToGroupPresenter(
    private var view: SyncLostView?,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val addColorControllablesToGroupUseCase: AddColorControllablesToGroupUseCase,
    private val getMixedSettingsForGroupUseCase: GetCyreTiaForGroupUseCase,
    private val controlColorControllablesUseCase: ControlColorControllablesUseCase,
    private val getProposedOptionForMixedGroupSettingUseCase: GetFixtureSettingDisplayNameUseCase,
    private val updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getGroupNeedsToBeChangedToAddColorControllablesUseCase: ColorModeChangeUseCase,
    private val updateColorInformationUseCase: UpdateColorInformationUseCase,
    private val collisionDetectionPresenter: CollisionDetectionPresenter,
    private val getManualPersonalityChangesRequiredForColorModeChangeUseCase: GetColorModeChangesUseCase,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase
) {
    /**
     * Set by requestAddColorControllablesToGroup and read by onNoCollisions, so that request must
     * run first or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var group: ColorPreset
    private var colorControllables: List<FixtureLike>? = null
    /**
     * Queue of group settings still to be reviewed, replaced after each add and drained one entry
     * per checkMixedSettingsRecursive call; toMutableSet gives an insertion-ordered set, so
     * entries come out in the order getGroupSettings returned them, with duplicates merged.
     */
    private var pendingCollisionChanges: MutableSet<FixtureItem> = mutableSetOf()

    /**
     * Adds, snapshots the group's mixed settings into the queue, drives the group, then starts the
     * review on the UI thread; colorModeChangeHandled is true only after the user confirmed manual
     * personality changes in checkColorModeChange.
     */
    private fun addColorControllablesToGroup(
        colorControllables: List<FixtureLike>,
        group: ColorPreset,
        colorModeChangeHandled: Boolean
    ) {
        launchBackground {
            try {
                addColorControllablesToGroupUseCase.run(colorControllables, group, colorModeChangeHandled)
                // The queue must be filled before checkMixedSettingsRecursive runs, because its
                // first check decides between asking about a setting and moving on to collision
                // detection.
                pendingCollisionChanges = getMixedSettingsForGroupUseCase.getGroupSettings(group).toMutableSet()
                controlColorControllablesUseCase.controlColorControllable(group)
                launchUi {
                    checkMixedSettingsRecursive(group)
                }
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e)
                }
            }
        }
    }

    /**
     * Handles one queued setting per call; the dialog answer calls back here through
     * changeMixedSetting or keepMixedSetting, so the queue is walked until empty, then the current
     * scene is awaited and collision detection starts.
     */
    private fun checkMixedSettingsRecursive(group: ColorPreset) {
        view?.setBusy(true)
        launchBackground {
            if (pendingCollisionChanges.isNotEmpty()) {
                val pendingChange = pendingCollisionChanges.first()
                // Removing the entry before asking means it is not revisited whether the user
                // changes or keeps it.
                pendingCollisionChanges.remove(pendingChange)
                val proposedOption = getProposedOptionForMixedGroupSettingUseCase.getDisplayValue(pendingChange)
                // Pinned fixtures whose current setting differs from the proposed option
                val fixturesWithCollisions = mutableListOf<Fixture>()
                getFixturesForColorControllablesUseCase.getFixturesForColorControllable(group).forEach { fixture ->
                    var hasCollision = false
                    // Only pinned fixtures that have this setting can collide; for example a
                    // pinned fixture whose list setting selects "A" while the proposal is "B" is
                    // listed in the warning.
                    if (fixture.isPinned) {
                        val setting = getFixtureSettingOrNullUseCase.getSetting(fixture, pendingChange.name)
                        if (setting != null) {
                            if (!matchesSettingValue(setting, proposedOption)) {
                                hasCollision = true
                            }
                        }
                    }
                    if (hasCollision) {
                        fixturesWithCollisions.add(fixture)
                    }
                }
                launchUi {
                    view?.setBusy(false)
                    showMixedSettingsWarning(pendingChange.name, proposedOption, fixturesWithCollisions, {
                        changeMixedSetting(group, pendingChange.name, proposedOption)
                    }) {
                        keepMixedSetting(group, pendingChange.name)
                    }
                }
            } else {
                // Suspends until a current scene is available, off the UI thread.
                val currentScene = getCurrentSceneUseCase.run()
                launchUi {
                    handleCollisions(currentScene) {
                        onNoCollisions()
                    }
                }
            }
        }
    }

    /**
     * The next queued setting is checked after the update even if it threw, since the error is
     * only shown and the final launchUi still runs.
     */
    fun changeMixedSetting(group: ColorPreset, settingName: String, proposedOption: String) {
        view?.setBusy(true)
        launchBackground {
            try {
                updateColorControllableSettingsUseCase.runForFixture(group, settingName, proposedOption,
                    userInformed = true
                )
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e)
                }
            }
            launchUi {
                view?.setBusy(false)
                checkMixedSettingsRecursive(group)
            }
        }
    }

    /**
     * Keeps the mixed value by making no update; settingName is not used, and only the next queued
     * setting is checked.
     */
    fun keepMixedSetting(group: ColorPreset, settingName: String) {
        checkMixedSettingsRecursive(group)
    }

    /**
     * Entry point: stores the group, then decides on a background coroutine whether the group's
     * color mode must change first. If it must, the flow continues only when the user presses OK;
     * otherwise it goes straight to checkColorModeChange on the same coroutine.
     */
    fun requestAddColorControllablesToGroup(colorControllables: List<FixtureLike>, group: ColorPreset) {
        this.group = group
        this.colorControllables = colorControllables
        view?.setBusy(true)
        launchBackground {
            val result = try {
                getGroupNeedsToBeChangedToAddColorControllablesUseCase.calculateColorModeChange(colorControllables, group)
            } catch (e: DeviceException) {
                launchUi { view?.showError(e) }
                // Returns early so no color mode check or add is attempted after an error.
                return@launchBackground
            }
            if (result is ColorModeChangeUseCase.ChangeColorMode) {
                launchUi {
                    view?.setBusy(false)
                    view?.showDialog(
                        UiString.GROUP_COLOR_MODE_NEEDS_TO_BE_CHANGED.formatArgs(
                            result.currentColorMode.name,
                            result.newColorMode.name
                        ),
                        positiveText = UiString.OK.text,
                        onPositive = {
                            onGroupColorModeChangeConfirmed(colorControllables, group, result.newColorMode.name)
                        },
                        negativeText = UiString.CANCEL.text
                    )
                }
            } else {
                checkColorModeChange(colorControllables, group)
            }
        }
    }

    /**
     * Collision detection starts from the first collision in the scene, and the callback is handed
     * over unchanged.
     */
    fun handleCollisions(scene: Scene, onCollisionsResolvedOrIgnored: () -> Unit) {
        collisionDetectionPresenter.detectFirstCollision(
            scene,
            onCollisionsResolvedOrIgnored = onCollisionsResolvedOrIgnored
        )
    }

    /**
     * Asks which personality changes the group itself needs for colorMode; if there are none, the
     * mode is applied without a further dialog.
     */
    private fun onGroupColorModeChangeConfirmed(
        colorControllables: List<FixtureLike>,
        group: ColorPreset,
        colorMode: String
    ) {
        view?.setBusy(true)
        launchBackground {
            val changes = getManualPersonalityChangesRequiredForColorModeChangeUseCase.getColorModeChanges(
                colorControllableId = group.id,
                newColorModeName = colorMode
            )
            launchUi {
                if (changes.isNotEmpty()) {
                    view?.setBusy(false)
                    showManualChangeDialog(changes, colorMode) {
                        onManualChangesConfirmed(colorControllables, group, colorMode)
                    }
                } else {
                    onManualChangesConfirmed(colorControllables, group, colorMode)
                }
            }
        }
    }

    /**
     * Writes the new mode name into the group's color information and pushes it to the device,
     * then re-runs checkColorModeChange so the new controllables are checked against the mode just
     * written.
     */
    private fun onManualChangesConfirmed(
        colorControllables: List<FixtureLike>,
        group: ColorPreset,
        colorMode: String
    ) {
        view?.setBusy(true)
        launchBackground {
            val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(group.id)
            colorInformation.currentColorModeName = colorMode
            updateColorInformationUseCase.updateColorInformation(colorInformation, updateDevice = true)
            checkColorModeChange(colorControllables, group)
        }
    }

    /**
     * Drives the group once more after collision handling, then clears busy and tells the view
     * that sync was lost.
     */
    private fun onNoCollisions() {
        launchBackground {
            controlColorControllablesUseCase.controlColorControllable(group)
            launchUi {
                view?.setBusy(false)
                view?.showSyncLost()
            }
        }
    }

    /**
     * A FixtureActivity matches only "on" when active and "off" when inactive, ignoring case, so
     * an active one with "ON" matches; a ListSetting needs an exact, case-sensitive
     * selectedOption; any other type never matches and so always counts as a collision.
     */
    private fun matchesSettingValue(setting: FixtureItem, proposedOption: String): Boolean {
        if (setting is FixtureActivity) {
            if (setting.isActive && proposedOption.lowercase() == "on") {
                return true
            }
            if (!setting.isActive && proposedOption.lowercase() == "off") {
                return true
            }
        }
        if (setting is ListSetting && setting.selectedOption == proposedOption) {
            return true
        }
        return false
    }

    /**
     * Uses the message listing fixture names, one per line, only when pinned fixtures collide; the
     * dialog cannot be dismissed, so the user must pick Change or Cancel, and either choice
     * continues the queue.
     */
    private fun showMixedSettingsWarning(
        settingName: String,
        proposedOption: String,
        fixtures: List<Fixture>,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
    ) {
        val message = if (fixtures.isEmpty()) {
            UiString.GROUP_HAS_MIXED_SETTINGS_WARNING.formatArgs(
                settingName, settingName, proposedOption
            )
        } else {
            UiString.GROUP_HAS_MIXED_SETTINGS_WARNING_WITH_MANUAL_CHANGES.formatArgs(
                settingName,
                settingName,
                proposedOption,
                fixtures.joinToString("\n") { it.name },
            )
        }
        view?.showDialog(
            message,
            positiveText = UiString.CHANGE.text,
            onPositive = onConfirm,
            negativeText = UiString.CANCEL.text,
            onNegative = onCancel,
            cancelable = false
        )
    }

    /**
     * One line per change gives the fixture name and its new personality; the positional arguments
     * after the message pass a title, the string "ic_manual_24dp" and the confirm text.
     */
    private fun showManualChangeDialog(
        changes: List<PersonalityChange>,
        modeName: String,
        onConfirm: () -> Unit,
    ) {
        view?.showDialog(
            UiString.MANUAL_PERSONALITY_CHANGES.formatArgs(
                modeName,
                changes.joinToString("\n") {
                    UiString.MANUAL_PERSONALITY_CHANGE.formatArgs(
                        it.fixture.name,
                        it.newPersonality.name
                    )
                },
            ),
            UiString.MANUAL_CHANGE_REQUIRED.text,
            "ic_manual_24dp",
            UiString.MANUAL_CHANGES_CONFIRM.text,
            onPositive = onConfirm,
            negativeText = UiString.CANCEL.text
        )
    }

    /**
     * Runs on the calling background coroutine and calls its use cases directly. When the group's
     * color mode is null or the controllables need no manual changes, adding goes ahead with
     * colorModeChangeHandled false; otherwise the user must confirm first, and adding then passes
     * true.
     */
    private fun checkColorModeChange(
        colorControllables: List<FixtureLike>,
        group: ColorPreset
    ) {
        val colorMode = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(group.id).currentColorModeName
        val changes = colorMode?.let {
                getManualPersonalityChangesRequiredForColorModeChangeUseCase.getColorModeChangesForControllables(
                    colorControllables = colorControllables,
                    newColorModeName = it
                )
            } ?: emptyList()
        if (colorMode != null && changes.isNotEmpty()) {
            launchUi {
                view?.setBusy(false)
                showManualChangeDialog(changes, colorMode) {
                    view?.setBusy(true)
                    // Busy is raised again because adding continues on a background coroutine from
                    // here.
                    addColorControllablesToGroup(colorControllables, group, true)
                }
            }
        } else {
            addColorControllablesToGroup(colorControllables, group, false)
        }
    }
}
