/*
 * Presents the fixtures of the current scene that have no colour mode name yet, so the user can
 * pick some and add them to the group `groupId`. The init block loads the scene, group and
 * fixtures in the background and stores them in `uiFixtures`. It then sorts them with the mode
 * saved in an app setting. Selection changes rerun a background check for common colour modes,
 * which turns the add action on or off. Adding passes the picked fixtures and `group` to
 * `addColorControllablesToGroupPresenter`. Other public methods read `uiFixtures` and `group`, so
 * they must not run before the init work has assigned them.
 */
package app.presentation.group.colorcontrol

import app.colorcontrol.usecase.BlinkUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.group.GetCommonColorModesUseCase
import app.domain.group.GetGroupUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.DeviceException
import app.fixture.usecase.SceneFixtureFilter
import app.profile.usecase.GetProfileUseCase
import app.scene.model.parameter.LongParameter
import app.ui.model.FixtureSortMode
import app.ui.model.FixtureState
import app.ui.model.UiFixture
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import java.util.Locale

class AddFixturesToGroupPresenter(
    private val groupId: String,
    private var view: SyncSettingsView?,
    private val getGroupUseCase: GetGroupUseCase,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val getCommonColorModesUseCase: GetCommonColorModesUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val blinkUseCase: BlinkUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    private val addColorControllablesToGroupPresenter: AddColorControllablesToGroupPresenter,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase
) {
    /**
     * Assigned only inside the background block in init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var group: ColorPreset
    /**
     * Holds the full list in its current sort order; `needsManualPersonalityChange` on each entry
     * is the flag that selection methods set and read.
     */
    private lateinit var uiFixtures: List<UiFixture>

    init {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val sceneId = scene.id
            group = getGroupUseCase.getGroup(groupId)
            // Keeps only fixtures whose `currentColorModeName` is null; each one costs one profile
            // lookup to get its icon name.
            val filtered =
                getFixturesForSceneUseCase.getFilteredFixturesForScene(sceneId)
            // Only fixtures that are not yet part of a group can be added
            val list = filtered.filter { it.currentColorModeName == null }
            uiFixtures = list.map { fixture ->
                val profile = getFixtureModelUseCase.getProfile(fixture.modelId)
                UiFixture(
                    fixture = fixture,
                    state = FixtureState.READY,
                    isSelected = fixture.isDisabled,
                    needsManualPersonalityChange = fixture.currentColorModeName == groupId,
                    subtitle = "Footprint: ${fixture.footprint} - ${fixture.footprint + fixture.dmxAddress - 1}",
                    profileIconName = profile.iconName
                )
            }
            val sortingOptions = FixtureSortMode.values()
            val setting =
                getAppSettingUseCase.getAppSetting("current_add_fixture_to_group_sorting") as LongParameter
            // The setting's `timestamp` holds an index into `FixtureSortMode.values()`, written by
            // `sortFixtures`; an index outside that array throws here.
            val sorting = sortingOptions[setting.timestamp.toInt()]
            launchUi {
                view?.setBusy(false)
                // `sortFixtures` writes the same mode back and then shows the first list, so the
                // view receives fixtures only after sorting.
                sortFixtures(sorting)
            }
        }
    }

    private fun checkIfCurrentSelectionCanBeGrouped() {
        view?.setBusy(true)
        launchBackground {
            // The check covers every flagged fixture plus the group itself.
            val selected = uiFixtures.filter { it.needsManualPersonalityChange }.map { it.fixture }
            val list = selected + group
            val canBeGrouped =
                if (selected.isNotEmpty()) {
                    val commonColorModesUseCase = getCommonColorModesUseCase.getCommonColorModes(list)
                    commonColorModesUseCase.isNotEmpty()
                } else true
            launchUi {
                view?.setBusy(false)
                view?.setAddEnabled(canBeGrouped)
            }
        }
    }

    fun changeBlinkingStateOfFixture(uiFixture: UiFixture) {
        launchBackground {
            try {
                // Passes `isSelected` to the blink use case; a `DeviceException` is reported on
                // the UI thread instead of being thrown.
                blinkUseCase.run(uiFixture.fixture, uiFixture.isSelected)
            } catch (exception: DeviceException) {
                launchUi {
                    view?.showError(exception)
                }
            }
        }
    }

    fun detachView() {
        // After this, all view calls become no-ops, but background work already launched still
        // runs.
        view = null
    }

    fun updateFixtureSelection(uiFixture: UiFixture, selected: Boolean) {
        // Matches by fixture id, so a copied `UiFixture` also works; an id missing from
        // `uiFixtures` throws NoSuchElementException.
        uiFixtures.first { it.fixture.id == uiFixture.fixture.id }.needsManualPersonalityChange = selected
        checkIfCurrentSelectionCanBeGrouped()
    }

    fun toggleSelectAll() {
        // Selects all fixtures when none is selected, otherwise deselects all
        val noneSelected = uiFixtures.none { it.needsManualPersonalityChange }
        // Each call starts its own grouping check, so N fixtures start N background checks.
        for (uiFixture in uiFixtures) {
            updateFixtureSelection(uiFixture, noneSelected)
        }
        view?.showSyncFixtures(uiFixtures)
        // After selecting all, `!noneSelected` is false; after deselecting all, it is true.
        view?.showSelectAllText(!noneSelected)
    }

    fun addFixturesToGroup() {
        val selected = uiFixtures.filter { it.needsManualPersonalityChange }.map { it.fixture }
        addColorControllablesToGroupPresenter.requestAddColorControllablesToGroup(selected, group)
    }

    fun onSortButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val sortingOptions = FixtureSortMode.values()
            val setting =
                getAppSettingUseCase.getAppSetting("current_add_fixture_to_group_sorting") as LongParameter
            // Only reads the stored mode and passes it to `showStatusMessage`; the list order
            // stays the same.
            val sorting = sortingOptions[setting.timestamp.toInt()]
            launchUi {
                view?.setBusy(false)
                view?.showStatusMessage(sorting)
            }
        }
    }

    fun searchFixture(searchQuery: String) {
        launchBackground {
            // Case-insensitive substring match in the default locale; an empty query matches every
            // fixture. `uiFixtures` is not changed.
            val filtered = uiFixtures.filter {
                it.fixture.name.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault()))
            }
            launchUi {
                view?.showSyncFixtures(filtered)
            }
        }
    }

    fun sortFixtures(sortingOption: FixtureSortMode) {
        view?.setBusy(true)
        launchBackground {
            val setting =
                getAppSettingUseCase.getAppSetting("current_add_fixture_to_group_sorting") as LongParameter
            // Saves the mode as its index in `values()`, so a mode at index 1 is stored as 1L and
            // read back as `values()[1]`.
            setting.timestamp = FixtureSortMode.values().indexOf(sortingOption).toLong()
            updateAppSettingUseCase.updateAppSetting(setting)
            val list =
                when (sortingOption) {
                    // The `when` has no else branch, so these two cases are every
                    // `FixtureSortMode` constant.
                    FixtureSortMode.BY_NAME -> {
                        uiFixtures.sortedWith(SortByNameComparator()).toList()
                    }
                    FixtureSortMode.BY_MODEL_NAME -> {
                        uiFixtures.sortedWith(
                            Comparator { first, second ->
                                val firstName: String =
                                    first.fixture.modelId?.let { getFixtureModelUseCase.getProfile(it)
                                        .name } ?: first.fixture.name
                                val secondName: String =
                                    second.fixture.modelId?.let { getFixtureModelUseCase.getProfile(it)
                                        .name } ?: second.fixture.name
                                compareValues(firstName, secondName)
                            }
                        )
                    }
                }
            // Replaces the stored order, so later searches and select-all see the sorted list.
            uiFixtures = list.toList()
            launchUi {
                view?.showSyncFixtures(uiFixtures)
                view?.setBusy(false)
            }
        }
    }

    /**
     * Orders by fixture name using natural String order, which is case-sensitive.
     */
    class SortByNameComparator : Comparator<UiFixture> {
        override fun compare(o: UiFixture, o1: UiFixture): Int {
            return compareValues(o.fixture.name, o1.fixture.name)
        }
    }
}
