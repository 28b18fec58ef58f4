/*
 * Presents the current scene's groups and ungrouped fixtures as a sidebar list, and turns taps,
 * sorting, search, blackout and mini-plot actions into store updates and view calls. Loading runs
 * as a chain: init registers listeners and calls refresh, refresh reads the scene and the
 * multi-select setting and calls getControllables, getControllables builds the cached UI models
 * and hands them to sortColorControllables, and that method saves the sort mode, reorders, shows
 * the list and clears the busy state. Store and live-sync callbacks patch cached models in place
 * and redraw single items. Repository work runs in launchBackground and view calls in launchUi.
 */
package app.colorcontrol.sidebar2

import app.colorcontrol.usecase.ControlSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colormode.ColorState
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ColorInformation
import app.fixture.model.ColorPreset
import app.fixture.model.FixtureLike
import app.fixture.model.Scene
import app.fixture.usecase.UnassignedFixtureProvider
import app.fixture.util.ColorConverter
import app.io.service.ConnectionListener
import app.io.service.DeviceListener
import app.language.UiString
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveColorInformationListener
import app.livesync.commands.RemoveSceneListener
import app.profile.usecase.GetProfileUseCase
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.LongParameter
import app.section.NavigationTarget
import app.section.Navigator
import app.store.SceneListener
import app.store.SceneRepository
import app.store.SelectionStore
import app.store.StateListener
import app.store.StateStore
import app.ui.mapper.FixtureUiMapper
import app.ui.model.FixtureSortMode
import app.ui.model.UiColorControllable
import app.ui.model.UiFixture
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

class ColorControlSidebarPresenter(private var view: CyreTiaView?,
                                   private val addLiveSyncSceneListenerUseCase: AddSceneListener,
                                   private val addLiveSyncColorInformationListenerUseCase: AddColorInformationListener,
                                   private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
                                   private val getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
                                   private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
                                   private val removeLiveSyncColorInformationListenerUseCase: RemoveColorInformationListener,
                                   private val getGroupsUseCase: GetGroupsForSceneUseCase,
                                   private val getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
                                   private val getAppSettingUseCase: GetAppSettingUseCase,
                                   private val sceneRepository: SceneRepository,
                                   private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
                                   private val controlAllColorControllablesInSceneUseCase: ControlSceneUseCase,
                                   private val updateAppSettingUseCase: UpdateAppSettingUseCase,
                                   private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
                                   colorUtil : ColorConverter, private val getFixtureModelUseCase: GetProfileUseCase,
                                   private val swatchRepository: StateStore,
                                   private val selectedColorControllablesRepository: SelectionStore,
                                   private val navigator: Navigator,
)  : DeviceListener, ConnectionListener, StateListener, SceneListener {

    // Holds the scene's currentLookId as of the last refresh, not a scene id; onSceneUpdated
    // compares against it to choose between a full reload and a light update.
    private var selectedSceneId : String? = null
    // Kept in memory so selection handling needs no setting lookup; refresh reloads it from the
    // "multi_select" app setting.
    private var multiSelectEnabled = false
    private val colorControllableMapper = FixtureUiMapper(colorUtil, getFixtureModelUseCase)
    // Cache of the models on screen, in sorted order; selection, search, sorting and listener
    // callbacks all read or replace this list instead of querying the stores again.
    private var colorControllables = emptyList<UiColorControllable>()

    init {
        // Registration happens off the UI thread because the current scene must be awaited first;
        // refresh is only started after all listeners are in place.
        launchBackground {
            swatchRepository.addListener(this@ColorControlSidebarPresenter)
            sceneRepository.addListener(this@ColorControlSidebarPresenter)
            val scene = getCurrentSceneUseCase.run()
            //Live sync listeners are only registered when the scene has a live sync connection
            if (scene.liveSyncCode != null) {
                addLiveSyncSceneListenerUseCase.addSceneListener(this@ColorControlSidebarPresenter)
                // The null second argument is passed as is to the live-sync registration.
                addLiveSyncColorInformationListenerUseCase.addColorInformationListener(this@ColorControlSidebarPresenter, null)
            }
            launchUi {
                refresh()
            }
        }
    }

    // Builds one row model from the mapper, then fills the subtitle from the colour mode name
    // (NO_COLOR_MODE text when the name is null), the swatch from the state store and the selected
    // flag from the selection store; it does store lookups, so callers run it in the background.
    private fun toUiColorControllable(fixture: FixtureLike): UiColorControllable {
        val colorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(fixture.id)
        val colorControllable = colorControllableMapper.toUiModel(fixture)
        colorControllable.subtitle = colorInformation.currentColorModeName
            ?: UiString.NO_COLOR_MODE.text
        colorControllable.swatch = swatchRepository.getState(colorInformation)
        colorControllable.isSelected =
            selectedColorControllablesRepository.getSelection().contains(fixture.id)

        return colorControllable
    }

    // Undoes every registration made in init, including the live-sync ones even if the scene had
    // no live-sync code, and drops the view so that pending launchUi blocks do nothing through
    // view?.
    fun detach() {
        swatchRepository.removeListener(this)
        sceneRepository.removeListener(this)
        removeLiveSyncSceneListenerUseCase.removeSceneListener(this)
        removeLiveSyncColorInformationListenerUseCase.removeColorInformationListener(this)

        view = null
    }

    // Busy is switched on here but only switched off inside sortColorControllables, which this
    // method always ends by calling.
    fun getControllables() {
        view?.setBusy(true)
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            val groups = getGroupsUseCase.getGroupsForScene(scene.id)
            val unassigned = getFixturesNotInAGroupUseCase.getUnassignedFixturesForScene(scene.id)
            // Groups come before unassigned fixtures in this list, but the order is lost once
            // sortColorControllables reorders the cache.
            val fixturesAndLooks = (groups + unassigned).filter { fixture ->
                //Do not show empty groups
                if (fixture is ColorPreset && getGroupIsEmptyUseCase.isGroupEmpty(fixture)) return@filter false
                true
            }

            //Cache the UI models here; they are reloaded when the scene changes.
            colorControllables = fixturesAndLooks.map { fixture -> toUiColorControllable(fixture) }

            val sortingOptions = FixtureSortMode.values()
            val sortingOptionParameter = getAppSettingUseCase.getAppSetting("current_color_control_sidebar_sorting") as LongParameter
            // The sort mode is saved as an index into FixtureSortMode.values() inside the
            // timestamp field; for example a stored 1 picks values()[1], and a value outside the
            // enum range would throw here.
            val sortingOption = sortingOptions[sortingOptionParameter.timestamp.toInt()]

            launchUi {
                sortColorControllables(sortingOption)
            }
        }
    }

    // The stored scene is updated before controlScene is run for the same scene id, and
    // currentLookHasChanged is set alongside the flipped blackout flag.
    fun onBlackoutSwitched() {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            scene.blackout = !scene.blackout
            scene.currentLookHasChanged = true
            sceneRepository.updateScene(scene)
            controlAllColorControllablesInSceneUseCase.controlScene(
                scene.id
            ) //apply changes
        }
    }

    // In single-select, tapping B while A is selected clears A and selects B, giving {A=false,
    // B=true}, and both rows are redrawn. Tapping the row that is already selected changes nothing
    // and skips setStates. In multi-select only the tapped row toggles and other rows are left
    // alone.
    fun onColorControllableSelected(colorControllableId: String) {
        val selections = mutableMapOf<String, Boolean>()
        colorControllables.forEach { upToDateColorControllables ->
            val shouldChangeState = if (upToDateColorControllables.colorControllable.id == colorControllableId) {
                if (multiSelectEnabled) {
                    upToDateColorControllables.isSelected = !upToDateColorControllables.isSelected
                    true
                } else if (!upToDateColorControllables.isSelected) {
                    upToDateColorControllables.isSelected = true
                    true
                } else {
                    false
                }
            } else if (!multiSelectEnabled) {
                if (upToDateColorControllables.isSelected) {
                    upToDateColorControllables.isSelected = false
                    true
                } else {
                    false
                }
            } else {
                false
            }
            if (shouldChangeState) {
                selections[upToDateColorControllables.colorControllable.id] =
                    upToDateColorControllables.isSelected
                view?.showFixtureModel(upToDateColorControllables)
            }
        }

        if (selections.isNotEmpty()) selectedColorControllablesRepository.setStates(selections)
    }

    // The list sent to showWarnings holds fixture ids, not display names, of the fixtures behind
    // the tapped item.
    fun onColorControllableMoreClicked(uiColorControllable: UiColorControllable) {
        view?.setBusy(true)
        launchBackground {
            val fixturesForColorControllable = getFixturesForColorControllablesUseCase.getFixturesForColorControllable(uiColorControllable.colorControllable)
            val names = fixturesForColorControllable.map { it.id }

            launchUi {
                view?.setBusy(false)
                view?.showWarnings(names)
            }
        }
    }

    fun onLooksClicked() {
        navigator.navigateTo(NavigationTarget.LOOKS)
    }

    // A null view makes isSaveEnabled() compare unequal to true, so the clearErrors branch is
    // taken, and it does nothing on a null view.
    fun onToggleSidebar() {
        if (view?.isSaveEnabled() != true) view?.clearErrors() else view?.hideLoading()
    }

    // Reads the saved sort index the same way as getControllables, only to preselect the current
    // option in the picker.
    fun onSortButtonClicked() {
        view?.setBusy(true)
        launchBackground {

            val options = FixtureSortMode.values()
            val parameter = getAppSettingUseCase.getAppSetting("current_color_control_sidebar_sorting") as LongParameter
            val currentOption = options[parameter.timestamp.toInt()]
            launchUi {
                view?.setBusy(false)
                view?.showSortingOptions(currentOption)
            }
        }
    }

    // Case-insensitive substring match over the cached, already sorted list, so results keep the
    // current order; an empty search text matches every item.
    fun searchColorControllable(searchText: String) {
        launchBackground {
            val searchResults = colorControllables.filter { uiColorControllable ->
                val name = uiColorControllable.colorControllable.name.lowercase()
                name.contains(searchText.lowercase())
            }
            launchUi { view?.showModels(searchResults) }
        }
    }

    // When the plot is hidden, the view's display is refreshed and the whole sidebar is reloaded
    // via refresh; showing it only calls showMiniPlot.
    fun setMiniPlotVisible(visible: Boolean) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            scene.miniPlotVisible = visible
            sceneRepository.updateScene(
                scene,
                stack = false
            )
            launchUi {
                if (visible)
                    view?.showMiniPlot()
                else {
                    view?.refreshDisplay()
                    refresh()
                }
            }
        }
    }

    // The flag takes effect at once for taps, while the app setting is written in the background.
    fun setMultiSelectEnabled(enabled: Boolean) {
        multiSelectEnabled = enabled
        launchBackground {
            val setting = getAppSettingUseCase.getAppSetting("multi_select") as BooleanParameter
            setting.value = enabled
            updateAppSettingUseCase.updateAppSetting(setting)
        }
    }



    // Public entry from the sorting picker as well as the end of getControllables; it persists the
    // chosen mode before reordering, so the next load reuses it.
    fun sortColorControllables(sortingOption: FixtureSortMode) {
        view?.setBusy(true)

        launchBackground {
            //Save as global config and apply sorting
            val sortingOptionParameter = getAppSettingUseCase.getAppSetting("current_color_control_sidebar_sorting") as LongParameter
            // Stores the enum's position, the same index that getControllables and
            // onSortButtonClicked read back.
            sortingOptionParameter.timestamp = FixtureSortMode.values().indexOf(sortingOption).toLong()
            updateAppSettingUseCase.updateAppSetting(sortingOptionParameter)

            colorControllables = when (sortingOption) {
                FixtureSortMode.BY_NAME -> colorControllables.sortedWith(SortByNameComparator()).toList()
                // Fixtures are keyed by their profile's groupName and fall back to their own name
                // when there is no profile group; non-fixture items use their own name. A group
                // "Stage" and a fixture whose profile group is "Par" sort as "Par", "Stage".
                FixtureSortMode.BY_MODEL_NAME -> colorControllables.sortedBy {
                    val modelName = (it as? UiFixture)?.let { model ->
                        getFixtureModelUseCase.getProfile(model.fixture.modelId)
                    }?.groupName ?: it.colorControllable.name
                    modelName
                }
            }.toList()

            launchUi {
                view?.showModels(colorControllables)
                view?.setBusy(false)
                // Guarantees a selection after each load: if nothing is selected, the first item
                // is selected through the normal tap path, which also writes it to the selection
                // store.
                if (colorControllables.isNotEmpty() && colorControllables.none { it.isSelected })
                    onColorControllableSelected(colorControllables.first().colorControllable.id)
            }
        }
    }

    private fun refresh() {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            // Remembered so onSceneUpdated can tell a look change from a brightness or blackout
            // change.
            selectedSceneId = scene.currentLookId
            val parameter = getAppSettingUseCase.getAppSetting("multi_select") as BooleanParameter
            multiSelectEnabled = parameter.value

            launchUi {
                getControllables()
                view?.setMultiSelectFlag(multiSelectEnabled)
                // The loading indicator is driven by the scene's blackout flag, and the firmware
                // warning by whether the scene has a plotId.
                view?.setLoadingVisible(scene.blackout)
                view?.setBrightness(scene.masterIntensity)
                view?.setFirmwareWarningVisible(scene.plotId != null)
                if (view?.isSaveEnabled() == true) view?.clearErrors()
                // The mini-plot is only shown when the scene has a plot and its visibility flag is
                // set.
                if (scene.plotId != null && scene.miniPlotVisible) view?.showMiniPlot()
            }
        }
    }

    // A different currentLookId triggers a full refresh; otherwise only brightness and the
    // blackout-driven indicator are updated, and the list is left as it is.
    override fun onSceneUpdated(scene: Scene) {
        launchUi {
            if (scene.currentLookId != selectedSceneId)
                refresh()
            else {
                view?.setBrightness(scene.masterIntensity)
                view?.setLoadingVisible(scene.blackout)
            }
        }
    }

    // Rebuilds a full model just to take its fresh swatch and copies only that onto the cached
    // row; ids that are not in the cache are ignored.
    override fun onConnectionError(colorControllableId: String) {
        launchBackground {
            val colorControllable = colorControllables.firstOrNull { it.colorControllable.id == colorControllableId }
            if (colorControllable != null) {
                colorControllable.swatch = toUiColorControllable(colorControllable.colorControllable).swatch
                launchUi {
                    view?.showFixtureModel(colorControllable)
                }
            }
        }
    }

    // The new scene id is not used; a full refresh reloads everything from the current scene.
    override fun onDeviceMessage(newSceneId: String) {
        refresh()
    }

    // Each state is matched to a cached row by colorControllableId and that row is redrawn on its
    // own; states with no matching row are dropped.
    override fun onStatesChanged(swatches: List<Pair<ColorInformation, ColorState>>) {
        swatches.forEach { (colorInformation, swatch) ->
            colorControllables.firstOrNull { it.colorControllable.id == colorInformation.colorControllableId }?.let {
                it.subtitle = colorInformation.currentColorModeName ?: UiString.NO_COLOR_MODE.text
                it.swatch = swatch
                launchUi { view?.showFixtureModel(it) }
            }
        }
    }
    override fun onConnected() {
    }

    override fun onReady() {
    }

    // Compares names with compareValues, which uses the String natural order and is
    // case-sensitive, so "Zone" sorts before "bar".
    class SortByNameComparator<T : UiColorControllable> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                o1.colorControllable.name,
                o2.colorControllable.name
            )
        }
    }
}
