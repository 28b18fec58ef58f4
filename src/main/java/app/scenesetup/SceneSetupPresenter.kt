/*
 * Drives the scene setup screen: it loads the current scene's groups and fixtures, filters them by
 * the open group, sorts and searches them, and pushes the result and the button states to the
 * nullable view. Most actions follow one pattern: mark the view busy, do use-case work inside
 * launchBackground, then update the view inside launchUi. The presenter shares state across calls
 * through the cached colorControllables list, selectedUiGroup, searchQuery and autoLayoutEnabled.
 * An item counts as selected when its needsManualPersonalityChange flag is set. Changes that
 * affect grouping end in saveSceneWithCollisionCheck, whose callback onNoCollisions either moves
 * on to color control or rebuilds the list.
 */
package app.scenesetup

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.cyretia.GetCommonCyreTiaUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.group.CreateGroupUseCase
import app.domain.group.DeleteGroupUseCase
import app.domain.group.GetGroupUseCase
import app.domain.group.GetColorControllablesCanBeGroupedUseCase
import app.domain.group.RemoveFixturesFromGroupUseCase
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.colorcontrol.usecase.BlinkUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.fixture.model.ColorPreset
import app.fixture.model.PatchException
import app.fixture.model.DeviceException
import app.fixture.model.Scene
import app.scene.model.parameter.LongParameter
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.FixturesDeactivator
import app.fixture.usecase.StopAllFixturesBlinkingUseCase
import app.fixture.util.ColorConverter
import app.fixture.util.NameUniquifier
import app.io.service.DeviceListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.profile.usecase.GetProfileUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.ui.mapper.FixtureUiMapper
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture
import app.section.NavigationTarget
import app.section.Navigator
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter
import java.util.Locale

/**
 * Implements DeviceListener so that onDeviceMessage can reset the group view and reload. Every
 * view call goes through ?. because view becomes null after detachView, and jobs that finish after
 * that point then update nothing.
 */
class SceneSetupPresenter(
    internal var view: SceneSetupView?,
    private val discoveryEnabled: Boolean,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
    private val blinkUseCase: BlinkUseCase,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    internal val createGroupUseCase: CreateGroupUseCase,
    private val deleteGroupUseCase: DeleteGroupUseCase,
    private val updateColorControllableUseCase: UpdateColorControllableUseCase,
    private val getGroupUseCase: GetGroupUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val getColorControllablesCanBeGroupedUseCase: GetColorControllablesCanBeGroupedUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val getCommonCyreTiaUseCase: GetCommonCyreTiaUseCase,
    internal val getGroupsUseCase: GetGroupsForSceneUseCase,
    internal val getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
    private val stopAllFixturesBlinkingUseCase: StopAllFixturesBlinkingUseCase,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val removeFixturesFromSceneUseCase: FixturesDeactivator,
    private val removeFixturesFromGroupUseCase: RemoveFixturesFromGroupUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    colorUtil: ColorConverter,
    private val addColorControllablesToGroupPresenter: AddColorControllablesToGroupPresenter,
    internal val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val navigator: Navigator,
) :
    DeviceListener {

    // Snapshot of scene.autoLayout taken in refresh. Null means the scene had not yet chosen auto
    // layout, and onNoCollisions relies on that to detect the moment it is first switched on.
    private var autoLayoutEnabled: Boolean? = null

    // The group whose members are listed. Null means the scene level, where groups and unassigned
    // or unpatched fixtures are listed. selectGroup sets it; handleBackPressed and onDeviceMessage
    // clear it.
    private var selectedUiGroup: UiColorGroup? = null

    // Unsorted, unsearched list produced by updateColorControllablesAndButtons and replaced by a
    // new list on every rebuild. The sort, search, button and selection actions all read the
    // selection flags of the items held here.
    private var colorControllables: MutableList<UiColorControllable> = mutableListOf()
    private val colorControllableUiMapper = FixtureUiMapper(colorUtil, getFixtureModelUseCase)
    // An empty query means no search filtering is applied.
    private var searchQuery = ""

    // Listener registration and the first load start as soon as the presenter is constructed, so
    // the view passed in must already be able to take calls.
    init {
        launchBackground {
            addLiveSyncSceneListenerUseCase.addSceneListener(this@SceneSetupPresenter)
            refresh()
        }
    }

    // Returns true only when the selection holds at least one ColorPreset and at least one
    // Fixture. For example, two fixtures plus one group gives true, three fixtures gives false,
    // and an empty selection gives false.
    private fun isMixedSelection(): Boolean {
        val selected = colorControllables.filter { it.needsManualPersonalityChange }.map { it.colorControllable }
        val hasPresets = selected.count { it is ColorPreset } > 0
        val hasFixtures = selected.count { it is Fixture } > 0
        return hasPresets && hasFixtures
    }

    // Reads the scene again instead of trusting the cached flag. If refresh saw autoLayout as null
    // and the scene now reports true, auto layout was just enabled and the screen moves on to
    // color control. In every other case, including auto layout already being on at refresh, the
    // list is rebuilt.
    private fun onNoCollisions() {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            launchUi {
                // auto layout has just been switched on: continue with color control
                if (autoLayoutEnabled == null && scene.autoLayout == true) {
                    navigator.navigateTo(NavigationTarget.COLOR_CONTROL)
                } else {
                    updateColorControllablesAndButtons()
                }
            }
        }
    }

    // Works only on the cached list, so the result reflects the last rebuild. The sort mode is
    // stored as an index in the timestamp field of a LongParameter setting. That value must be a
    // valid index into FixtureSortMode.values(), or the array lookup throws.
    internal fun showColorControllables() {
        view?.setBusy(true)
        launchBackground {
            val sortModes = FixtureSortMode.values()
            val currentSortMode =
                getAppSettingUseCase.getAppSetting("current_scene_setup_sorting") as LongParameter
            val fixtureSortMode = sortModes[currentSortMode.timestamp.toInt()]

            val sortedList = when (fixtureSortMode) {
                FixtureSortMode.BY_NAME -> colorControllables.sortedBy { it.colorControllable.name }.toMutableList()
                // Fixtures compare by the profile name looked up for their modelId, repeated on
                // every comparison. Other items compare by their own name. A group named "Par"
                // therefore sorts among fixtures whose model is called "Par".
                FixtureSortMode.BY_MODEL_NAME -> colorControllables.sortedWith(Comparator { a, b ->
                    val aModelName =
                        (a as? UiFixture)?.fixture?.let {
                            getFixtureModelUseCase.getProfile(
                                it.modelId
                            ).name
                        }
                            ?: a.colorControllable.name
                    val bModelName =
                        (b as? UiFixture)?.fixture?.let {
                            getFixtureModelUseCase.getProfile(
                                it.modelId
                            ).name
                        }
                            ?: b.colorControllable.name

                    return@Comparator compareValues(aModelName, bModelName)
                })
            }
            // The search runs after sorting, so the sorted order is kept. It is a case-insensitive
            // substring match on the name using the default locale: the query "par" matches "PAR
            // 64 Left".
            val searched = if (searchQuery.isNotEmpty()) sortedList.filter {
                it.colorControllable.name.lowercase(Locale.getDefault())
                    .contains(searchQuery.lowercase(Locale.getDefault()))
            } else sortedList
            launchUi {
                view?.showColorControllables(searched, selectedUiGroup)
                view?.setBusy(false)
            }
        }
    }

    // Derives every button state from the currently flagged items, then applies all of them to the
    // view in one UI step. The live sync indicator is also refreshed here from scene.liveSyncCode.
    private fun updateButtons() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()

            val selected = colorControllables.filter { it.needsManualPersonalityChange }.map { it.colorControllable }

            // Color control is enabled only when something is selected, no selected fixture is
            // unpatched, and getCommonCyreTiaUseCase returns a non-empty result for the selection.
            val enableColorControllable =
                if (selected.isEmpty() || selected.any { it is Fixture && !it.isPatched }) {
                    false
                } else {
                    getCommonCyreTiaUseCase.run(selected, false).isNotEmpty()
                }
            // Settings needs a non-empty selection that does not mix fixtures and groups.
            val enableSettings = selected.isNotEmpty() && !isMixedSelection()
            // Save can only be pressed at the scene level. It also needs a non-empty, fully
            // patched selection that the grouping use case accepts.
            val enableSave =
                selectedUiGroup == null && selected.isNotEmpty() && !selected.any { it is Fixture && !it.isPatched } &&
                        getColorControllablesCanBeGroupedUseCase.canBeGrouped(selected)
            // The add button works only inside a group.
            val enableAutoLayout = selectedUiGroup != null

            launchUi {
                view?.setBusy(false)

                view?.setColorControllableEnabled(enableColorControllable)
                view?.setSettingsEnabled(enableSettings)
                // Scene-level buttons are hidden while a group is open.
                view?.setSceneLevelButtonsVisible(selectedUiGroup == null)
                view?.setSaveEnabled(enableSave)
                view?.setAutoLayoutButtonEnabled(enableAutoLayout)
                view?.setLiveSyncActive(scene.liveSyncCode != null)
            }
        }
    }

    // Rebuilds the cached list from the scene's groups followed by its fixtures, disconnected ones
    // included. Inside a group it keeps only fixtures whose currentColorModeName equals the
    // group's id. At the scene level it keeps every group plus fixtures whose currentColorModeName
    // is null or that are unpatched.
    private fun updateColorControllablesAndButtons() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()

            val fixtureLikes =
                getGroupsUseCase.getGroupsForScene(scene.id) +
                        getFixturesForSceneIncludingDisconnectedUseCase.getSelectedFixturesForScene(scene.id)

            val list = mutableListOf<UiColorControllable>()
            for (fixtureLike in fixtureLikes) {
                val uiFixture =
                    colorControllableUiMapper.toUiModel(fixtureLike)
                // Example: group G; fixture A in G and patched; fixture B with no group; fixture C
                // in G but unpatched. The scene level lists G, B and C, with G's subtitle
                // "Fixtures: 1". Opening G lists A and C.
                when (fixtureLike) {
                    is Fixture -> {
                        uiFixture.subtitle =
                            "DMX: ${fixtureLike.footprint} - ${fixtureLike.footprint + fixtureLike.dmxAddress - 1}"

                        if (selectedUiGroup != null && fixtureLike.currentColorModeName == selectedUiGroup!!.colorControllable.id) {
                            list.add(uiFixture)
                        }

                        if (selectedUiGroup == null &&
                            (fixtureLike.currentColorModeName == null || !fixtureLike.isPatched)
                        ) {
                            list.add(uiFixture)
                        }
                    }
                    else -> {
                        // group
                        val size =
                            fixtureLikes.count { it is Fixture && it.currentColorModeName == fixtureLike.id && it.isPatched }
                        uiFixture.subtitle = "Fixtures: $size"
                        uiFixture.isSelected =
                            fixtureLikes.any { it is Fixture && it.currentColorModeName == fixtureLike.id && it.isDisabled }

                        if (selectedUiGroup == null) {
                            list.add(uiFixture)
                        }
                    }
                }
            }
            // Assigned before launchUi so that showColorControllables and updateButtons read the
            // new list.
            colorControllables = list

            launchUi {
                // Each of these sets busy and runs its own background job, so the two finish
                // independently.
                showColorControllables()
                updateButtons()
            }
        }
    }

    // Sets busy and hands the work to createGroupCoroutine in the background. Busy is not cleared
    // in this method.
    fun createGroup(
        name: String,
        colorCodeHex: String,
        colorControllables: List<UiColorControllable>
    ) {
        view?.setBusy(true)
        launchBackground {
            createGroupCoroutine(
                name,
                colorCodeHex,
                colorControllables
            )
        }
    }

    // Deletes groups one by one. A DeviceException stops the loop, keeps the groups already
    // deleted, and shows the error instead of running the collision check. The scene is read
    // before any deletion and then passed to the collision check.
    fun deleteGroups(uiGroups: List<UiColorGroup>) {
        view?.setBusy(true)
        launchBackground {
            try {
                val scene = getCurrentSceneUseCase.run()

                for (uiGroup in uiGroups) {
                    deleteGroupUseCase.deleteGroup(uiGroup.group.id)
                }

                launchUi {
                    saveSceneWithCollisionCheck(scene) {
                        onNoCollisions()
                    }
                }
            } catch (e: DeviceException) {
                launchUi {
                    view?.showError(e)
                }
            }
        }
    }

    // The view is cleared right away while blink stopping and listener removal run in the
    // background. View calls from jobs still pending are then skipped.
    fun detachView() {
        launchBackground {
            stopAllFixturesBlinkingUseCase.run()
            removeLiveSyncSceneListenerUseCase.removeSceneListener(this@SceneSetupPresenter)
        }
        view = null
    }

    // Returns true when it handled the back press by leaving an open group for the scene level.
    // Returns false so the caller can handle back itself.
    fun handleBackPressed(): Boolean {
        return if (selectedUiGroup != null) {
            view?.setBusy(true)
            selectedUiGroup = null
            updateColorControllablesAndButtons()
            true
        } else {
            false
        }
    }

    fun openSelectedGroupSettings() {
        selectedUiGroup?.let { view?.showGroupSettings(it.group.id) }
    }

    // Saves the flag on the scene first, then updates the view and runs the collision check.
    // onNoCollisions then compares the saved scene with the autoLayoutEnabled snapshot.
    fun onAutoLayoutActivated(autoLayoutEnabled: Boolean) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            scene.autoLayout = autoLayoutEnabled

            updateSceneUseCase.updateScene(scene)
            launchUi {
                view?.setAutoLayoutEnabled(autoLayoutEnabled)
                saveSceneWithCollisionCheck(scene) {
                    onNoCollisions()
                }
            }
        }
    }

    fun onAutoLayoutButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()

            launchUi {
                view?.setBusy(false)
                // A scene that has not chosen auto layout opens the dialog with false.
                view?.showAutoLayoutDialog(scene.autoLayout ?: false)
            }
        }
    }

    // Only PatchException is caught and shown; any other failure from the blink use case is not
    // handled here.
    fun onBlinkColorControllable(
        colorControllable: FixtureLike,
        blink: Boolean,
    ) {
        launchBackground {
            try {
                blinkUseCase.run(colorControllable, blink)
            } catch (e: PatchException) {
                launchUi { view?.showError(e) }
            }
        }
    }

    // Toggles the selection flag of one item. Only the buttons are recomputed; the list is not
    // redrawn.
    fun onSettingsClickedForColorControllable(
        colorControllable: UiColorControllable,
        enabled: Boolean
    ) {
        colorControllable.needsManualPersonalityChange = enabled
        updateButtons()
    }

    fun navigateToDiscovery() {
        navigator.navigateTo(NavigationTarget.DISCOVERY)
    }

    // When the selection contains a group, the first selected group becomes the target. All other
    // selected items, including other selected groups, are then handed to the add presenter.
    // Example: selecting A, B and G adds A and B to G. With no group selected, the selection opens
    // the create-group dialog instead.
    fun onGroupButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            try {
                val selected = colorControllables.filter { it.needsManualPersonalityChange }.toMutableList()
                val template =
                    selected.firstOrNull { it.colorControllable is ColorPreset }
                        ?.colorControllable as ColorPreset?

                launchUi {
                    if (template == null) {
                        view?.setBusy(false)
                        selectColorControllables(selected)
                    } else {
                        val selectedWithoutTemplate =
                            selected.map { it.colorControllable }.filter { it.id != template.id }
                        addColorControllablesToGroup(selectedWithoutTemplate, template)
                    }
                }
            } catch (e: DeviceException) {
                launchUi { view?.showError(e) }
            }
        }
    }

    fun onLiveSyncSettingsButtonClicked() {
        view?.onLiveSyncSettingsButtonClicked()
    }

    // Reloads the scene only to update the live sync indicator after its settings change.
    fun onLiveSyncSettingsUpdated() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val enabled = scene.liveSyncCode != null

            launchUi {
                view?.setBusy(false)
                view?.setLiveSyncActive(enabled)
            }
        }
    }

    // Switches to group view. The rebuild then lists only that group's members.
    fun selectGroup(uiGroup: UiColorGroup) {
        view?.setBusy(true)
        selectedUiGroup = uiGroup
        updateColorControllablesAndButtons()
    }

    fun refreshSelectionState() {
        val selected = colorControllables.filter { it.needsManualPersonalityChange }
        // A mixed selection is excluded, so the first item's type stands for the whole selection.
        // Fixture items must be UiFixture and all others UiColorGroup, or the casts throw.
        if (!isMixedSelection() && selected.isNotEmpty()) {
            // Inside a group, the fixtures are passed together with the open group's id. At the
            // scene level they go to showFixtures instead. Nothing happens for an empty or mixed
            // selection.
            if (selected.first().colorControllable is Fixture) {
                if (this.selectedUiGroup != null) {
                    view?.setSceneFixtures(selected.map { it as UiFixture }, selectedUiGroup!!.group.id)
                } else {
                    view?.showFixtures(selected.map { it as UiFixture })
                }
            } else {
                view?.showSceneGroups(selected.map { it as UiColorGroup })
            }
        }
    }

    // Collects the ids of the fixtures the use case returns for all selected items. Once the user
    // confirms removal, refresh reloads the whole screen.
    fun onSettingsButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val fixtures =
                getFixturesForColorControllablesUseCase.getFixturesForColorControllables(colorControllables.filter { it.needsManualPersonalityChange }
                    .map { it.colorControllable }).map { it.id }
            launchUi {
                view?.setBusy(false)
                view?.showConfirmRemove(fixtures) {
                    refresh()
                }
            }
        }
    }

    // Single-item variant of the removal flow: asks for confirmation on the fixtures the use case
    // returns for one item, then refreshes.
    fun onSettingsClicked(uiColorControllable: UiColorControllable) {
        view?.setBusy(true)
        launchBackground {
            val fixtures = getFixturesForColorControllablesUseCase.getFixturesForColorControllable(uiColorControllable.colorControllable).map { it.id }
            launchUi {
                view?.setBusy(false)
                view?.showConfirmRemove(fixtures) {
                    refresh()
                }
            }
        }
    }

    // Only reads the stored mode and tells the view; sort() is what saves a new mode.
    fun onSortButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val sortModes = FixtureSortMode.values()
            val currentSortMode =
                getAppSettingUseCase.getAppSetting("current_scene_setup_sorting") as LongParameter
            val fixtureSortMode = sortModes[currentSortMode.timestamp.toInt()]

            launchUi {
                view?.setBusy(false)
                view?.sort(fixtureSortMode)
            }
        }
    }

    // Passes the selection straight to the create-group dialog.
    fun selectColorControllables(colorControllables: List<UiColorControllable>) {
        openCreateGroupDialog(colorControllables)

    }

    // The names of every group and fixture in the scene, except this fixture, are captured once
    // when the dialog opens. The validator checks the entered name against that fixed list. On
    // confirm, the fixture object is renamed, persisted, and the cached list is shown again.
    fun openRenameFixtureDialog(fixture: Fixture) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val sceneColorControllables =
                getGroupsUseCase.getGroupsForScene(scene.id) +
                        getFixturesForSceneIncludingDisconnectedUseCase.getSelectedFixturesForScene(scene.id)

            launchUi {
                view?.showConfirmDialog(
                    message = "Change fixture name",
                    title = "Edit fixture",
                    positiveText = "OK",
                    initialInputText = fixture.name,
                    onPositive = { name ->
                        launchBackground {
                            fixture.name = name
                            updateColorControllableUseCase.updateColorControllable(fixture)
                            launchUi {
                                showColorControllables()
                            }
                        }
                    },
                    validationFunction = { name ->
                        val nameUniquifier = NameUniquifier()
                        nameUniquifier.isNameUnused(name,
                            sceneColorControllables.filter { it.id != fixture.id }.map { it.name })
                    },
                    invalidMessage = "Please enter a non-empty and unique name.",
                )
            }
        }
    }

    // Works like the fixture rename, but also sets the color code on the same ColorPreset object
    // before persisting it. The dialog is prefilled with the current group name.
    fun openRenameGroupDialog(group: ColorPreset) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val sceneColorControllables =
                getGroupsUseCase.getGroupsForScene(scene.id) +
                        getFixturesForSceneIncludingDisconnectedUseCase.getSelectedFixturesForScene(scene.id)

            launchUi {
                view?.showNameDialog(
                    group = group,
                    "Enter a group name and choose a color code",
                    "Edit ${group.name}",
                    "OK",
                    { name, color ->

                        launchBackground {
                            group.name = name
                            group.colorCodeHex = color
                            updateColorControllableUseCase.updateColorControllable(group)

                            launchUi {
                                showColorControllables()
                            }
                        }
                    },
                    validationFunction = { name ->
                        val nameUniquifier = NameUniquifier()
                        nameUniquifier.isNameUnused(name,
                            sceneColorControllables.filter { it.id != group.id }.map { it.name })
                    },
                    "Please enter a non-empty and unique name.",
                    "${group.name}",
                    true,
                )
            }
        }
    }

    // Has three outcomes. With discovery enabled, no auto layout choice and an empty scene, it
    // opens discovery. With no choice and a non-empty scene, it builds the list and opens the auto
    // layout dialog preset to true. Otherwise it runs the collision check. An empty scene with
    // discoveryEnabled false takes the third branch.
    fun refresh() {
        launchUi {
            view?.setBusy(true)
        }
        launchBackground {
            val scene = getCurrentSceneUseCase.run()

            // The snapshot is written from the background job, before onNoCollisions can compare
            // against it.
            autoLayoutEnabled = scene.autoLayout
            val sceneColorControllables = getColorControllablesUseCase.getColorControllablesForScene(scene.id)

            launchUi {
                view?.setAutoLayoutEnabled(scene.autoLayout)
                view?.setToolbarTitle(scene.name)

                if (discoveryEnabled && scene.autoLayout == null && sceneColorControllables.isEmpty()) {
                    navigator.navigateTo(NavigationTarget.DISCOVERY)
                } else if (scene.autoLayout == null && sceneColorControllables.isNotEmpty()) {
                    updateColorControllablesAndButtons()
                    view?.showAutoLayoutDialog(true)
                } else {
                    saveSceneWithCollisionCheck(scene) {
                        onNoCollisions()
                    }
                }
            }
        }
    }

    // This presenter takes no action on this callback.
    override fun onReady() {}


    // Forwards the items and the target group to the add presenter, which carries out the request.
    fun addColorControllablesToGroup(colorControllables: List<FixtureLike>, group: ColorPreset) {
        addColorControllablesToGroupPresenter.requestAddColorControllablesToGroup(
            colorControllables,
            group
        )
    }

    // The group is looked up by id before removal. If removal throws a DeviceException, the error
    // is shown and the collision check below still runs with the scene read at the start.
    fun removeFixturesFromGroup(uiFixtures: List<UiFixture>, groupId: String) {
        view?.setBusy(true)

        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val colorPreset = getGroupUseCase.getGroup(groupId)
            try {
                removeFixturesFromGroupUseCase.removeFixturesFromGroup(
                    uiFixtures.map { it.fixture },
                    colorPreset
                )
            } catch (e: DeviceException) {
                launchUi { view?.showError(e) }
            }
            launchUi {
                saveSceneWithCollisionCheck(scene) {
                    onNoCollisions()
                }
            }
        }
    }

    // Deactivates the fixtures, then rebuilds the list and buttons from the scene.
    fun removeFixturesFromScene(uiFixtures: List<UiFixture>) {
        view?.setBusy(true)
        launchBackground {
            removeFixturesFromSceneUseCase.deactivateFixtures(uiFixtures.map { it.fixture })
            launchUi {
                updateColorControllablesAndButtons()
            }
        }
    }

    // Any device message resets the screen to the scene level and reloads everything. newSceneId
    // is not used here.
    override fun onDeviceMessage(newSceneId: String) {
        selectedUiGroup = null
        refresh()
    }

    // Filters the cached list again without rebuilding it from the scene.
    fun onSearchQueryChanged(searchQuery: String) {
        this.searchQuery = searchQuery

        showColorControllables()
    }

    // Sets or clears the selection flag on every unpatched fixture, then updates the buttons and
    // the list.
    fun selectUngroupedFixtures(select: Boolean) {
        colorControllables.filter { it.colorControllable is Fixture && !(it.colorControllable as Fixture).isPatched }
            .forEach { it.needsManualPersonalityChange = select }
        updateButtons()
        showColorControllables()
    }

    fun selectGroupedFixtures(select: Boolean) {
        // This is the complement of the filter above, but only UiFixture items are toggled, so
        // groups keep their selection.
        colorControllables.filter { !(it.colorControllable is Fixture && !(it.colorControllable as Fixture).isPatched) }
            .forEach {
                if (it is UiFixture) it.needsManualPersonalityChange = select
            }
        updateButtons()
        showColorControllables()
    }

    // Sets or clears the selection flag on group items only; fixtures keep their flags.
    fun selectAllGroups(select: Boolean) {
        colorControllables.forEach {
            if (it is UiColorGroup) it.needsManualPersonalityChange = select
        }
        updateButtons()
        showColorControllables()
    }

    // Stores the chosen mode as its index in values() inside the setting's timestamp field: the
    // constant at position 1 stores 1. showColorControllables and onSortButtonClicked read that
    // index back.
    fun sort(sortingOption: FixtureSortMode) {
        view?.setBusy(true)
        launchBackground {
            val currentSortMode =
                getAppSettingUseCase.getAppSetting("current_scene_setup_sorting") as LongParameter

            currentSortMode.timestamp = FixtureSortMode.values().indexOf(sortingOption).toLong()
            updateAppSettingUseCase.updateAppSetting(currentSortMode)

            launchUi {
                view?.setBusy(false)
                showColorControllables()
            }
        }
    }

    // Passes the scene and the callback unchanged to the add presenter, which handles any
    // collisions before the callback runs.
    fun saveSceneWithCollisionCheck(
        scene: Scene,
        onCollisionsResolvedOrIgnored: () -> Unit
    ) {
        addColorControllablesToGroupPresenter.handleCollisions(
            scene,
            onCollisionsResolvedOrIgnored
        )
    }
}
