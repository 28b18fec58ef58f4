/*
 * Loads the optional app settings on a background thread, sorts them and hands them to the view on
 * the UI thread. Each job marks the view busy first. An update writes one setting, may re-apply
 * the current scene, and then either reloads the list or just clears the busy state. The view is
 * nullable, so UI callbacks that finish after detachView do nothing.
 */
package app.appsettings

import app.concurrency.launchBackground
import app.concurrency.launchUi
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.RestoreSceneUseCase
import app.fixture.model.DeviceException
import app.scene.model.parameter.BooleanParameter
import app.scene.model.parameter.Parameter
import app.usecase.settings.GetAppSettingsUseCase
import app.usecase.settings.UpdateAppSettingUseCase

class AppSettingsPresenter(
    private var view: AppSettingsView?,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val updateAppSettingUseCase: UpdateAppSettingUseCase,
    private val getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    private val restoreSceneUseCase: RestoreSceneUseCase
) {
    init {
        // Loading starts as soon as the presenter is built, so the view passed in gets the list
        // without a separate call.
        reloadSettings()

    }

    private fun reloadSettings() {
        view?.setBusy(true)
        launchBackground {
            // Only parameters with optional set are shown, in ascending sortOrder.
            val list = getAppSettingsUseCase.getAppSettings().filter { it.optional }.sortedWith(SettingsComparator())
            launchUi {
                view?.setBusy(false)
                view?.showSettings(list)
            }
        }
    }

    fun detachView() {
        // From here on, every view?. call in pending UI callbacks does nothing.
        view = null
    }

    fun updateSetting(setting: Parameter) {
        view?.setBusy(true)
        launchBackground {
            try {
                updateAppSettingUseCase.updateAppSetting(setting)
                // Only this setting id triggers restoring the current scene by its id, and only
                // when a scene exists and is not a demo.
                if (setting.id == "use_16_bit_by_default") {
                    val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
                    if(scene != null && !scene.isDemo)
                    {
                        restoreSceneUseCase.run(scene.id)
                    }
                }
                launchUi {
                    // A boolean setting triggers a full reload, which clears busy itself; any
                    // other type only clears busy.
                    if (setting is BooleanParameter)
                        reloadSettings()
                    else
                        view?.setBusy(false)
                }
            } catch (e: DeviceException) {
                launchUi { view?.showError(e) }
            }
        }
    }


}
