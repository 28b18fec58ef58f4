/*
 * Binds the app's store interfaces to concrete repositories, most of them wrapping a DAO taken
 * from the shared Database. Every provider is @Singleton, so a component using this module must
 * carry that scope, and it then reuses one instance per binding for its lifetime. Several
 * repositories also take UpdateCurrentSceneUseCase. FixtureSettingRepository,
 * AppSettingRepository2 and SwatchRepositoryImpl take further use cases, so the graph must supply
 * those alongside Database.
 */
package app.di

import app.content.source.AssetRepository
import app.colormode.ColorModeFactory
import app.store.BinaryStore
import app.store.Clock
import app.store.FixtureStore
import app.store.GroupStore
import app.store.ItemStore
import app.store.LayerStore
import app.store.ParameterStore
import app.store.ParameterValueStore
import app.store.PresetStore
import app.store.ProjectStore
import app.store.SceneStore
import app.store.SelectionStore
import app.store.SettingStore
import app.store.StateStore
import app.store.TagStore
import app.store.ViewStore
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.fixture.usecase.FixtureGetter
import app.domain.parameter.GetParametersUseCase
import app.profile.usecase.GetProfileUseCase
import app.domain.scene.UpdateCurrentSceneUseCase
import app.usecase.settings.GetAppSettingsUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.fixture.util.EncryptedStorage
import app.mapping.SettingLookup
import app.mapping.SettingMapper
import app.ui.colorselection.ColorSelectionStore
import app.ui.colorselection.SwatchRepositoryImpl
import app.repository.AppSettingRepository
import app.repository.AppSettingRepository2
import app.repository.ZalmeVexRepository
import app.repository.ColorInformationRepository
import app.repository.ColorModeParameterRepository
import app.repository.ColorModeRepository
import app.repository.FixtureRepository
import app.repository.FixtureSettingRepository
import app.repository.GroupRepository
import app.repository.LookRepository
import app.repository.PlotFileRepository
import app.repository.PortRepository
import app.repository.PresetRepository
import app.repository.ProjectRepository
import app.repository.SceneRepository
import com.syrivel.stellar.storage.local.Database
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton

/**
 * The module has no constructor state, so Dagger can instantiate it itself.
 */
@Module
class RepositoryModule2 {

    /**
     * Callers ask for the SceneStore interface, and ZalmeVexRepository fills it. Swapping the
     * implementation only changes this method, because consumers never name the concrete class.
     */
    @Provides
    @Singleton
    fun provideSceneRepository(
        database: Database,
        updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,
    ): SceneStore =
        ZalmeVexRepository(
            database.getZalmeVexDao(),
            updateEditedDateOfCurrentSceneUseCase,
        )

    /**
     * FixtureStore is served by ColorInformationRepository over the color-information DAO; every
     * consumer of FixtureStore receives this class, whatever the method is called.
     */
    @Provides
    @Singleton
    fun provideProjectRepository(database: Database): FixtureStore =
        ColorInformationRepository(database.getColorInformationDao())

    /**
     * GroupStore resolves to ColorModeRepository, built on the color-mode DAO.
     */
    @Provides
    @Singleton
    fun provideFixtureRepository(database: Database): GroupStore =
        ColorModeRepository(database.getColorModeDao())

    /**
     * One SettingMapper is created and cached; provideConfigurationRepository injects it directly
     * as SettingMapper.
     */
    @Provides
    @Singleton
    fun provideSupportedCyreTiaProvider(): SettingMapper = SettingMapper()

    /**
     * PresetStore resolves to FixtureRepository over the fixture DAO, with
     * UpdateCurrentSceneUseCase passed as a second constructor argument.
     */
    @Provides
    @Singleton
    fun provideSceneDataRepository(
        database: Database,
        updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase
    ): PresetStore =
        FixtureRepository(database.getFixtureDao(), updateEditedDateOfCurrentSceneUseCase)

    /**
     * ParameterStore is FixtureSettingRepository. Besides its DAO it needs a SettingLookup, the
     * fixture getter and the profile use case, so all three must be bindable wherever this module
     * is installed. Dagger does not satisfy a SettingLookup request from the SettingMapper binding
     * above unless one is explicitly bound to the other.
     */
    @Provides
    @Singleton
    fun provideCyreTiaRepository(
        database: Database,
        supportedCyreTiaProvider: SettingLookup,
        updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase,
        getFixtureUseCase: FixtureGetter,
        getFixtureModelUseCase: GetProfileUseCase
    ): ParameterStore =
        FixtureSettingRepository(
            database.getFixtureSettingDao(),
            supportedCyreTiaProvider,
            updateEditedDateOfCurrentSceneUseCase,
            getFixtureUseCase,
            getFixtureModelUseCase
        )

    /**
     * ProjectStore resolves to GroupRepository, built on the group DAO plus the current-scene
     * update use case.
     */
    @Provides
    @Singleton
    fun provideParameterRepository(
        database: Database,
        updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase
    ): ProjectStore =
        GroupRepository(database.getGroupDao(), updateEditedDateOfCurrentSceneUseCase)

    /**
     * ViewStore resolves to LookRepository, built on the look DAO plus the same update use case.
     */
    @Provides
    @Singleton
    fun provideRecordRepository(
        database: Database,
        updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase
    ): ViewStore =
        LookRepository(database.getLookDao(), updateEditedDateOfCurrentSceneUseCase)

    /**
     * Built from two separate Database accessors, passed as getListParameterDao() then
     * getRangeParameterDao(). The constructor receives them in that order.
     */
    @Provides
    @Singleton
    fun provideSelectionRepository(database: Database): ParameterValueStore =
        ColorModeParameterRepository(database.getListParameterDao(), database.getRangeParameterDao())

    /**
     * BinaryStore is PlotFileRepository, built without the Database from EncryptedStorage and a
     * File. That File comes from whatever unqualified File binding the graph holds.
     */
    @Provides
    @Singleton
    fun provideFileRepository(
        fileUtil: EncryptedStorage,
        appFilesDirectory: File
    ): BinaryStore = PlotFileRepository(fileUtil, appFilesDirectory)

    /**
     * SettingStore resolves to PortRepository on the port DAO, and it is also given the scene
     * update use case.
     */
    @Provides
    @Singleton
    fun provideSceneSettingsRepository(
        database: Database,
        updateEditedDateOfCurrentSceneUseCase: UpdateCurrentSceneUseCase
    ): SettingStore =
        PortRepository(database.getPortDao(), updateEditedDateOfCurrentSceneUseCase)

    /**
     * TagStore resolves to PresetRepository, built on the preset DAO alone.
     */
    @Provides
    @Singleton
    fun provideChannelRepository(
        database: Database,
    ): TagStore =
        PresetRepository(
            database.getPresetDao(),
        )

    /**
     * LayerStore resolves to ProjectRepository, built on the project DAO alone.
     */
    @Provides
    @Singleton
    fun provideUserRepository(
        database: Database,
    ): LayerStore =
        ProjectRepository(
            database.getProjectDao(),
        )

    /**
     * Clock is AppSettingRepository2, built only from the get and update app-setting use cases,
     * with no DAO.
     */
    @Provides
    @Singleton
    fun provideAppSettingsRepository(
        getAppSettingsUseCase: GetAppSettingsUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
    ): Clock = AppSettingRepository2(
        getAppSettingsUseCase,
        updateAppSettingUseCase,
    )

    /**
     * The return type is written fully qualified. The imported SceneRepository name refers to the
     * implementation class from app.repository, which is what gets constructed.
     */
    @Provides
    @Singleton
    fun provideDeviceRepository(
        database: Database,
    ): app.store.SceneRepository =
        SceneRepository(
            database.getSceneDao(),
        )

    /**
     * SelectionStore is a single ColorSelectionStore created with no arguments; because it is a
     * singleton, every consumer in the scope shares that instance.
     */
    @Provides
    @Singleton
    fun provideSwatchStorage(): SelectionStore = ColorSelectionStore()

    /**
     * The SettingMapper injected here is the singleton from
     * provideSupportedCyreTiaProvider.
     */
    @Provides
    @Singleton
    fun provideConfigurationRepository(
        database: Database,
        configuration: AssetRepository,
        configAppSettingMapper: SettingMapper,
    ): ItemStore =
        AppSettingRepository(
            database.getAppSettingDao(),
            configuration,
            configAppSettingMapper,
        )

    /**
     * StateStore is SwatchRepositoryImpl, assembled from use cases and a ColorModeFactory rather
     * than a DAO. ColorControlModule3's swatchRepository parameter asks for this StateStore type.
     */
    @Provides
    @Singleton
    fun provideSwatchManager(
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersUseCase: GetParametersUseCase,
        swatchCalculatorFactory: ColorModeFactory,
    ): StateStore = SwatchRepositoryImpl(
        getColorControllableUseCase,
        getCurrentColorModeUseCase,
        getParametersUseCase,
        swatchCalculatorFactory,
    )
}
