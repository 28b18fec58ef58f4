package app.presentation.plot

import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.colormode.ColorModeFactory
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.scene.model.parameter.BooleanParameter
import app.domain.parameter.GetParametersUseCase
import app.domain.plot.PlotNameReader
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.model.ColorPreset
import app.fixture.model.Fixture
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.UnassignedFixtureProvider
import app.io.service.DeviceListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.section.NavigationTarget
import app.section.Navigator
import app.store.SelectionStore
import app.ui.mapper.FixtureUiMapper
import app.ui.model.UiColorControllable
import app.ui.model.UiColorGroup
import app.ui.model.UiFixture
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase

/**
 * Presenter for the plot screen, and a DeviceListener so that device messages reload it. The view
 * is nullable and detach clears it, so every view call goes through ?. and does nothing once
 * detached.
 */
class PlotPresenter(
    private var view: SceneView?,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val getPlotResourceUrlForPlotUseCase: PlotNameReader,
    private val getGroupsUseCase: GetGroupsForSceneUseCase,
    private val getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
    private val getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
    private val getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
    private val getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
    private val getParametersUseCase: GetParametersUseCase,
    private val getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
    private val updateSceneUseCase: UpdateSceneUseCase,
    private val updateColorControllableUseCase: UpdateColorControllableUseCase,
    private val swatchCalculatorFactory: ColorModeFactory,
    private val colorControllableMapper: FixtureUiMapper,
    private val selectedColorControllablesRepository: SelectionStore,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val navigator: Navigator
): DeviceListener {

    /**
     * Rebuilt on each getControllables run. onColorControllableSelected reads it, so calling that
     * method before the first load has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var uiColorControllables: List<UiColorControllable>
    /**
     * Filled from a local map built in the background, but only inside the UI block at the end of
     * getControllables, so this instance is changed only on the UI side.
     */
    private val uiFixturesByControllable: HashMap<UiColorGroup, List<UiFixture>> = hashMapOf()
    /**
     * Read and written only under this presenter's monitor, together with adding and removing the
     * listener.
     */
    private var detached = false

    init {
        launchBackground {
            // Both this block and detach lock the same object. If detach runs first, no listener
            // is added. If it runs later, it removes the listener added here.
            synchronized(this@PlotPresenter) {
                if (!detached) addLiveSyncSceneListenerUseCase.addSceneListener(this@PlotPresenter)
            }
            // Runs even when already detached. Its view calls then do nothing, because view is
            // null.
            refresh()
        }
    }

    /**
     * Loads the groups and ungrouped fixtures of the current scene. Each one gets its colour-mode
     * subtitle, its selection flag and its swatch. The results are published with each group's
     * fixtures. Busy is switched on here and switched off only in the final UI block.
     */
    private fun getControllables() {
        view?.setBusy(true)
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            val fixturesByControllable = hashMapOf<UiColorGroup, List<UiFixture>>()
            // Groups come first, then ungrouped fixtures. Filter and map keep that order, so the
            // view receives the items in it. The field is assigned on the background thread.
            uiColorControllables =
                (getGroupsUseCase.getGroupsForScene(currentScene.id)
                        + getFixturesNotInAGroupUseCase.getUnassignedFixturesForScene(currentScene.id))
                    .filter {
                        // Only ColorPreset items are checked for emptiness. A preset with no
                        // members is dropped, and any other item passes.
                        it !is ColorPreset
                            || !getGroupIsEmptyUseCase.isGroupEmpty(it)
                    }
                    .map { colorControllable ->
                        val colorInformation = getColorInformationForColorControllableUseCase
                            .getColorInformationForColorControllable(colorControllable.id)
                        val colorControllableUiModel = colorControllableMapper.toUiModel(colorControllable)
                            .apply {
                                // A missing colour mode name gives an empty subtitle instead of
                                // null.
                                subtitle = colorInformation.currentColorModeName ?: ""

                                // Set to true when the item's id is in the stored selection.
                                // onColorControllableSelected toggles this same flag and writes it
                                // back to the store.
                                needsManualPersonalityChange =  let {
                                    selectedColorControllablesRepository.getSelection().contains(colorControllable.id)
                                }

                            }
                        // A swatch is set only when a colour mode resolves and that mode yields at
                        // least one parameter. Otherwise the swatch stays as the mapper built it.
                        getCurrentColorModeUseCase.getColorModeForColorInformation(colorInformation)?.let {
                            getParametersUseCase.getParameters(colorControllable, it).takeIf { it.isNotEmpty() }
                                ?.let { parameters ->
                                    colorControllableUiModel.swatch = swatchCalculatorFactory.createMode(it.name).createState(parameters)
                                    colorControllableUiModel.swatch.blackout = colorInformation.blackout
                                }
                        }
                        colorControllableUiModel
                    }


            // Only groups get a fixture list. Each fixture's icon name comes from its group's
            // colour, which draws its border.
            uiColorControllables.forEach {
                if (it is UiColorGroup) {
                    // The cast to UiFixture throws if the mapper returns some other model type for
                    // a group's fixture.
                    fixturesByControllable[it] =
                        getFixturesForGroupUseCase.getSelectedFixturesForGroup(it.group.id)
                            .map { fixture ->
                                colorControllableMapper.toUiModel(fixture).apply {
                                    iconName = it.group.colorCodeHex
                                } as UiFixture
                            }
                }
            }
            launchUi {
                // When the scene has no plot, the user is sent to plot setup. This is skipped once
                // the view is gone. The lists below are published either way.
                view?.takeIf { currentScene.plotId == null }?.apply {
                    navigator.navigateTo(NavigationTarget.PLOT_SETUP)
                }
                // Clearing and refilling keeps the same map instance that earlier showPresetGroups
                // calls received.
                uiFixturesByControllable.clear()
                uiFixturesByControllable.putAll(fixturesByControllable)
                view?.showPresetGroups(uiColorControllables, uiFixturesByControllable)
                view?.setBusy(false)
            }
        }
    }

    /**
     * Shows the scene details with the plot name, which is null when the scene has no plot. It
     * then reloads the controllables. Called from init and on every device message.
     */
    private fun refresh() {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            val plot = currentScene.plotId?.let { getPlotResourceUrlForPlotUseCase.getPlotName(it) }
            launchUi {
                view?.showSceneDetails(currentScene, plot)
                // Started from the UI block, so the busy indicator in getControllables is switched
                // on from the UI thread.
                getControllables()
            }
        }
    }

    fun onColorControllableSelected(uiColorControllable: UiColorControllable, skipNavigation: Boolean) {
        view?.setBusy(true)
        launchBackground {
            val colorControllableId = uiColorControllable.colorControllable.let {
                (it as? Fixture)?.currentColorModeName ?: it.id
            }
            // The "multi_select" setting must be a BooleanParameter, or this cast throws.
            val allowMultiSelection = (getAppSettingUseCase
                .getAppSetting("multi_select") as BooleanParameter).value

            // Set once any item changes. Each changed item starts its own getControllables, whose
            // UI block clears busy. So busy is cleared here only when nothing changed.
            var reloaded = false
            uiColorControllables.forEach { controllable ->
                if (controllable.colorControllable.id == colorControllableId) {
                    // In multi-select, the matching item toggles and all others stay as they are.
                    // In single-select, the matching item is switched on, and every other item
                    // that is on is switched off. Example: A is on and B is tapped in
                    // single-select. B becomes true and A becomes false, giving two store writes
                    // and two reloads.
                    if (allowMultiSelection) {
                        controllable.needsManualPersonalityChange = !controllable.needsManualPersonalityChange
                    } else {
                        if (!controllable.needsManualPersonalityChange) {
                            controllable.needsManualPersonalityChange = true
                        }
                        else {
                            // In single-select, tapping an item that is already selected leaves it
                            // unchanged and skips the store write.
                            return@forEach
                        }
                    }
                } else if (allowMultiSelection) {
                    return@forEach
                } else if (controllable.needsManualPersonalityChange) {
                    controllable.needsManualPersonalityChange = false
                } else {
                    return@forEach
                }
                selectedColorControllablesRepository.setSelected(
                    controllable.colorControllable.id,
                    controllable.needsManualPersonalityChange
                )
                reloaded = true
                getControllables()
            }
            if (!reloaded) launchUi { view?.setBusy(false) }

            // Navigates whether or not the selection changed, and does so from the background
            // block.
            if (!allowMultiSelection && !skipNavigation) {
                navigator.navigateTo(NavigationTarget.COLOR_CONTROL)
            }
        }
    }

    fun openPlotSetup() {
        navigator.navigateTo(NavigationTarget.PLOT_SETUP)
    }

    /**
     * The position is written to the fixture object first, so the model the view holds changes at
     * once. It is then persisted in the background. A null pan or tilt is stored as null.
     */
    fun setFixturePositionOnPlot(uiFixture: UiFixture, pan: Float?, tilt: Float?){
        uiFixture.fixture.apply {
            this.tilt = tilt
            this.pan = pan
        }
        launchBackground {
            updateColorControllableUseCase.updateColorControllable(uiFixture.fixture)
        }
    }

    /**
     * Like the three methods below, this reads the current scene, changes only the named fields
     * and saves it with false as the second argument.
     */
    fun updateMiniPlotCenter(x: Float, y: Float) {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            currentScene.miniPlotCenterX = x
            currentScene.miniPlotCenterY = y
            updateSceneUseCase.updateScene(currentScene, false)
        }
    }

    fun updateMiniPlotScale(scale: Float) {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            currentScene.miniPlotScale = scale
            updateSceneUseCase.updateScene(currentScene, false)
        }
    }

    fun updatePlotCenter(x: Float, y: Float) {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            currentScene.plotCenterX = x
            currentScene.plotCenterY = y
            updateSceneUseCase.updateScene(currentScene, false)
        }
    }

    fun updatePlotScale(scale: Float) {
        launchBackground {
            val currentScene = getCurrentSceneUseCase.run()
            currentScene.plotScale = scale
            updateSceneUseCase.updateScene(currentScene, false)
        }
    }

    /**
     * Readiness triggers nothing here. Only onDeviceMessage reacts.
     */
    override fun onReady() {
    }

    override fun onDeviceMessage(newSceneId: String) {
        // The given scene id is ignored. refresh loads whichever scene is current.
        refresh()
    }

    fun detach() {
        // The view is cleared before taking the lock, so UI blocks already queued skip their view
        // calls. The listener is then removed under the same lock that init uses to add it.
        view = null
        synchronized(this) {
            detached = true
            removeLiveSyncSceneListenerUseCase.removeSceneListener(this)
        }
    }

}
