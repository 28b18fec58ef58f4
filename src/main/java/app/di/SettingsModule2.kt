/*
 * Builds the AppSettingsPresenter around a caller-supplied AppSettingsView plus app-setting and
 * scene use cases. The provider is unscoped, so each injection gets a new presenter.
 */
package app.di

import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.RestoreSceneUseCase
import app.usecase.settings.GetAppSettingsUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.appsettings.AppSettingsPresenter
import app.appsettings.AppSettingsView
import dagger.Module
import dagger.Provides

@Module
class SettingsModule2(private val view: AppSettingsView) {

    /**
     * GetCurrentSceneUseCase is injected here under the name getCurrentSceneOrNullUseCase; Dagger
     * uses only the type.
     */
    @Provides
    fun provideSettingsPresenter(
        getAppSettingsUseCase: GetAppSettingsUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        restoreSceneUseCase: RestoreSceneUseCase,
    ): AppSettingsPresenter = AppSettingsPresenter(
        view,
        getAppSettingsUseCase,
        updateAppSettingUseCase,
        getCurrentSceneOrNullUseCase,
        restoreSceneUseCase,
    )
}
