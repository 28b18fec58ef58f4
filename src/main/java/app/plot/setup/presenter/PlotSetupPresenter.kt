/*
 * Drives the plot setup screen: it loads the current scene's groups and ungrouped fixtures off the
 * UI thread, turns them into UI rows with swatches, filters them by search text, sorts them by a
 * stored setting and hands them to the view on the UI thread. colorControllables and groupFixtures
 * hold the last loaded data, so search, sort and blink changes reuse it without a reload. The
 * presenter registers itself as a scene listener when it is built, and each device message
 * triggers a full refresh. detachView undoes the registration and stops any blinking. Other
 * methods change scene settings and fixture positions and save plot content.
 */
package app.plot.setup.presenter

import app.colorcontrol.usecase.BlinkUseCase
import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.colormode.ColorModeFactory
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.plot.PlotContentWriter
import app.domain.plot.PlotNameReader
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.model.FixtureLike
import app.scene.model.parameter.LongParameter
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.StopAllFixturesBlinkingUseCase
import app.fixture.usecase.UnassignedFixtureProvider
import app.io.service.DeviceListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.profile.usecase.GetProfileUseCase
import app.section.NavigationTarget
import app.section.Navigator
import app.ui.mapper.FixtureUiMapper
import app.ui.model.FixtureSortMode
import app.ui.model.UiFixture
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase

class PlotSetupPresenter(
    private var view: ToolView?,
    private val getPlotResourceUrlForPlotUseCase: PlotNameReader,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val getGroupsUseCase: GetGroupsForSceneUseCase,
    private val getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
    private val getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val blinkUseCase: BlinkUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val updateColorControllableUseCase: UpdateColorControllableUseCase,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val getFixturesForSceneUseCase: SceneFixtureFilter,
    private val stopAllFixturesBlinkingUseCase: StopAllFixturesBlinkingUseCase,
    private val getFixtureModelUseCase: GetProfileUseCase,
    private val swatchCalculatorFactory: ColorModeFactory,
    private val colorControllableMapper: FixtureUiMapper,
    private val savePlotUseCase: PlotContentWriter,
    private val navigator: Navigator,
) : DeviceListener {
    // Top-level rows, holding groups and fixtures not in a group; updateLists replaces the whole
    // list.
    private var colorControllables: MutableList<UiColorControllable> = ArrayList()
    // Fixtures shown under each group row; the keys are the group rows taken from
    // colorControllables.
    private var groupFixtures: HashMap<UiColorGroup, List<UiFixture>> = HashMap()
    // Empty means no filter is applied.
    private var searchText: String = ""

    init {
        // The listener is added before the first refresh, so a scene change cannot arrive before
        // the presenter is registered.
        launchBackground {
            addLiveSyncSceneListenerUseCase.addSceneListener(this@PlotSetupPresenter)
            launchUi { refresh() }
        }
    }

    // Case-insensitive substring match on the name; for example "par" keeps "PAR 64 Left". With no
    // search text, the input list itself is returned.
    private fun filterColorControllables(list: List<UiColorControllable>): List<UiColorControllable> {
        if (searchText.isNotEmpty()) {
            val filteredList = ArrayList<UiColorControllable>()
            list.forEach {
                if (it.colorControllable.name.lowercase().contains(searchText.lowercase()))
                    filteredList.add(it)
            }
            return filteredList
        }
        return list
    }

    // Only group names are matched; a matching group keeps all its fixtures, and fixture names
    // inside groups are not searched.
    private fun filterGroupFixtures(map: HashMap<UiColorGroup, List<UiFixture>>): HashMap<UiColorGroup, List<UiFixture>> {
        if (searchText.isNotEmpty()) {
            val filteredList = HashMap<UiColorGroup, List<UiFixture>>()
            filteredList.putAll(map.filter{ it.key.colorControllable.name.lowercase().contains(searchText.lowercase()) })
            return filteredList
        }
        return map
    }

    private fun updateLists(list: List<FixtureLike>) {
        // Both are built anew and swapped in at the end, so a filter, sort or view still holding
        // the old ones keeps them whole.
        val groupFixtures = HashMap<UiColorGroup, List<UiFixture>>()
        // Each item gets its current colour information, which supplies the subtitle and, where
        // possible, the swatch.
        val colorControllables = list.map {
            val currentColorInformation = getColorInformationForColorControllableUseCase.getColorInformationForColorControllable(it.id)
            colorControllableMapper.toUiModel(it).apply {
                subtitle = currentColorInformation.currentColorModeName ?: ""
                // A row starts selected for a disabled fixture, or for a preset whose id equals
                // the currentColorModeName of some disabled fixture in the same list.
                isSelected =
                    (it is Fixture && it.isDisabled) ||
                    (it is ColorPreset && list.any { c -> c is Fixture && c.isDisabled && c.currentColorModeName == it.id })
                needsManualPersonalityChange = isSelected
                if (currentColorInformation.currentColorModeName != null) {
                    // A non-null mode name is expected to resolve to a mode; if it does not, !!
                    // throws.
                    val currentColorMode = getCurrentColorModeUseCase.getColorModeForColorInformation(currentColorInformation)!!
                    val parameters = getParametersUseCase.getParameters(it, currentColorMode)
                    // With no parameters the swatch stays at whatever the mapper set.
                    if (parameters.isNotEmpty()) {
                        swatch = swatchCalculatorFactory.createMode(currentColorInformation.currentColorModeName!!).createState(parameters)
                    }
                }
            }
        }.toMutableList()

        colorControllables.forEach { colorControllable ->
            if (colorControllable is UiColorGroup) {
                // Each group's fixtures get the group's colour code as icon and the group's
                // swatch; the mapper's result for these must be a UiFixture or the cast throws.
                groupFixtures[colorControllable] = getFixturesForGroupUseCase.getSelectedFixturesForGroup(colorControllable.group.id).map { colorControllableMapper.toUiModel(it).apply {
                    iconName = colorControllable.group.colorCodeHex
                    isSelected = isSelected
                    needsManualPersonalityChange = isSelected
                    swatch = colorControllable.swatch
                } as UiFixture }
            }
        }
        this.colorControllables = colorControllables
        this.groupFixtures = groupFixtures
    }

    private fun refresh() {
        // Busy stays on through the reload; refreshColorControllables turns it off once the rows
        // are shown.
        view?.setBusy(true)
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            // A scene without a plotId shows no plot name.
            val plotResourceUrl = currentScene.plotId?.let { getPlotResourceUrlForPlotUseCase.getPlotName(it) }
            launchUi {
                view?.showSceneDetails(currentScene, plotResourceUrl)
            }
            val list: List<FixtureLike> =
                getGroupsUseCase.getGroupsForScene(currentScene.id) + getFixturesNotInAGroupUseCase.getUnassignedFixturesForScene(currentScene.id)
            val filteredList = list.filter {
                !(it is ColorPreset && getGroupIsEmptyUseCase.isGroupEmpty(it))
            }

            // updateLists runs here on the background thread before the UI is asked to show
            // anything.
            updateLists(filteredList)
            launchUi {
                refreshColorControllables()
            }
        }
    }

    private fun refreshColorControllables() {
        // Works only on the cached lists, so it is cheap to call after search or sort changes.
        view?.setBusy(true)
        launchBackground {
            val filteredColorControllables = filterColorControllables(colorControllables)
            val filteredGroupFixtures = filterGroupFixtures(groupFixtures)
            // The sort choice is stored as an index into FixtureSortMode.values() in the setting's
            // timestamp field, so reordering the enum changes what saved values mean.
            val sortedColorControllables = when (FixtureSortMode.values()[(getAppSettingUseCase.getAppSetting("current_plot_setup_sorting") as LongParameter).timestamp.toInt()]) {
                FixtureSortMode.BY_NAME -> filteredColorControllables.sortedWith(SortByNameComparator()).toMutableList()
                // Fixtures sort by their profile's name and other rows sort by their own name, so
                // groups and fixtures mix in one order.
                FixtureSortMode.BY_MODEL_NAME -> filteredColorControllables.sortedBy {
                    (it as? UiFixture)?.fixture?.let { fixture -> getFixtureModelUseCase.getProfile(fixture.modelId).name }
                        ?: it.colorControllable.name
                }
            }.toMutableList()
            launchUi {
                view?.showPresetGroups(sortedColorControllables, filteredGroupFixtures)
                view?.setBusy(false)
            }
        }
    }

    fun getPlotResourceUrl(onResult: (String) -> Unit) {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            // The name is looked up with the scene's id here, while refresh uses the scene's
            // plotId.
            val plotResourceUrl = getPlotResourceUrlForPlotUseCase.getPlotName(currentScene.id)
            launchUi {
                onResult(plotResourceUrl)
            }
        }
    }

    fun onColorControllableBlinkClicked(uiColorControllable: UiColorControllable) {
        // Clicking a row toggles it, and rows elsewhere with the same id follow. Turning a row on
        // turns off every other selected row, so only one id blinks at a time. Example: A is
        // blinking and B is clicked; B starts and A stops. Clicking B again only stops B.
        // blinkUseCase.run is called once for each matching row.
        launchBackground {
            uiColorControllable.isSelected = !uiColorControllable.isSelected
            val startBlinking = uiColorControllable.isSelected
            (colorControllables + groupFixtures.values.flatten()).forEach {
                if (it.colorControllable.id == uiColorControllable.colorControllable.id) {
                    blinkUseCase.run(uiColorControllable.colorControllable, startBlinking)
                    it.isSelected = startBlinking
                    it.needsManualPersonalityChange = startBlinking
                }
                else if (startBlinking && it.isSelected) {
                    blinkUseCase.run(it.colorControllable, false)
                    it.isSelected = false
                    it.needsManualPersonalityChange = false
                }
            }
            launchUi{
                refreshColorControllables()
            }
        }
    }

    fun onUploadDone() {
        // Goes back to the plot setup target.
        navigator.navigateTo(NavigationTarget.PLOT_SETUP)
    }

    override fun onDeviceMessage(newSceneId: String) {
        // newSceneId is ignored; every message reloads the whole current scene.
        launchUi {
            refresh()
        }
    }

    fun onSortButtonClicked() {
        view?.setBusy(true)
        launchBackground {
            val sortingOptions = FixtureSortMode.values()
            // Uses the same stored index as refreshColorControllables; an index outside the enum
            // throws here.
            val currentSortingOptionIndex = (getAppSettingUseCase.getAppSetting("current_plot_setup_sorting") as LongParameter).timestamp.toInt()
            val currentSortingOption = sortingOptions[currentSortingOptionIndex]
            launchUi {
                view?.setBusy(false)
                view?.showItem(currentSortingOption)
            }
        }
    }

    fun resetAllFixturePositions() {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            // Clears pan and tilt on each fixture and saves it, then reloads so the plot shows the
            // cleared positions.
            getFixturesForSceneUseCase.getFilteredFixturesForScene(currentScene.id).forEach {
                it.pan = null
                it.tilt = null
                updateColorControllableUseCase.updateColorControllable(it)
            }
            launchUi {
                refresh()
            }
        }
    }

    fun savePlot(bytes: ByteArray) {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            savePlotUseCase.savePlotContent(currentScene.id, bytes)
            // getPlotResourceUrl already calls back on the UI thread, so the inner launchUi only
            // posts once more.
            this@PlotSetupPresenter.getPlotResourceUrl { url ->
                launchUi {
                    this@PlotSetupPresenter.view?.showPlotResourceUrl(url)
                }
            }
        }
    }

    fun onSearchTextChanged(searchText: String) {
        // Set before refreshing so the new filter is used; no data is reloaded.
        this.searchText = searchText
        refreshColorControllables()
    }

    fun setFixturePositionOnPlot(uiFixture: UiFixture, pan: Float?, tilt: Float?) {
        // The model is changed at once on the calling thread. The view is updated only after the
        // save finishes.
        uiFixture.fixture.tilt = tilt
        uiFixture.fixture.pan = pan
        launchBackground {
            updateColorControllableUseCase.updateColorControllable(uiFixture.fixture)
            launchUi {
                view?.showPreset(uiFixture)
            }
        }
    }

    fun setIconScale(value: Float) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            scene.iconScale = value
            // persist = false, unlike setPlotRes, which uses the default.
            updateSceneUseCase.updateScene(scene, persist = false)
        }
    }

    fun setPlotRes(plotRes: String?) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()

            // Keeps only the last path segment, so "plots/stage/main.png" becomes "main.png"; null
            // clears the plot.
            scene.plotId = plotRes?.split("/")?.last()
            updateSceneUseCase.updateScene(scene)
        }
    }

    fun setWhiteOverlayVisible(value: Boolean) {
        launchBackground {
            val scene = getCurrentSceneUseCase.run()
            scene.plotWhiteOverlayVisible = value
            updateSceneUseCase.updateScene(scene, persist = false)
        }
    }

    fun sortColorControllables(sortingOption: FixtureSortMode) {
        view?.setBusy(true)
        launchBackground {
            val currentSortingOptionSetting = getAppSettingUseCase.getAppSetting("current_plot_setup_sorting") as LongParameter
            // Stores the mode's enum index, the form refreshColorControllables and
            // onSortButtonClicked read back.
            currentSortingOptionSetting.timestamp = FixtureSortMode.values().indexOf(sortingOption).toLong()
            updateAppSettingUseCase.updateAppSetting(currentSortingOptionSetting)
            launchUi {
                view?.setBusy(false)
                refreshColorControllables()
            }
        }
    }

    fun detachView() {
        // The view is cleared at once, while unregistering and stopping the blinking run later in
        // the background. UI callbacks still pending then find a null view and do nothing.
        launchBackground {
            removeLiveSyncSceneListenerUseCase.removeSceneListener(this@PlotSetupPresenter)
            stopAllFixturesBlinkingUseCase.run()
        }
        view = null
    }

    // Nothing to do when the device is ready.
    override fun onReady() {}
}
