/*
 * Drives a color control container screen. Construction marks the view busy, subscribes to
 * live-sync scene events and selection changes, waits for the current scene and registers with the
 * navigator for four panel targets. It then sets the toolbar title on the UI thread and clears the
 * busy state. On phones, each selection change rebuilds the title and shows the sidebar unless
 * multi-select is on. Navigation callbacks show or hide the matching panels. detach drops both
 * listeners and the view, so later UI tasks do nothing.
 */
package app.presentation.colorcontrol.container

import app.scene.model.parameter.BooleanParameter
import app.io.service.DeviceListener
import app.store.SelectionListener
import app.store.SelectionStore
import app.colorcontrol.usecase.GetColorControllableUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.domain.scene.WaitForCurrentSceneUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.section.NavigationProvider
import app.section.NavigationTarget
import app.section.Navigator
import app.language.UiString

class ColorControlContainerPresenter(
    view: ColorControlContainerView?,
    private val getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
    private val getColorControllableOrNullUseCase: GetColorControllableUseCase,
    private val getAppSettingUseCase: GetAppSettingUseCase,
    private val selectedColorControllablesRepository: SelectionStore,
    private val addLiveSyncSceneListenerUseCase: AddSceneListener,
    private val removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
    private val getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
    private val navigator: Navigator,
    private val isTablet: Boolean
) : ColorControlContainerContract, NavigationProvider, SelectionListener, DeviceListener {

    /**
     * Nullable and mutable so detach can release the view; every UI call goes through ?. and is
     * skipped once it is null.
     */
    private var view: ColorControlContainerView? = view
    /**
     * Set from the current scene's currentLookId once the scene wait in init returns.
     */
    private var sceneName: String? = null

    init {
        // Busy stays on until the scene has been fetched and the title has been set on the UI
        // thread.
        this.view?.setBusy(true)

        launchBackground {
            addLiveSyncSceneListenerUseCase.addSceneListener(this@ColorControlContainerPresenter)
            selectedColorControllablesRepository.addListener(this@ColorControlContainerPresenter)

            // The navigator registration and title setting below run only after this returns a
            // scene.
            val scene = getCurrentSceneUseCase.run()
            sceneName = scene.currentLookId

            // Registering for these four targets routes navigateTo and navigateBack for them to
            // this presenter.
            navigator.register(this@ColorControlContainerPresenter, NavigationTarget.COLOR_CONTROL_SIDEBAR)
            navigator.register(this@ColorControlContainerPresenter, NavigationTarget.LOOKS)
            navigator.register(this@ColorControlContainerPresenter, NavigationTarget.PRESETS)
            navigator.register(this@ColorControlContainerPresenter, NavigationTarget.SWITCH_COLOR_MODE)

            launchUi {
                // Tablets show the scene name, phones describe the current selection
                if (isTablet) {
                    this@ColorControlContainerPresenter.view?.setToolbarTitle(scene.name)
                } else {
                    updateMobileToolbarTitle()
                }

                this@ColorControlContainerPresenter.view?.setBusy(false)
            }
        }
    }

    /**
     * Reads the selection on a background task and posts the resulting title to the UI thread.
     */
    private fun updateMobileToolbarTitle() {
        launchBackground {
            val colorControllableIds = selectedColorControllablesRepository.getSelection()

            // Example: three selected ids, where one has no controllable and the others have two
            // and four fixtures, give a count of 6 formatted into the title.
            val toolbarTitle =
                if (colorControllableIds.size > 1) {
                    // Several selected: the title shows the number of fixtures involved
                    UiString.MOBILE_TOOLBAR_TITLE.formatArg(
                        colorControllableIds
                            .mapNotNull { getColorControllableOrNullUseCase.getColorControllableById(it) }
                            .flatMap { getFixturesForColorControllablesUseCase.getFixturesForColorControllable(it) }
                            .size
                    )
                } else if (colorControllableIds.size == 1) {
                    // A single selection shows that controllable's name, or an empty title if the
                    // id no longer resolves.
                    getColorControllableOrNullUseCase.getColorControllableById(colorControllableIds.single())?.name ?: ""
                } else {
                    ""
                }

            launchUi {
                view?.setToolbarTitle(toolbarTitle)
            }
        }
    }


    /**
     * After this, pending UI tasks find a null view and do nothing.
     */
    override fun detach() {
        removeLiveSyncSceneListenerUseCase.removeSceneListener(this)
        selectedColorControllablesRepository.removeListener(this)
        view = null
    }

    /**
     * Tablets ignore selection changes here; phones rebuild the title from the store's current
     * selection rather than from the passed ids.
     */
    override fun onSelectionChanged(selectedColorControllableIds: Set<String>) {
        if (!isTablet) {
            updateMobileToolbarTitle()

            launchBackground {
                // The cast throws ClassCastException if "multi_select" is not a BooleanParameter.
                val isMultiSelectActive = (getAppSettingUseCase.getAppSetting("multi_select") as BooleanParameter).value

                launchUi {
                    // With multi-select off, a new selection brings up the color control sidebar.
                    if (!isMultiSelectActive) {
                        view?.showColorControlSidebar()
                    }
                }
            }
        }
    }

    /**
     * Going back to a target shows its panel; any other target is ignored.
     */
    override fun navigateBack(target: NavigationTarget) {
        when (target) {
            NavigationTarget.COLOR_CONTROL_SIDEBAR -> view?.showColorControlSidebar()
            NavigationTarget.LOOKS -> view?.showLooks()
            NavigationTarget.PRESETS -> view?.showPresets()
            NavigationTarget.SWITCH_COLOR_MODE -> view?.showSwitchColorMode()
            else -> {}
        }
    }

    /**
     * Navigating to a target hides its panel, the reverse of navigateBack.
     */
    override fun navigateTo(target: NavigationTarget) {
        when (target) {
            NavigationTarget.COLOR_CONTROL_SIDEBAR -> view?.hideColorControlSidebar()
            NavigationTarget.LOOKS -> view?.hideLooks()
            NavigationTarget.PRESETS -> view?.hidePresets()
            NavigationTarget.SWITCH_COLOR_MODE -> view?.hideSwitchColorMode()
            else -> {}
        }
    }

    /**
     * Shows three panels at once and leaves the color control sidebar as it is.
     */
    override fun onReady() {
        launchUi {
            view?.showLooks()
            view?.showPresets()
            view?.showSwitchColorMode()
        }
    }

    override fun onDeviceMessage(newSceneId: String) {
    }
}
