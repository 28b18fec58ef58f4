/*
 * Builds the MainPresenter from the MainView and build number passed to this module, a fixed
 * Platform.ANDROID value, and ten collaborators resolved by Dagger. MainActivityComponent installs
 * this module to inject MainActivity.
 */
package app.di

import app.domain.migration.PerformMigrationsUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.SelectSceneUseCase
import app.fixture.model.Platform
import app.store.Clock
import app.store.ItemStore
import app.usecase.demo.DemoProjectSeeder
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.RandomizeRdmUidUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import com.syrivel.stellar.presentation.ui.home.MainPresenter
import com.syrivel.stellar.presentation.ui.home.MainView
import dagger.Module
import dagger.Provides

/**
 * The buildVersion is an Int supplied by whoever creates the module, and it goes into the
 * presenter unchanged.
 */
@Module
class HomeModule(private val view: MainView, private val buildVersion: Int) {

    /**
     * The platform argument is hard-wired to ANDROID here rather than injected.
     * LightControllerProvider is used without an import, so it resolves within app.di. Dagger
     * binds the last two arguments by type, so appSettingsRepository is whatever ItemStore the
     * graph provides and purchaseRepository is whatever Clock it provides.
     */
    @Provides
    fun provideHomePresenter(
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        initializeRDMUIDUseCase: RandomizeRdmUidUseCase,
        createDemoProjectAndSceneUseCase: DemoProjectSeeder,
        setCurrentSceneUseCase: SelectSceneUseCase,
        performMigrationsUseCase: PerformMigrationsUseCase,
        getSceneUseCase: GetSceneUseCase,
        lightControllerProvider: LightControllerProvider,
        appSettingsRepository: ItemStore,
        purchaseRepository: Clock
    ): MainPresenter = MainPresenter(
        view,
        buildVersion,
        Platform.ANDROID,
        getAppSettingUseCase,
        updateAppSettingUseCase,
        initializeRDMUIDUseCase,
        createDemoProjectAndSceneUseCase,
        setCurrentSceneUseCase,
        performMigrationsUseCase,
        getSceneUseCase,
        lightControllerProvider,
        appSettingsRepository,
        purchaseRepository
    )
}
