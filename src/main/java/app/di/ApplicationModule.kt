/*
 * Builds the application's object graph for Dagger. Each provider constructs one object from the
 * bindings named in its parameters, and Dagger matches those parameters by return type, never by
 * method or parameter name. Store interfaces feed small single-purpose use cases, and these are
 * passed into larger operations such as scene restore, migrations, project import and export, and
 * live sync. Providers marked @Singleton build their object once per component and share it; the
 * others build a fresh instance at each injection point, so an unscoped object held by a singleton
 * stays fixed for that singleton's life. Several providers hand arguments to a constructor in a
 * different order from their own parameter list, so new arguments must follow the constructor's
 * order.
 */
package app.di

import android.app.Application
import android.content.res.AssetManager
import app.lighting.core.BuildConfig
import app.storage.AssetReader
import app.storage.FileStore
import app.storage.PlatformSpecificMigrations
import app.storage.UuidGenerator
import app.encoding.Base64Codec
import app.encoding.HexColorConverter
import app.content.source.AssetRepository
import app.content.asset.AssetSource
import app.lightcontrol.LightControllerImpl
import app.lighting.core.shared.control.SceneParameterController
import dradanix.net.DradaNix
import dradanix.net.ZalmeVexDiscovery
import dradanix.net.DradaNixServer
import app.lightcontrol.collision.CollisionFacade
import app.lightcontrol.collision.CollisionDetector
import app.lightcontrol.collision.CollisionResolutionFinder
import app.lightcontrol.collision.CollisionResolver
import app.lighting.core.shared.control.connection.DradaNixController
import app.lighting.core.shared.control.connection.DradaNixControllerImpl
import app.dmx.mapping.ColorModeMapper
import app.dmx.mapping.ManufacturerMapper
import app.dmx.mapping.ParameterMapper
import app.dmx.mapping.PersonalityMapper
import app.dmx.mapping.PropertyMapper
import dradanix.rdm.dmx.receive.DmxPacketReceiver
import app.dmx.dradanix.output.DmxFrameBuilder
import app.dmx.dradanix.output.DmxOutputController
import app.sensor.range.DmxRepository
import app.sensor.range.FixtureLibrary
import app.rdm.RdmRequestFactory
import app.io.service.DeviceRepository
import app.io.service.Favorite
import app.io.service.FavoriteRepository
import app.io.service.FixtureLister
import app.io.service.CyreTiaService
import app.io.service.FixtureController
import app.io.service.NetworkService
import app.io.service.ProgressListener
import app.io.service.ProjectFileSerializer
import app.fixture.model.Platform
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
import app.store.SceneRepository
import app.store.SceneStore
import app.store.SelectionStore
import app.store.SettingStore
import app.store.StateStore
import app.store.TagStore
import app.store.ViewStore
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.GetAppSettingsUseCase
import app.usecase.settings.RandomizeRdmUidUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import app.usecase.dradanix.LightSettingsUpdater
import app.usecase.dradanix.ZalmeVexLoader
import zalmevex.usecases.DeleteZalmeVexUseCase
import zalmevex.usecases.GetZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.SaveZalmeVexUseCase
import zalmevex.usecases.RemoveZalmeVexUseCase
import cloud.dalrero.BackupPresetsToCloudUseCase
import cloud.dalrero.BackupProjectToCloudUseCase
import cloud.dalrero.BackupSceneToCloudUseCase
import app.collision.adapter.CollisionApplier
import app.collision.adapter.CollisionResultProvider
import app.collision.adapter.SceneCollisionProvider
import app.colorcontrol.usecase.BlinkUseCase
import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.ControlSceneUseCase
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase
import app.colorcontrol.usecase.GetColorControllableUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase
import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.usecases.colorinformation.ColorInformationQueryUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.DeleteColorInformationForColorControllableUseCase
import app.usecases.colorinformation.DeleteColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationByIdUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.GetColorInformationListUseCase
import app.usecases.colorinformation.GetColorInformationOrNullUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import app.usecase.config.ConfigurationListProvider
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.DeleteColorModeUseCase
import app.usecase.config.ColorModeQueryUseCase
import app.usecase.config.GetColorModeChangesUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.config.GetColorModeUseCase
import app.usecase.config.GetColorModesUseCase
import app.usecase.config.GetDefaultColorModesUseCase
import app.usecase.config.GetFixtureColorProfileUseCase
import app.usecase.demo.DemoProjectSeeder
import app.fixture.usecase.ZalmeVexFixtureProvider
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.FixtureGroupUpdater
import app.fixture.usecase.FixtureModelComparator
import app.fixture.usecase.FixtureProfileChecker
import app.fixture.usecase.FixturesDeactivator
import app.fixture.usecase.ConnectedFixtureProvider
import app.fixture.usecase.GroupSelectedFixtureProvider
import app.fixture.usecase.PortFixtureProvider
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneFixtureRepositoryProvider
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.StopAllFixturesBlinkingUseCase
import app.fixture.usecase.UnassignedFixtureProvider
import app.fixture.usecase.UniverseFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.usecase.UpdateStartAddressUseCase
import app.profile.usecase.GetProfileUseCase
import app.domain.cyretia.DeleteCyreTiaUseCase
import app.domain.cyretia.DmxProtocolVersionChecker
import app.domain.cyretia.FixtureAddressFinder
import app.domain.cyretia.GetCommonCyreTiaUseCase
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetCyreTiaAreEqualUseCase
import app.domain.cyretia.GetCyreTiaForGroupUseCase
import app.domain.cyretia.FixtureSettingPresenceChecker
import app.domain.cyretia.GetCyreTiaUseCase
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.domain.cyretia.GetRGBWSliderModeFixtureSettingUseCase
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase
import app.domain.cyretia.ReloadAndGetCyreTiaUseCase
import app.domain.cyretia.ReloadSettingsFromFixtureUseCase
import app.domain.cyretia.UpdateColorControllableSettingsUseCase
import app.domain.group.AddColorControllablesToGroupUseCase
import app.domain.group.AddFixtureToGroupUseCase
import app.domain.group.ColorModeChangeUseCase
import app.domain.group.GetColorControllablesCanBeGroupedUseCase
import app.domain.group.CreateGroupUseCase
import app.domain.group.DeleteGroupUseCase
import app.domain.group.GetCommonColorModesUseCase
import app.domain.group.GetGroupIsEmptyUseCase
import app.domain.group.GetGroupUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.group.RemoveFixtureFromGroupUseCase
import app.domain.group.RemoveFixturesFromGroupUseCase
import app.domain.group.UpdateGroupUseCase
import app.livesync.commands.AddColorInformationListener
import app.livesync.commands.AddConnectionListener
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveColorInformationListener
import app.livesync.commands.RemoveConnectionListener
import app.livesync.commands.RemoveSceneListener
import app.livesync.commands.SendColorInformationId
import app.livesync.commands.StartSceneSync
import app.look.sync.ApplyLookUseCase
import app.look.sync.CreateLookUseCase
import app.look.sync.DeleteLookUseCase
import app.look.sync.GetLookUseCase
import app.look.sync.GetLooksForSceneUseCase
import app.look.sync.OverwriteLookUseCase
import app.look.sync.SaveLookUseCase
import app.domain.migration.PerformMigrationsUseCase
import app.domain.parameter.GetCommonOptionsUseCase
import app.domain.parameter.GetCommonParameterUseCase
import app.domain.parameter.GetCommonRangeParameterUseCase
import app.domain.parameter.GetCommonRangeUseCase
import app.domain.parameter.GetFixtureParameterValuesUseCase
import app.domain.parameter.GetParameterValuesUseCase
import app.domain.parameter.GetParametersUseCase
import app.domain.parameter.GetParametersWithoutValuesUseCase
import app.domain.parameter.LoadStoredValueForParameterOrStoreCurrentValueUseCase
import app.domain.parameter.ParameterChangeHandler
import app.domain.parameter.SaveParameterValueUseCase
import app.domain.parameter.UpdateParameterForColorModeUseCase
import app.domain.plot.PlotContentFetcher
import app.domain.plot.PlotContentReader
import app.domain.plot.PlotContentWriter
import app.domain.plot.PlotDeleter
import app.domain.plot.PlotExistenceChecker
import app.domain.plot.PlotNameReader
import port.usecases.SavePortUseCase
import port.usecases.DeletePortUseCase
import port.usecases.GetPortUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import port.usecases.UpdatePortUseCase
import app.domain.control.ApplyPresetUseCase
import app.domain.control.IsPresetApplicableUseCase
import app.domain.control.SavePresetUseCase
import app.domain.control.ImportPresetsUseCase
import app.domain.control.PresetCreator
import app.domain.control.PresetDeleter
import app.domain.control.PresetExporter
import app.domain.control.PresetListLoader
import app.domain.control.PresetListReader
import app.domain.project.CreateProjectUseCase
import app.domain.project.DeleteProjectUseCase
import app.domain.project.ExportProjectUseCase
import app.domain.project.GetProjectUseCase
import app.domain.project.GetProjectsUseCase
import app.domain.project.ImportProjectUseCase
import app.domain.project.OverwriteProjectUseCase
import app.domain.project.UpdateProjectUseCase
import app.domain.project.ValidateAndImportProjectUseCase
import app.purchase.expiry.PurchaseExpiry
import app.domain.scene.CreateSceneUseCase
import app.domain.scene.DeleteSceneUseCase
import app.domain.scene.SetSceneLevelUseCase
import app.domain.scene.ExportSceneUseCase
import app.domain.scene.FindSceneUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.domain.scene.GetSceneUseCase
import app.domain.scene.GetScenesUseCase
import app.domain.scene.ImportSceneUseCase
import app.domain.scene.ImportSceneUseCase2
import app.domain.scene.OverwriteSceneUseCase
import app.domain.scene.RestoreSceneUseCase
import app.domain.scene.SelectSceneUseCase
import app.domain.scene.UpdateCurrentSceneUseCase
import app.domain.scene.UpdateSceneUseCase
import app.dmx.control.DmxMonitorHolder
import app.dmx.control.FixtureInfoFactory
import app.fixture.util.BytesCodec
import app.fixture.util.ColorConverter
import app.fixture.util.EncryptedStorage
import app.fixture.util.Labeled
import app.sync.SharingClient
import app.sync.SyncLifecycle
import app.livesync.broadcast.LiveSyncBroadcast
import app.livesync.broadcast.LiveSyncControllerImpl
import app.mapping.SettingLookup
import app.ui.mapper.FixtureUiMapper
import app.section.Navigator
import app.sharing.CloudSyncControllerImpl
import app.sharing.SharableService
import app.sharing.ProjectImporter
import app.sharing.SharableMapper
import app.sharing.SharableMigrator
import app.dradanix.socket.DradaNixSocketImpl
import app.sync.impl.LiveSyncServer
import app.sync.impl.RemoteSyncClient
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder
import com.syrivel.stellar.storage.local.Database
import dagger.Module
import dagger.Provides
import java.io.File
import javax.inject.Singleton

/**
 * Keeps the Application it was built with. provideApplication and provideAssetManager expose it,
 * and any provider that takes an Application parameter receives that same object through
 * provideApplication.
 */
@Module
internal class ApplicationModule(private val application: Application) {

    /**
     * Dagger keys this binding on ControlSceneUseCase, whatever the method is called. It is
     * unscoped, so each injection gets a new use case holding new unscoped collaborators. It takes
     * the same UnassignedFixtureProvider and GetGroupsForSceneUseCase pair that
     * GetColorControllablesForSceneUseCase combines, plus a ControlColorControllablesUseCase.
     */
    @Provides
    fun provideColorControllableControlUseCase(
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
        getGroupsUseCase: GetGroupsForSceneUseCase
    ): ControlSceneUseCase {
        return ControlSceneUseCase(
            controlColorControllablesUseCase,
            getFixturesNotInAGroupUseCase,
            getGroupsUseCase
        )
    }

    /**
     * Built from PresetStore and then ProjectStore. GetColorControllableUseCase is built from the
     * same two stores in the same order, so the throwing and non-throwing lookups read identical
     * sources. Consumers include SetColorControllablesEnabledUseCase,
     * UpdateColorInformationUseCase, ApplyPresetUseCase, IsPresetApplicableUseCase and two
     * singletons, and each one receives its own instance.
     */
    @Provides
    fun provideColorControllableUseCase(
        fixtureRepository: PresetStore,
        groupRepository: ProjectStore
    ): GetColorControllableOrThrowUseCase {
        return GetColorControllableOrThrowUseCase(
            fixtureRepository,
            groupRepository
        )
    }

    /**
     * Combines the profile repository with five lookups. DeviceRepository resolves to the
     * singleton FixtureLibrary, so profile reads here use the same library object as every other
     * DeviceRepository consumer. The five use cases, including the throwing controllable lookup,
     * are rebuilt on each injection.
     */
    @Provides
    fun provideColorModeSettingsUseCase(
        profileController: DeviceRepository,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase
    ): GetColorModeChangesUseCase {
        return GetColorModeChangesUseCase(
            profileController,
            getColorInformationForColorControllableUseCase,
            getFixtureModelUseCase,
            getFixturesForGroupUseCase,
            get16BitModeFixtureSettingUseCase,
            getColorControllableUseCase
        )
    }

    /**
     * CollisionApplier, SceneCollisionProvider and CollisionResultProvider each receive their own
     * CollisionFacade, because FavoriteRepository is unscoped.
     */
    @Provides
    fun provideCollisionDetectionUseCase(
        collisionController: FavoriteRepository
    ): CollisionApplier {
        // The facade arrives typed as FavoriteRepository, so the applier sees only that interface.
        // The collaborators inside the facade are assembled in provideCollisionController.
        return CollisionApplier(collisionController)
    }

    /**
     * FixtureLister is bound to the singleton DmxOutputController. Every
     * ControlColorControllablesUseCase instance is unscoped, yet each one receives that same
     * output controller and, through it, the single DmxFrameBuilder.
     */
    @Provides
    fun provideControlColorControllablesUseCase(
        colorController: FixtureLister,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase
    ): ControlColorControllablesUseCase {
        return ControlColorControllablesUseCase(
            colorController,
            getFixturesForColorControllablesUseCase
        )
    }

    /**
     * GetCommonColorModesUseCase takes its own GetGroupIsEmptyUseCase. One injection here
     * therefore creates two separate emptiness checkers, each over its own
     * GroupSelectedFixtureProvider.
     */
    @Provides
    fun provideGroupColorModesUseCase(
        getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
        getCommonColorModesUseCase: GetCommonColorModesUseCase
    ): GetColorControllablesCanBeGroupedUseCase {
        return GetColorControllablesCanBeGroupedUseCase(
            getGroupIsEmptyUseCase,
            getCommonColorModesUseCase
        )
    }

    /**
     * PlotContentReader, PlotContentWriter, PlotExistenceChecker, PlotNameReader and PlotDeleter
     * are each built directly on BinaryStore. PlotContentFetcher is the only plot type here that
     * is built on another plot type.
     */
    @Provides
    fun provideGetPlotContentOrNullUseCase(
        plotRepository: BinaryStore
    ): PlotContentReader {
        return PlotContentReader(plotRepository)
    }

    /**
     * Twelve arguments in parameter order. The LightControllerImpl type is requested directly
     * here, while other providers take the FixtureController interface.
     */
    @Provides
    fun provideSceneLightUseCase(
        lightController: LightControllerImpl,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase,
        getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase,
        updateColorControllableSettingsUseCase: UpdateColorControllableSettingsUseCase,
        reloadSettingsFromFixtureUseCase: ReloadSettingsFromFixtureUseCase
    ): RestoreSceneUseCase {
        // The UpdateColorControllableSettingsUseCase passed here holds its own FixtureController
        // and SetColorControllablesEnabledUseCase. Restoring a scene therefore reaches the light
        // controller both directly, through LightControllerImpl, and through that settings use
        // case.
        return RestoreSceneUseCase(
            lightController,
            getGroupsUseCase,
            getFixturesNotInAGroupUseCase,
            temporarilyTurnOnOrOffDMXUseCase,
            getFixturesForSceneIncludingDisconnectedUseCase,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            getFixturesForColorControllablesUseCase,
            updateFixtureUseCase,
            getIsCurrentSettingForColorControllableUseCase,
            updateColorControllableSettingsUseCase,
            reloadSettingsFromFixtureUseCase
        )
    }

    /**
     * The method name says copy, but the binding is UpdateParameterForColorModeUseCase.
     * SendColorInformationId wraps the singleton NetworkService, so every copy of this use case
     * reaches the same LiveSyncControllerImpl, even though each copy gets its own Base64Codec.
     */
    @Provides
    fun provideCopyParameterToColorModeUseCase(
        updateOrAddParameterUseCase: ParameterChangeHandler,
        liveSyncNotifyColorInformationChangedUseCase: SendColorInformationId,
        stringUtil: BytesCodec
    ): UpdateParameterForColorModeUseCase {
        // Arguments go in parameter order: the parameter handler, the live-sync command, then the
        // codec.
        return UpdateParameterForColorModeUseCase(
            updateOrAddParameterUseCase,
            liveSyncNotifyColorInformationChangedUseCase,
            stringUtil
        )
    }

    /**
     * Pairs UnassignedFixtureProvider, which is built over SceneFixtureFilter, with
     * GetGroupsForSceneUseCase, which is built over ProjectStore. The singletons
     * LiveSyncControllerImpl, LiveSyncServer and PerformMigrationsUseCase each capture one
     * instance of it for the life of the process.
     */
    @Provides
    fun provideControlGroupsUseCase(
        getFixturesNotInAGroupUseCase: UnassignedFixtureProvider,
        getGroupsUseCase: GetGroupsForSceneUseCase
    ): GetColorControllablesForSceneUseCase {
        return GetColorControllablesForSceneUseCase(
            getFixturesNotInAGroupUseCase,
            getGroupsUseCase
        )
    }

    /**
     * Sees BinaryStore only through PlotContentReader. In this module, SharableMapper is the only
     * type that takes a PlotContentFetcher.
     */
    @Provides
    fun provideGetPlotContentUseCase(
        getPlotContentOrNullUseCase: PlotContentReader
    ): PlotContentFetcher {
        return PlotContentFetcher(getPlotContentOrNullUseCase)
    }

    /**
     * Consumed by DemoProjectSeeder, ProjectImporter and LiveSyncControllerImpl. The last two are
     * singletons, so each keeps the writer instance it was built with.
     */
    @Provides
    fun provideSavePlotUseCase(
        plotRepository: BinaryStore
    ): PlotContentWriter {
        return PlotContentWriter(plotRepository)
    }

    /**
     * Dagger binds this as SaveZalmeVexUseCase, whatever the method is called. SceneStore is also
     * the store for GetZalmeVexUseCase, RemoveZalmeVexUseCase, DeleteZalmeVexUseCase,
     * GetDradaNixNodesForSceneUseCase and ProjectImporter.
     */
    @Provides
    fun provideZalmeVexCreationUseCase(
        zalmeVexRepository: SceneStore
    ): SaveZalmeVexUseCase {
        return SaveZalmeVexUseCase(zalmeVexRepository)
    }

    /**
     * Reads only FixtureStore. It is unscoped and injected into many providers here, so each
     * consumer holds a separate instance, and all of them sit over the same store binding.
     */
    @Provides
    fun provideGetColorInformationForColorControllableUseCase(
        colorInformationRepository: FixtureStore
    ): GetColorInformationForColorControllableUseCase {
        return GetColorInformationForColorControllableUseCase(colorInformationRepository)
    }

    /**
     * Only LiveSyncControllerImpl takes this checker, and as a singleton it captures a single
     * instance.
     */
    @Provides
    fun provideGetPlotExistsUseCase(
        plotRepository: BinaryStore
    ): PlotExistenceChecker {
        return PlotExistenceChecker(plotRepository)
    }

    /**
     * Unscoped, unlike the project and scene backups. It still receives ProgressListener, which is
     * the singleton CloudSyncControllerImpl. All three backup use cases therefore end up holding
     * one cloud sync controller, because the scene backup holds the project backup.
     */
    @Provides
    fun provideExportPresetsToCloudUseCase(
        cloudSyncController: ProgressListener,
        getAppSettingUseCase: GetAppSettingUseCase,
        getAllPresetsUseCase: PresetListReader,
        exportPresetsUseCase: PresetExporter
    ): BackupPresetsToCloudUseCase {
        return BackupPresetsToCloudUseCase(
            cloudSyncController,
            getAppSettingUseCase,
            getAllPresetsUseCase,
            exportPresetsUseCase
        )
    }

    /**
     * Takes FixtureStore and the singleton Labeled, which is UuidGenerator. The same generator
     * object goes to CreateColorModeUseCase, CreateGroupUseCase, CreateLookUseCase,
     * CreateProjectUseCase, CreateSceneUseCase, PresetCreator and ProjectImporter.
     */
    @Provides
    fun provideCreateColorInformationUseCase(
        colorInformationRepository: FixtureStore,
        idGenerator: Labeled
    ): CreateColorInformationUseCase {
        return CreateColorInformationUseCase(colorInformationRepository, idGenerator)
    }

    /**
     * Despite ForColorControllable in the method name, the binding is
     * GetColorInformationOrNullUseCase. Its consumers are UpdateColorControllableSettingsUseCase
     * and the singleton LiveSyncServer.
     */
    @Provides
    fun provideGetColorInformationOrNullForColorControllableUseCase(
        colorInformationRepository: FixtureStore
    ): GetColorInformationOrNullUseCase {
        return GetColorInformationOrNullUseCase(colorInformationRepository)
    }

    @Provides
    fun provideGetPlotUseCase(
        plotRepository: BinaryStore
    ): PlotNameReader {
        return PlotNameReader(plotRepository)
    }

    /**
     * Singleton, so the ExportProjectUseCase and GetProjectUseCase it receives are built once and
     * kept. BackupSceneToCloudUseCase, also a singleton, receives this very instance and not a
     * copy.
     */
    @Singleton
    @Provides
    fun provideSaveProjectToCloudUseCase(
        cloudSyncController: ProgressListener,
        getAppSettingUseCase: GetAppSettingUseCase,
        exportProjectUseCase: ExportProjectUseCase,
        getProjectUseCase: GetProjectUseCase
    ): BackupProjectToCloudUseCase {
        return BackupProjectToCloudUseCase(
            cloudSyncController,
            getAppSettingUseCase,
            exportProjectUseCase,
            getProjectUseCase
        )
    }

    /**
     * Argument order is id generator first, then GroupStore, which is the reverse of
     * CreateColorInformationUseCase. PresetCreator, AddFixtureToGroupUseCase,
     * RemoveFixtureFromGroupUseCase and OverwriteLookUseCase each get their own copy, and all
     * copies share the one id generator.
     */
    @Provides
    fun provideCreateColorModeUseCase(
        idGenerator: Labeled,
        colorModeRepository: GroupStore
    ): CreateColorModeUseCase {
        return CreateColorModeUseCase(idGenerator, colorModeRepository)
    }

    /**
     * The method name says OrNull, but the binding is GetColorInformationByIdUseCase. That type is
     * distinct from GetColorInformationOrNullUseCase above. LiveSyncControllerImpl is its only
     * consumer here.
     */
    @Provides
    fun provideGetColorInformationOrNullUseCase(
        colorInformationRepository: FixtureStore
    ): GetColorInformationByIdUseCase {
        return GetColorInformationByIdUseCase(colorInformationRepository)
    }

    /**
     * Reads SettingStore, the store behind every port provider and behind ProjectImporter.
     * FixtureInfoFactory, ZalmeVexFixtureProvider and the singleton RdmRequestFactory take this
     * lookup.
     */
    @Provides
    fun provideGetPortUseCase(portRepository: SettingStore): GetPortUseCase {
        return GetPortUseCase(portRepository)
    }

    /**
     * Takes no ProgressListener of its own. It receives the singleton project backup, and captures
     * its own GetAppSettingUseCase and GetSceneUseCase once, because this provider is a singleton
     * too.
     */
    @Singleton
    @Provides
    fun provideCloudSceneSyncUseCase(
        getAppSettingUseCase: GetAppSettingUseCase,
        getSceneUseCase: GetSceneUseCase,
        saveProjectToCloudUseCase: BackupProjectToCloudUseCase
    ): BackupSceneToCloudUseCase {
        return BackupSceneToCloudUseCase(
            getAppSettingUseCase,
            getSceneUseCase,
            saveProjectToCloudUseCase
        )
    }

    /**
     * Bound as DemoProjectSeeder. It takes both AssetSource and AssetRepository, and
     * AssetRepository itself wraps that same AssetSource singleton. It imports through the
     * singleton ProjectImporter. PerformMigrationsUseCase, a singleton, is its consumer here, so
     * one seeder lives as long as the migrations use case.
     */
    @Provides
    fun provideImportProjectUseCase(
        assets: AssetSource,
        configuration: AssetRepository,
        sharableImporter: ProjectImporter,
        getProjectsUseCase: GetProjectsUseCase,
        createProjectUseCase: CreateProjectUseCase,
        createSceneUseCase: CreateSceneUseCase,
        savePlotUseCase: PlotContentWriter,
        updateSceneUseCase: UpdateSceneUseCase
    ): DemoProjectSeeder {
        return DemoProjectSeeder(
            assets,
            configuration,
            sharableImporter,
            getProjectsUseCase,
            createProjectUseCase,
            createSceneUseCase,
            savePlotUseCase,
            updateSceneUseCase
        )
    }

    /**
     * A single-store wrapper over FixtureStore, separate from the several other FixtureStore
     * lookups bound in this module.
     */
    @Provides
    fun provideColorInformationUseCase(
        colorInformationRepository: FixtureStore
    ): ColorInformationQueryUseCase {
        return ColorInformationQueryUseCase(colorInformationRepository)
    }

    /**
     * Consumed by DeleteZalmeVexUseCase and by the singleton SharableMapper. Each consumer gets
     * its own instance over SettingStore.
     */
    @Provides
    fun provideGetPortsForZalmeVexUseCase(
        portRepository: SettingStore
    ): GetPortsForZalmeVexUseCase {
        return GetPortsForZalmeVexUseCase(portRepository)
    }

    /**
     * SelectionStore also reaches DeleteGroupUseCase, AddFixtureToGroupUseCase,
     * FixturesDeactivator and LiveSyncControllerImpl. Changes to how that store is bound affect
     * all of them, not just scene selection.
     */
    @Provides
    fun provideSetCurrentSceneUseCase(
        sceneRepository: SceneRepository,
        selectedColorControllablesRepository: SelectionStore
    ): SelectSceneUseCase {
        return SelectSceneUseCase(sceneRepository, selectedColorControllablesRepository)
    }

    /**
     * Holds its own CreateColorInformationUseCase. Group creation therefore uses the same
     * FixtureStore and id generator bindings as standalone color information creation.
     */
    @Provides
    fun provideCreateGroupUseCase(
        groupRepository: ProjectStore,
        idGenerator: Labeled,
        createColorInformationUseCase: CreateColorInformationUseCase
    ): CreateGroupUseCase {
        return CreateGroupUseCase(groupRepository, idGenerator, createColorInformationUseCase)
    }

    /**
     * Taken by FixtureDeleter, DeleteLookUseCase, ApplyLookUseCase and the singletons
     * SharableMapper and PerformMigrationsUseCase. The singletons keep one instance each, and the
     * others receive a new one on every injection.
     */
    @Provides
    fun provideGetColorInformationsForLookUseCase(
        colorInformationRepository: FixtureStore
    ): GetColorInformationListUseCase {
        return GetColorInformationListUseCase(colorInformationRepository)
    }

    /**
     * Combines LayerStore with GetScenesUseCase, so it can read scenes only through
     * SceneRepository. GetProjectsUseCase is assembled from the same two pieces.
     */
    @Provides
    fun provideGetProjectUseCase(
        projectRepository: LayerStore,
        getScenesUseCase: GetScenesUseCase
    ): GetProjectUseCase {
        return GetProjectUseCase(projectRepository, getScenesUseCase)
    }

    /**
     * Singleton with fifteen collaborators: eleven stores, the shared id generator, the parameter
     * value saver, the plot writer and a codec. DemoProjectSeeder, SharableService and
     * LiveSyncControllerImpl all receive this one importer.
     */
    @Singleton
    @Provides
    fun provideProjectImporter(
        presetRepository: TagStore,
        colorModeRepository: GroupStore,
        projectRepository: LayerStore,
        sceneRepository: SceneRepository,
        lookRepository: ViewStore,
        zalmeVexRepository: SceneStore,
        portRepository: SettingStore,
        groupRepository: ProjectStore,
        fixtureRepository: PresetStore,
        fixtureSettingRepository: ParameterStore,
        colorInformationRepository: FixtureStore,
        idGenerator: Labeled,
        addParameterValueUseCase: SaveParameterValueUseCase,
        savePlotUseCase: PlotContentWriter,
        stringUtil: BytesCodec
    ): ProjectImporter {
        return ProjectImporter(
            presetRepository,
            colorModeRepository,
            projectRepository,
            sceneRepository,
            lookRepository,
            zalmeVexRepository,
            portRepository,
            groupRepository,
            fixtureRepository,
            fixtureSettingRepository,
            colorInformationRepository,
            idGenerator,
            addParameterValueUseCase,
            savePlotUseCase,
            stringUtil
        )
    }

    /**
     * Holds a dedicated OverwriteLookUseCase. Its eleven collaborators are rebuilt for each
     * CreateLookUseCase, and both use cases take UpdateSceneUseCase over SceneRepository.
     */
    @Provides
    fun provideCreateLookUseCase(
        idGenerator: Labeled,
        lookRepository: ViewStore,
        getSceneUseCase: GetSceneUseCase,
        overwriteLookUseCase: OverwriteLookUseCase,
        updateSceneUseCase: UpdateSceneUseCase
    ): CreateLookUseCase {
        return CreateLookUseCase(
            idGenerator,
            lookRepository,
            getSceneUseCase,
            overwriteLookUseCase,
            updateSceneUseCase
        )
    }

    /**
     * A lookup over GroupStore. It is passed to SharableMapper, PresetDeleter, ApplyPresetUseCase,
     * IsPresetApplicableUseCase and PerformMigrationsUseCase, and each gets a separate instance.
     */
    @Provides
    fun provideGetColorModeUseCase(
        colorModeRepository: GroupStore
    ): GetColorModeUseCase {
        return GetColorModeUseCase(colorModeRepository)
    }

    /**
     * The project list lookup is taken by DemoProjectSeeder, SharableService, FindSceneUseCase,
     * the import and overwrite use cases, LiveSyncControllerImpl, PerformMigrationsUseCase and
     * PlatformSpecificMigrations.
     */
    @Provides
    fun provideGetProjectsUseCase(
        projectRepository: LayerStore,
        getScenesUseCase: GetScenesUseCase
    ): GetProjectsUseCase {
        return GetProjectsUseCase(projectRepository, getScenesUseCase)
    }

    /**
     * Singleton with sixteen collaborators passed in parameter order. Every unscoped lookup inside
     * it is created once, on first request. SharableService and LiveSyncServer share this single
     * mapper.
     */
    @Singleton
    @Provides
    fun provideSharableMapper(
        getScenesUseCase: GetScenesUseCase,
        getLookUseCase: GetLookUseCase,
        getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        getLooksUseCase: GetLooksForSceneUseCase,
        getPlotContentUseCase: PlotContentFetcher,
        getColorModesUseCase: GetColorModesUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getColorModeUseCase: GetColorModeUseCase,
        getColorInformationsForLookUseCase: GetColorInformationListUseCase,
        getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
        getFixturesForPortUseCase: PortFixtureProvider,
        getCyreTiaUseCase: GetCyreTiaUseCase,
        getNonDefaultParameterValuesUseCase: GetParameterValuesUseCase,
        stringUtil: BytesCodec,
        configuration: AssetRepository,
    ): SharableMapper {
        return SharableMapper(
            getScenesUseCase,
            getLookUseCase,
            getDradaNixNodesForSceneUseCase,
            getGroupsUseCase,
            getLooksUseCase,
            getPlotContentUseCase,
            getColorModesUseCase,
            getColorInformationForColorControllableUseCase,
            getColorModeUseCase,
            getColorInformationsForLookUseCase,
            getPortsForZalmeVexUseCase,
            getFixturesForPortUseCase,
            getCyreTiaUseCase,
            getNonDefaultParameterValuesUseCase,
            stringUtil,
            configuration
        )
    }

    /**
     * The method name says create, but Dagger binds SavePortUseCase over SettingStore.
     */
    @Provides
    fun provideCreatePortUseCase(
        portRepository: SettingStore
    ): SavePortUseCase {
        return SavePortUseCase(portRepository)
    }

    /**
     * Needs both GetColorControllableUseCase and DmxProtocolVersionChecker. The checker itself
     * holds GetFixturesForColorControllablesUseCase, so each injection builds a fresh fixture
     * resolution chain over PresetStore.
     */
    @Provides
    fun provideGetColorModesUseCase(
        colorModeRepository: GroupStore,
        getColorControllableHasMinimumDMXProtocolVersionUseCase: DmxProtocolVersionChecker,
        getColorControllableOrNullUseCase: GetColorControllableUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider
    ): GetColorModesUseCase {
        // The constructor takes GroupStore, then GetColorControllableUseCase, then the color
        // information lookup, then DmxProtocolVersionChecker, then GroupSelectedFixtureProvider.
        // This order differs from the parameter list above.
        return GetColorModesUseCase(
            colorModeRepository,
            getColorControllableOrNullUseCase,
            getColorInformationForColorControllableUseCase,
            getColorControllableHasMinimumDMXProtocolVersionUseCase,
            getFixturesForGroupUseCase
        )
    }

    /**
     * Depends only on GetAppSettingUseCase, so it has no store access apart from the ItemStore
     * reached through that lookup.
     */
    @Provides
    fun provideFixtureSettingDefaultsUseCase(
        getAppSettingUseCase: GetAppSettingUseCase
    ): GetFixtureSettingDisplayNameUseCase {
        return GetFixtureSettingDisplayNameUseCase(getAppSettingUseCase)
    }

    /**
     * DmxRepository resolves to the singleton FixtureLibrary, the same object that is bound as
     * DeviceRepository. The migrator and the profile consumers share one library.
     */
    @Singleton
    @Provides
    fun provideSharableMigrator(
        configuration: AssetRepository,
        dmxProfileController: DmxRepository
    ): SharableMigrator {
        return SharableMigrator(configuration, dmxProfileController)
    }

    /**
     * Nine collaborators in parameter order. They include both GetAppSettingUseCase and
     * UpdateAppSettingUseCase, and both reach ItemStore.
     */
    @Provides
    fun providePresetCreator(
        idGenerator: Labeled,
        presetRepository: TagStore,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        createColorModeUseCase: CreateColorModeUseCase,
        getParametersUseCase: GetParametersUseCase,
        copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase
    ): PresetCreator {
        return PresetCreator(
            idGenerator,
            presetRepository,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            createColorModeUseCase,
            getParametersUseCase,
            copyParameterToColorModeUseCase,
            getAppSettingUseCase,
            updateAppSettingUseCase
        )
    }

    /**
     * Holds its own GetColorModesUseCase and GetGroupIsEmptyUseCase.
     * GetColorControllablesCanBeGroupedUseCase, ColorModeChangeUseCase and
     * RemoveFixtureFromGroupUseCase each get a separate copy of this use case.
     */
    @Provides
    fun provideGetCommonColorModesUseCase(
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getColorModesUseCase: GetColorModesUseCase,
        getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase
    ): GetCommonColorModesUseCase {
        return GetCommonColorModesUseCase(
            getColorInformationForColorControllableUseCase,
            getColorModesUseCase,
            getGroupIsEmptyUseCase
        )
    }

    /**
     * Built on the same GetFixtureSettingOrNullUseCase type as the 16-bit preference, but without
     * the GetAppSettingUseCase that GetPrefer16BitModeUseCase also takes.
     */
    @Provides
    fun provideGetRGBWSliderModeFixtureSettingUseCase(
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase
    ): GetRGBWSliderModeFixtureSettingUseCase {
        return GetRGBWSliderModeFixtureSettingUseCase(getFixtureSettingOrNullUseCase)
    }

    /**
     * Binds the ProjectFileSerializer interface to a singleton SharableService. The ten use cases
     * built on ProjectFileSerializer in this module, from ImportPresetsUseCase to
     * ExportSceneUseCase, all share one serializer.
     */
    @Singleton
    @Provides
    fun provideProjectFileSerializer(
        sharableImporter: ProjectImporter,
        sharableMapper: SharableMapper,
        fileUtil: EncryptedStorage,
        stringUtil: BytesCodec,
        getProjectsUseCase: GetProjectsUseCase,
        getScenesUseCase: GetScenesUseCase,
        sharableMigrator: SharableMigrator,
        configuration: AssetRepository
    ): ProjectFileSerializer {
        // The last two arguments are fixed here and are not drawn from the graph: Platform.ANDROID
        // and the integer 127. Changing either affects every use case that holds this one
        // serializer.
        return SharableService(
            sharableImporter,
            sharableMapper,
            fileUtil,
            stringUtil,
            getProjectsUseCase,
            getScenesUseCase,
            sharableMigrator,
            configuration,
            Platform.ANDROID,
            127
        )
    }

    /**
     * Takes LayerStore and the shared id generator. DemoProjectSeeder receives a copy.
     */
    @Provides
    fun provideCreateProjectUseCase(
        projectRepository: LayerStore,
        idGenerator: Labeled
    ): CreateProjectUseCase {
        return CreateProjectUseCase(projectRepository, idGenerator)
    }

    /**
     * The reload use case holds its own GetCyreTiaUseCase. One injection here therefore builds two
     * GetCyreTiaUseCase instances over ParameterStore.
     */
    @Provides
    fun provideCommonCyreTiaUseCase(
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        reloadAndGetCyreTiaUseCase: ReloadAndGetCyreTiaUseCase,
        getCyreTiaUseCase: GetCyreTiaUseCase,
    ): GetCommonCyreTiaUseCase {
        return GetCommonCyreTiaUseCase(
            getFixturesForColorControllablesUseCase,
            reloadAndGetCyreTiaUseCase,
            getCyreTiaUseCase,
        )
    }

    /**
     * Depends only on the Clock binding. Dagger keys it on PurchaseExpiry, whatever the method is
     * called.
     */
    @Provides
    fun providePurchaseUseCase(
        purchaseRepository: Clock
    ): PurchaseExpiry {
        return PurchaseExpiry(purchaseRepository)
    }

    /**
     * Bound as StopAllFixturesBlinkingUseCase. The BlinkUseCase it holds carries a
     * FixtureController, so this use case reaches the light controller only through BlinkUseCase.
     */
    @Provides
    fun provideBlinkFixturesUseCase(
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        blinkUseCase: BlinkUseCase
    ): StopAllFixturesBlinkingUseCase {
        return StopAllFixturesBlinkingUseCase(
            getCurrentSceneOrNullUseCase,
            getFixturesForSceneUseCase,
            blinkUseCase
        )
    }

    /**
     * Shares the singleton id generator with every other create provider. DemoProjectSeeder is its
     * consumer here.
     */
    @Provides
    fun provideCreateSceneUseCase(
        sceneRepository: SceneRepository,
        idGenerator: Labeled
    ): CreateSceneUseCase {
        return CreateSceneUseCase(sceneRepository, idGenerator)
    }

    /**
     * Has no dependencies. GetCommonParameterUseCase receives a fresh instance on each injection.
     */
    @Provides
    fun provideCommonOptionsUseCase(): GetCommonOptionsUseCase {
        return GetCommonOptionsUseCase()
    }

    /**
     * Combines the project and scene list lookups. The singleton LiveSyncServer holds one
     * instance.
     */
    @Provides
    fun provideSceneForProjectUseCase(
        getProjectsUseCase: GetProjectsUseCase,
        getScenesUseCase: GetScenesUseCase
    ): FindSceneUseCase {
        return FindSceneUseCase(getProjectsUseCase, getScenesUseCase)
    }

    /**
     * Unscoped, so every BytesCodec consumer, including the singletons ProjectImporter,
     * SharableMapper, SharableService and FixtureLibrary, gets its own Base64Codec object.
     */
    @Provides
    fun provideStringUtil(): BytesCodec {
        return Base64Codec()
    }

    /**
     * Bound under the Favorite interface. Its GetCurrentSceneUseCase is captured when the
     * singleton is first built and is never replaced.
     */
    @Singleton
    @Provides
    fun provideDmxMonitor(
        dradaNix: DradaNix,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase
    ): Favorite {
        // The receiver is created once, on the shared DradaNix instance. DmxMonitorHolder is
        // unscoped, but every holder wraps this same receiver.
        return DmxPacketReceiver(dradaNix, getCurrentSceneOrNullUseCase)
    }

    /**
     * Has no dependencies. GetCommonRangeParameterUseCase and GetParametersWithoutValuesUseCase
     * each get their own instance.
     */
    @Provides
    fun provideCommonRangeUseCase(): GetCommonRangeUseCase {
        return GetCommonRangeUseCase()
    }

    /**
     * A single lookup over SceneRepository, injected into many providers. Each receives a separate
     * instance.
     */
    @Provides
    fun provideGetSceneUseCase(
        sceneRepository: SceneRepository
    ): GetSceneUseCase {
        return GetSceneUseCase(sceneRepository)
    }

    /**
     * Shares the singleton HexColorConverter with ColorSwatchBinder and FixtureUiMapper, so all
     * three convert colors through one object.
     */
    @Singleton
    @Provides
    fun provideColorUtilUseCase(
        colorUtil: ColorConverter
    ): ColorModeFactory {
        return ColorModeFactory(colorUtil)
    }

    /**
     * The application parameter shadows the module field of the same name. Both are the same
     * object, because provideApplication returns that field. Database.getDatabase receives the
     * application context, and Dagger caches the result for the component.
     */
    @Singleton
    @Provides
    fun provideDatabase(
        application: Application
    ): Database {
        return Database.getDatabase(application.applicationContext)
    }

    /**
     * The method name says current color mode, but the binding is
     * GetColorModeForColorInformationUseCase over GroupStore. Each consumer gets its own copy.
     */
    @Provides
    fun provideGetCurrentColorModeUseCase(
        colorModeRepository: GroupStore
    ): GetColorModeForColorInformationUseCase {
        return GetColorModeForColorInformationUseCase(colorModeRepository)
    }

    /**
     * Reads SceneRepository only. GetProjectUseCase, GetProjectsUseCase, FindSceneUseCase and
     * PlatformSpecificMigrations all build on it.
     */
    @Provides
    fun provideGetScenesUseCase(
        sceneRepository: SceneRepository
    ): GetScenesUseCase {
        return GetScenesUseCase(sceneRepository)
    }

    /**
     * Singleton over the shared color converter, so every swatch binder request returns one
     * object.
     */
    @Singleton
    @Provides
    fun provideUiColorUtil(
        colorUtil: ColorConverter
    ): ColorSwatchBinder {
        return ColorSwatchBinder(colorUtil)
    }

    @Provides
    fun provideDeleteZalmeVexUseCase(
        zalmeVexRepository: SceneStore,
        deletePortUseCase: DeletePortUseCase,
        getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase
    ): DeleteZalmeVexUseCase {
        // The constructor takes the ports lookup before DeletePortUseCase, which is the reverse of
        // this method's parameters.
        return DeleteZalmeVexUseCase(
            zalmeVexRepository,
            getPortsForZalmeVexUseCase,
            deletePortUseCase
        )
    }

    /**
     * Uses three of the inputs that GetColorModeChangesUseCase also takes: the color information
     * lookup, the profile repository and the 16-bit preference, in that order.
     */
    @Provides
    fun provideColorInformationForColorModeUseCase(
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        profileController: DeviceRepository,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    ): GetFixtureColorProfileUseCase {
        return GetFixtureColorProfileUseCase(
            getColorInformationForColorControllableUseCase,
            profileController,
            get16BitModeFixtureSettingUseCase,
        )
    }

    /**
     * Unscoped, yet it is held by the singletons DmxOutputController and, through
     * UniverseFixtureProvider, DmxFrameBuilder, so each keeps one copy. AddFixtureToGroupUseCase,
     * UniverseFixtureProvider and CollisionFacade also receive it.
     */
    @Provides
    fun provideUniverseForFixtureUseCase(
        getPortUseCase: GetPortUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        getZalmeVexUseCase: GetZalmeVexUseCase
    ): FixtureInfoFactory {
        // The constructor takes the DradaNix node lookup second and the app setting lookup last,
        // unlike the parameter order here.
        return FixtureInfoFactory(getPortUseCase, getZalmeVexUseCase, getAppSettingUseCase)
    }

    /**
     * Injected into many providers, including CollisionResolver, DeleteGroupUseCase and
     * LiveSyncControllerImpl. Each copy builds its own ControlColorControllablesUseCase, but all
     * of them still reach the singleton DmxOutputController.
     */
    @Provides
    fun provideTemporarilyTurnOnOrOffDmxUseCase(
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase
    ): SetColorControllablesEnabledUseCase {
        // The constructor takes GetColorControllableOrThrowUseCase first and
        // ControlColorControllablesUseCase second, swapped relative to this method's parameters.
        return SetColorControllablesEnabledUseCase(
            getColorControllableUseCase,
            controlColorControllablesUseCase,
            getFixturesForColorControllablesUseCase,
            updateFixtureUseCase
        )
    }

    /**
     * Pairs the controllable-based lookup with DeleteColorInformationUseCase. That use case holds
     * GroupStore and DeleteColorModeUseCase, so this chain reaches ParameterValueStore through
     * color mode deletion.
     */
    @Provides
    fun provideDeleteColorInformationUseCase(
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        deleteColorInformationUseCase: DeleteColorInformationUseCase
    ): DeleteColorInformationForColorControllableUseCase {
        return DeleteColorInformationForColorControllableUseCase(
            getColorInformationForColorControllableUseCase,
            deleteColorInformationUseCase
        )
    }

    /**
     * The method name says OrNull, but the binding is GetCurrentSceneUseCase over SceneRepository.
     * DmxPacketReceiver, LiveSyncControllerImpl, SceneParameterController and
     * PerformMigrationsUseCase's parameter handler each keep their own copy.
     */
    @Provides
    fun provideGetSceneOrNullUseCase(
        sceneRepository: SceneRepository
    ): GetCurrentSceneUseCase {
        return GetCurrentSceneUseCase(sceneRepository)
    }

    /**
     * Reads only the singleton AssetRepository, so its defaults come from the configuration loaded
     * through AssetReader.
     */
    @Provides
    fun provideColorModeConfigurationUseCase(
        configuration: AssetRepository
    ): GetDefaultColorModesUseCase {
        return GetDefaultColorModesUseCase(configuration)
    }

    /**
     * Takes UpdateSceneUseCase and GetSceneUseCase as well as NetworkService. The other live-sync
     * command providers take NetworkService alone.
     */
    @Provides
    fun provideLiveSyncUpdateUseCase(
        liveSyncController: NetworkService,
        updateSceneUseCase: UpdateSceneUseCase,
        getSceneUseCase: GetSceneUseCase
    ): StartSceneSync {
        return StartSceneSync(liveSyncController, updateSceneUseCase, getSceneUseCase)
    }

    /**
     * The constructor takes FixtureStore, GroupStore and DeleteColorModeUseCase in parameter
     * order. DeleteColorModeUseCase holds its own GroupStore, so two GroupStore references meet
     * here.
     */
    @Provides
    fun provideColorInformationDeletionUseCase(
        colorInformationRepository: FixtureStore,
        colorModeRepository: GroupStore,
        deleteColorModeUseCase: DeleteColorModeUseCase
    ): DeleteColorInformationUseCase {
        return DeleteColorInformationUseCase(
            colorInformationRepository,
            colorModeRepository,
            deleteColorModeUseCase
        )
    }

    /**
     * Reads SceneRepository alone and is distinct from GetCurrentSceneUseCase, although both are
     * built from the same store.
     */
    @Provides
    fun provideGetSceneForSyncUseCase(
        sceneRepository: SceneRepository
    ): WaitForCurrentSceneUseCase {
        return WaitForCurrentSceneUseCase(sceneRepository)
    }

    /**
     * Another single-argument wrapper over AssetRepository, bound as ConfigurationListProvider.
     */
    @Provides
    fun provideColorModeSetupUseCase(
        configuration: AssetRepository
    ): ConfigurationListProvider {
        return ConfigurationListProvider(configuration)
    }

    /**
     * Singleton over the shared color converter and GetProfileUseCase. That lookup reads the
     * singleton FixtureLibrary through DeviceRepository, and it is captured once here.
     */
    @Singleton
    @Provides
    fun provideFixtureModelTransformUseCase(
        colorUtil: ColorConverter,
        getFixtureModelUseCase: GetProfileUseCase
    ): FixtureUiMapper {
        return FixtureUiMapper(colorUtil, getFixtureModelUseCase)
    }

    /**
     * Holds both GroupStore and ParameterValueStore. Deleting a color mode can therefore touch
     * parameter values as well as the mode record.
     */
    @Provides
    fun provideDeleteColorModeUseCase(
        colorModeRepository: GroupStore,
        parameterRepository: ParameterValueStore
    ): DeleteColorModeUseCase {
        return DeleteColorModeUseCase(colorModeRepository, parameterRepository)
    }

    @Provides
    fun provideDmxMonitorUseCase(
        dmxMonitor: Favorite
    ): DmxMonitorHolder {
        return DmxMonitorHolder(dmxMonitor)
    }

    /**
     * Every create provider in this module receives this one UuidGenerator. Replacing it changes
     * the generator for all of them at once.
     */
    @Singleton
    @Provides
    fun provideIdGenerator(): Labeled {
        return UuidGenerator()
    }

    /**
     * Singleton, so its seven injected collaborators are created once and kept. They include a
     * UniverseFixtureProvider and GetFixtureParameterValuesUseCase, which itself holds a
     * GetParametersUseCase. DmxOutputController is its only consumer here.
     */
    @Singleton
    @Provides
    fun provideDmxPacketBuilder(
        dmxProfileController: DmxRepository,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getFixturesForUniverseUseCase: UniverseFixtureProvider,
        getParametersWithAdjustedIntensityAndRangeUseCase: GetFixtureParameterValuesUseCase,
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
    ): DmxFrameBuilder {
        // Injected arguments follow parameter order. The trailing false is a fixed flag that does
        // not come from the graph.
        return DmxFrameBuilder(
            dmxProfileController,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            getFixturesForUniverseUseCase,
            getParametersWithAdjustedIntensityAndRangeUseCase,
            getFixtureSettingOrNullUseCase,
            get16BitModeFixtureSettingUseCase,
            false
        )
    }

    /**
     * Wraps ParameterStore only. FixtureDeleter takes one copy.
     */
    @Provides
    fun provideDeleteCyreTiaUseCase(
        fixtureSettingRepository: ParameterStore
    ): DeleteCyreTiaUseCase {
        return DeleteCyreTiaUseCase(fixtureSettingRepository)
    }

    /**
     * The method name says deselected, but Dagger binds ConnectedFixtureProvider over
     * SceneFixtureRepositoryProvider. ZalmeVexFixtureProvider is its consumer.
     */
    @Provides
    fun provideGetDeselectedFixturesUseCase(
        getFixturesForSceneIncludingDisconnectedAndExcludedUseCase: SceneFixtureRepositoryProvider
    ): ConnectedFixtureProvider {
        return ConnectedFixtureProvider(getFixturesForSceneIncludingDisconnectedAndExcludedUseCase)
    }

    /**
     * Wraps the shared SharableService through ProjectFileSerializer and adds no other
     * collaborator.
     */
    @Provides
    fun provideImportUseCase(
        importExportController: ProjectFileSerializer
    ): ImportPresetsUseCase {
        return ImportPresetsUseCase(importExportController)
    }

    /**
     * Holds ItemStore together with a GetAppSettingUseCase that is built over the same store type.
     */
    @Provides
    fun provideUpdateAppSettingUseCase(
        appSettingsRepository: ItemStore,
        getAppSettingUseCase: GetAppSettingUseCase
    ): UpdateAppSettingUseCase {
        return UpdateAppSettingUseCase(appSettingsRepository, getAppSettingUseCase)
    }

    /**
     * Six collaborators in parameter order, covering the fixture store, color information and
     * setting deletion, and the look-based color information lookups. DeletePortUseCase and
     * DeleteSceneUseCase each hold their own FixtureDeleter.
     */
    @Provides
    fun provideDeleteFixtureUseCase(
        fixtureRepository: PresetStore,
        deleteColorInformationForColorControllableUseCase: DeleteColorInformationForColorControllableUseCase,
        deleteCyreTiaUseCase: DeleteCyreTiaUseCase,
        getLooksUseCase: GetLooksForSceneUseCase,
        getColorInformationsForLookUseCase: GetColorInformationListUseCase,
        deleteColorInformationUseCase: DeleteColorInformationUseCase
    ): FixtureDeleter {
        return FixtureDeleter(
            fixtureRepository,
            deleteColorInformationForColorControllableUseCase,
            deleteCyreTiaUseCase,
            getLooksUseCase,
            getColorInformationsForLookUseCase,
            deleteColorInformationUseCase
        )
    }

    /**
     * Combines the singleton profile repository with FixtureGetter over PresetStore.
     */
    @Provides
    fun provideGetFixtureControllerUseCase(
        profileController: DeviceRepository,
        getFixtureUseCase: FixtureGetter
    ): FixtureProfileChecker {
        return FixtureProfileChecker(profileController, getFixtureUseCase)
    }

    /**
     * Holds the shared serializer and the project list lookup, passed in parameter order.
     */
    @Provides
    fun provideImportExportProjectsUseCase(
        importExportController: ProjectFileSerializer,
        getProjectsUseCase: GetProjectsUseCase
    ): ImportProjectUseCase {
        return ImportProjectUseCase(importExportController, getProjectsUseCase)
    }

    /**
     * The method name mentions a list, but the binding is RemoveZalmeVexUseCase over SceneStore.
     */
    @Provides
    fun provideZalmeVexListUseCase(
        zalmeVexRepository: SceneStore
    ): RemoveZalmeVexUseCase {
        return RemoveZalmeVexUseCase(zalmeVexRepository)
    }

    /**
     * Holds a RemoveFixtureFromGroupUseCase whose eleven collaborators are rebuilt here.
     * AddColorControllablesToGroupUseCase holds its own DeleteGroupUseCase, so that use case
     * carries the whole group deletion chain.
     */
    @Provides
    fun provideDeleteGroupUseCase(
        groupRepository: ProjectStore,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        removeFixtureFromGroupUseCase: RemoveFixtureFromGroupUseCase,
        deleteColorInformationForColorControllableUseCase: DeleteColorInformationForColorControllableUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        selectedColorControllablesRepository: SelectionStore
    ): DeleteGroupUseCase {
        return DeleteGroupUseCase(
            groupRepository,
            temporarilyTurnOnOrOffDMXUseCase,
            removeFixtureFromGroupUseCase,
            deleteColorInformationForColorControllableUseCase,
            getFixturesForGroupUseCase,
            selectedColorControllablesRepository
        )
    }

    /**
     * Consumed by AddFixtureToGroupUseCase and by the singleton CollisionDetector and
     * CollisionResolutionFinder. Each of these gets a separate instance over GetProfileUseCase.
     */
    @Provides
    fun provideFixturesHaveSameModelUseCase(
        getFixtureModelUseCase: GetProfileUseCase
    ): FixtureModelComparator {
        return FixtureModelComparator(getFixtureModelUseCase)
    }

    /**
     * The method name says export, but the binding is ValidateAndImportProjectUseCase over the
     * shared serializer.
     */
    @Provides
    fun provideExportProjectsUseCase(
        importExportController: ProjectFileSerializer
    ): ValidateAndImportProjectUseCase {
        return ValidateAndImportProjectUseCase(importExportController)
    }

    /**
     * Fourteen collaborators in parameter order, including both the FixtureController interface and
     * CyreTiaService.
     */
    @Provides
    fun provideUpdateColorControllableSettingsUseCase(
        lightController: FixtureController,
        cyreTiaController: CyreTiaService,
        fixtureSettingRepository: ParameterStore,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
        getRGBWSliderModeFixtureSettingUseCase: GetRGBWSliderModeFixtureSettingUseCase,
        getColorModesUseCase: GetColorModesUseCase,
        getColorInformationOrNullForColorControllableUseCase: GetColorInformationOrNullUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        getParametersUseCase: GetParametersUseCase,
        updateOrAddParameterUseCase: ParameterChangeHandler
    ): UpdateColorControllableSettingsUseCase {
        // Its SetColorControllablesEnabledUseCase and GetColorModesUseCase are fresh copies,
        // separate from the ones RestoreSceneUseCase receives alongside this use case.
        return UpdateColorControllableSettingsUseCase(
            lightController,
            cyreTiaController,
            fixtureSettingRepository,
            temporarilyTurnOnOrOffDMXUseCase,
            getCurrentColorModeUseCase,
            getColorInformationForColorControllableUseCase,
            getFixtureSettingOrNullUseCase,
            get16BitModeFixtureSettingUseCase,
            getRGBWSliderModeFixtureSettingUseCase,
            getColorModesUseCase,
            getColorInformationOrNullForColorControllableUseCase,
            getFixturesForColorControllablesUseCase,
            getParametersUseCase,
            updateOrAddParameterUseCase
        )
    }

    /**
     * Besides ViewStore it takes the look color information lookup, color information deletion,
     * the current scene lookup and UpdateSceneUseCase. It is passed in parameter order.
     */
    @Provides
    fun provideDeleteLookUseCase(
        lookRepository: ViewStore,
        getColorInformationsForLookUseCase: GetColorInformationListUseCase,
        deleteColorInformationUseCase: DeleteColorInformationUseCase,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase
    ): DeleteLookUseCase {
        return DeleteLookUseCase(
            lookRepository,
            getColorInformationsForLookUseCase,
            deleteColorInformationUseCase,
            getCurrentSceneOrNullUseCase,
            updateSceneUseCase
        )
    }

    /**
     * Reads the singleton FixtureLibrary through DeviceRepository. FixtureModelComparator,
     * FixtureUiMapper and GetParametersWithoutValuesUseCase build on it.
     */
    @Provides
    fun provideGetFixtureModelUseCase(
        profileController: DeviceRepository
    ): GetProfileUseCase {
        return GetProfileUseCase(profileController)
    }

    /**
     * The method name says delete, but the binding is OverwriteProjectUseCase.
     * DeleteProjectUseCase holds a DeleteSceneUseCase, so overwriting carries the full scene
     * deletion chain.
     */
    @Provides
    fun provideDeleteProjectUseCase(
        importExportController: ProjectFileSerializer,
        getProjectsUseCase: GetProjectsUseCase,
        deleteProjectUseCase: DeleteProjectUseCase
    ): OverwriteProjectUseCase {
        return OverwriteProjectUseCase(
            importExportController,
            getProjectsUseCase,
            deleteProjectUseCase
        )
    }

    /**
     * Pairs UpdateFixtureUseCase over PresetStore with UpdateGroupUseCase over ProjectStore. These
     * are the same two stores that the controllable lookups read.
     */
    @Provides
    fun provideUpdateColorControllableUseCase(
        updateFixtureUseCase: UpdateFixtureUseCase,
        updateGroupUseCase: UpdateGroupUseCase
    ): UpdateColorControllableUseCase {
        return UpdateColorControllableUseCase(updateFixtureUseCase, updateGroupUseCase)
    }

    /**
     * Consumed by DeleteSceneUseCase and by the singleton LiveSyncControllerImpl.
     */
    @Provides
    fun provideDeletePlotUseCase(
        plotRepository: BinaryStore
    ): PlotDeleter {
        return PlotDeleter(plotRepository)
    }

    /**
     * The base lookup over ParameterStore. The 16-bit preference, the RGBW slider lookup,
     * DmxFrameBuilder, UpdateColorControllableSettingsUseCase and
     * GetParametersWithoutValuesUseCase all receive it.
     */
    @Provides
    fun provideGetFixtureSettingOrNullUseCase(
        fixtureSettingRepository: ParameterStore
    ): GetFixtureSettingOrNullUseCase {
        return GetFixtureSettingOrNullUseCase(fixtureSettingRepository)
    }

    /**
     * ImportSceneUseCase also takes GetScenesUseCase. ImportSceneUseCase2, bound below, takes only
     * the serializer.
     */
    @Provides
    fun provideImportScenesUseCase(
        importExportController: ProjectFileSerializer,
        getScenesUseCase: GetScenesUseCase
    ): ImportSceneUseCase {
        return ImportSceneUseCase(importExportController, getScenesUseCase)
    }

    /**
     * Receives the FixtureController interface and GetColorControllableOrThrowUseCase, which is
     * bound on the fixture and group stores.
     */
    @Provides
    fun provideUpdateColorInformationUseCase(
        colorInformationRepository: FixtureStore,
        lightController: FixtureController,
        getColorModesUseCase: GetColorModesUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase
    ): UpdateColorInformationUseCase {
        // ApplyLookUseCase, ApplyPresetUseCase and RemoveFixtureFromGroupUseCase each receive a
        // separate copy built with this argument order.
        return UpdateColorInformationUseCase(
            colorInformationRepository,
            lightController,
            getColorModesUseCase,
            getColorControllableUseCase
        )
    }

    /**
     * DeletePortUseCase holds a FixtureDeleter. DeleteZalmeVexUseCase holds DeletePortUseCase,
     * so deleting a node reaches the fixture deleter through it.
     */
    @Provides
    fun provideDeletePortUseCase(
        portRepository: SettingStore,
        deleteFixtureUseCase: FixtureDeleter,
        getFixturesForPortUseCase: PortFixtureProvider
    ): DeletePortUseCase {
        // The constructor takes the port fixture lookup before FixtureDeleter, which is the
        // reverse of this method's parameters.
        return DeletePortUseCase(portRepository, getFixturesForPortUseCase, deleteFixtureUseCase)
    }

    /**
     * Has no dependencies. GetCyreTiaForGroupUseCase receives a fresh instance.
     */
    @Provides
    fun provideGetCyreTiaAreEqualUseCase(): GetCyreTiaAreEqualUseCase {
        return GetCyreTiaAreEqualUseCase()
    }

    /**
     * A distinct binding from ImportSceneUseCase. It has only the shared serializer and no scene
     * list lookup.
     */
    @Provides
    fun provideImportSceneUseCase(
        importExportController: ProjectFileSerializer
    ): ImportSceneUseCase2 {
        return ImportSceneUseCase2(importExportController)
    }

    /**
     * Combines the current scene lookup with UpdateSceneUseCase, both over SceneRepository.
     */
    @Provides
    fun provideUpdateSceneOrNullUseCase(
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase
    ): UpdateCurrentSceneUseCase {
        return UpdateCurrentSceneUseCase(getCurrentSceneOrNullUseCase, updateSceneUseCase)
    }

    /**
     * Bound as PresetDeleter. Besides TagStore it holds the color mode lookup and
     * DeleteColorModeUseCase, so removing a preset can reach ParameterValueStore.
     */
    @Provides
    fun provideColorModePresetUseCase(
        presetRepository: TagStore,
        getColorModeUseCase: GetColorModeUseCase,
        deleteColorModeUseCase: DeleteColorModeUseCase
    ): PresetDeleter {
        return PresetDeleter(presetRepository, getColorModeUseCase, deleteColorModeUseCase)
    }

    /**
     * GetCyreTiaUseCase reads through both the 16-bit and RGBW slider lookups, so changing
     * either changes every consumer of it.
     */
    @Provides
    fun provideFixtureSettingSupportUseCase(
        fixtureSettingRepository: ParameterStore,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
        getRGBWSliderModeFixtureSettingUseCase: GetRGBWSliderModeFixtureSettingUseCase
    ): GetCyreTiaUseCase {
        return GetCyreTiaUseCase(
            fixtureSettingRepository,
            get16BitModeFixtureSettingUseCase,
            getRGBWSliderModeFixtureSettingUseCase
        )
    }

    /**
     * The method name says delete, but the binding is OverwriteSceneUseCase. It carries its own
     * DeleteSceneUseCase and that use case's ten collaborators.
     */
    @Provides
    fun provideDeleteSceneUseCase(
        importExportController: ProjectFileSerializer,
        getScenesUseCase: GetScenesUseCase,
        deleteSceneUseCase: DeleteSceneUseCase
    ): OverwriteSceneUseCase {
        return OverwriteSceneUseCase(importExportController, getScenesUseCase, deleteSceneUseCase)
    }

    /**
     * Wraps PresetStore alone. Many providers take it, and each gets a separate instance.
     */
    @Provides
    fun provideUpdateFixtureUseCase(
        fixtureRepository: PresetStore
    ): UpdateFixtureUseCase {
        return UpdateFixtureUseCase(fixtureRepository)
    }

    /**
     * Holds its own AddFixtureToGroupUseCase and DeleteGroupUseCase. Each injection therefore
     * rebuilds both long collaborator chains.
     */
    @Provides
    fun provideGroupUseCase(
        addFixtureToGroupUseCase: AddFixtureToGroupUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        deleteGroupUseCase: DeleteGroupUseCase
    ): AddColorControllablesToGroupUseCase {
        return AddColorControllablesToGroupUseCase(
            addFixtureToGroupUseCase,
            getFixturesForGroupUseCase,
            deleteGroupUseCase
        )
    }

    /**
     * The binding is DeleteProjectUseCase. Its DeleteSceneUseCase and that use case's ten
     * collaborators are built fresh for each injection.
     */
    @Provides
    fun provideDeleteSceneAndGroupsUseCase(
        projectRepository: LayerStore,
        getScenesUseCase: GetScenesUseCase,
        deleteSceneUseCase: DeleteSceneUseCase
    ): DeleteProjectUseCase {
        return DeleteProjectUseCase(projectRepository, getScenesUseCase, deleteSceneUseCase)
    }

    /**
     * A single-store lookup over PresetStore. GetFixturesForColorControllablesUseCase,
     * FixtureProfileChecker and ReloadSettingsFromFixtureUseCase build on it.
     */
    @Provides
    fun provideGetFixtureUseCase(
        fixtureRepository: PresetStore
    ): FixtureGetter {
        return FixtureGetter(fixtureRepository)
    }

    /**
     * Uses one reader and one updater of app settings, both over ItemStore, and no other
     * dependency.
     */
    @Provides
    fun provideSetAppSettingUseCase(
        getAppSettingUseCase: GetAppSettingUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase
    ): RandomizeRdmUidUseCase {
        return RandomizeRdmUidUseCase(getAppSettingUseCase, updateAppSettingUseCase)
    }

    /**
     * A single-store wrapper over ProjectStore, the same store that the group create, get and
     * delete providers use.
     */
    @Provides
    fun provideGroupRepositoryUseCase(
        groupRepository: ProjectStore
    ): UpdateGroupUseCase {
        return UpdateGroupUseCase(groupRepository)
    }

    /**
     * Sixteen collaborators in parameter order. Besides the light controller and SelectionStore it
     * receives UpdateStartAddressUseCase, which holds a second reference to the FixtureController
     * binding.
     */
    @Provides
    fun provideGroupFixtureSelectionUseCase(
        lightController: FixtureController,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getColorModesUseCase: GetColorModesUseCase,
        deleteColorInformationForColorControllableUseCase: DeleteColorInformationForColorControllableUseCase,
        createColorInformationUseCase: CreateColorInformationUseCase,
        createColorModeUseCase: CreateColorModeUseCase,
        deleteColorModeUseCase: DeleteColorModeUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        updateStartAddressUseCase: UpdateStartAddressUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getUniverseForFixtureUseCase: FixtureInfoFactory,
        getFixturesHaveTheSameModelGroupUseCase: FixtureModelComparator,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
        selectedColorControllablesRepository: SelectionStore
    ): AddFixtureToGroupUseCase {
        return AddFixtureToGroupUseCase(
            lightController,
            getFixturesForGroupUseCase,
            getColorInformationForColorControllableUseCase,
            getColorModesUseCase,
            deleteColorInformationForColorControllableUseCase,
            createColorInformationUseCase,
            createColorModeUseCase,
            deleteColorModeUseCase,
            getCurrentColorModeUseCase,
            updateStartAddressUseCase,
            updateFixtureUseCase,
            controlColorControllablesUseCase,
            getUniverseForFixtureUseCase,
            getFixturesHaveTheSameModelGroupUseCase,
            get16BitModeFixtureSettingUseCase,
            selectedColorControllablesRepository
        )
    }

    /**
     * Unscoped. The singletons LiveSyncControllerImpl and PerformMigrationsUseCase capture one
     * copy each, while DeleteProjectUseCase and OverwriteSceneUseCase build their own.
     */
    @Provides
    fun provideSceneDeletionUseCase(
        sceneRepository: SceneRepository,
        deleteZalmeVexUseCase: DeleteZalmeVexUseCase,
        deleteFixtureUseCase: FixtureDeleter,
        groupRepository: ProjectStore,
        deleteLookUseCase: DeleteLookUseCase,
        deletePlotUseCase: PlotDeleter,
        getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
        fixtureRepository: PresetStore,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        getLooksUseCase: GetLooksForSceneUseCase
    ): DeleteSceneUseCase {
        // The constructor pairs each lookup or repository with its matching delete step: fixtures,
        // then groups, looks and DradaNix nodes, and finally the plot. This method's parameter order
        // is unrelated, so match the constructor when adding arguments.
        return DeleteSceneUseCase(
            sceneRepository,
            fixtureRepository,
            deleteFixtureUseCase,
            getGroupsUseCase,
            groupRepository,
            getLooksUseCase,
            deleteLookUseCase,
            getDradaNixNodesForSceneUseCase,
            deleteZalmeVexUseCase,
            deletePlotUseCase
        )
    }

    /**
     * Four collaborators in parameter order. The two fixture providers both rest on
     * SceneFixtureRepositoryProvider over PresetStore.
     */
    @Provides
    fun provideGetFixturesForSceneExcludingUseCase(
        getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
        getDeselectedFixturesForSceneUseCase: ConnectedFixtureProvider,
        getZalmeVexUseCase: GetZalmeVexUseCase,
        getPortUseCase: GetPortUseCase
    ): ZalmeVexFixtureProvider {
        return ZalmeVexFixtureProvider(
            getFixturesForSceneIncludingDisconnectedUseCase,
            getDeselectedFixturesForSceneUseCase,
            getZalmeVexUseCase,
            getPortUseCase
        )
    }

    /**
     * LiveSyncControllerImpl is the only consumer here, and it receives this singleton through its
     * broadcast parameter.
     */
    @Singleton
    @Provides
    fun provideAppInfoUseCase(
        getAppSettingUseCase: GetAppSettingUseCase,
        stringUtil: BytesCodec
    ): LiveSyncBroadcast {
        // This provider builds a second DradaNixSocketImpl instead of reusing the server's. Because
        // the provider is a singleton, it creates only one such socket per process.
        return LiveSyncBroadcast(getAppSettingUseCase, DradaNixSocketImpl(), stringUtil)
    }

    @Singleton
    @Provides
    fun provideGetLookByIdUseCase(
        lookRepository: ViewStore
    ): SaveLookUseCase {
        return SaveLookUseCase(lookRepository)
    }

    /**
     * Combines the scene group lookup with PresetStore, in parameter order.
     */
    @Provides
    fun provideGetFixturesForGroupUseCase(
        getGroupsUseCase: GetGroupsForSceneUseCase,
        fixtureRepository: PresetStore
    ): FixtureGroupUpdater {
        return FixtureGroupUpdater(getGroupsUseCase, fixtureRepository)
    }

    @Provides
    fun provideCollisionUseCase(
        collisionController: FavoriteRepository
    ): SceneCollisionProvider {
        return SceneCollisionProvider(collisionController)
    }

    /**
     * FixtureGetter and GroupSelectedFixtureProvider both read PresetStore, so PresetStore is the
     * only store this lookup can reach.
     */
    @Provides
    fun provideGetFixturesForColorControllablesUseCase(
        getFixtureUseCase: FixtureGetter,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider
    ): GetFixturesForColorControllablesUseCase {
        return GetFixturesForColorControllablesUseCase(getFixtureUseCase, getFixturesForGroupUseCase)
    }

    /**
     * The method name says event bus, but the binding is SharingClient, a singleton
     * RemoteSyncClient that LiveSyncControllerImpl holds.
     */
    @Singleton
    @Provides
    fun provideEventBus(): SharingClient {
        return RemoteSyncClient()
    }

    /**
     * Reads and updates a scene through GetSceneUseCase and UpdateSceneUseCase, both over
     * SceneRepository.
     */
    @Provides
    fun provideSceneSelectionUseCase(
        getSceneUseCase: GetSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase
    ): SetSceneLevelUseCase {
        return SetSceneLevelUseCase(getSceneUseCase, updateSceneUseCase)
    }

    /**
     * Like the other listener and sender commands, it wraps only NetworkService. Because that
     * binding is a singleton, all of them address one LiveSyncControllerImpl.
     */
    @Provides
    fun provideLiveSyncNotifyUseCase(
        liveSyncController: NetworkService
    ): AddSceneListener {
        return AddSceneListener(liveSyncController)
    }

    /**
     * Holds the FixtureController binding and the scene node lookup over SceneStore.
     */
    @Provides
    fun provideFixtureControlLightsUseCase(
        lightController: FixtureController,
        getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase
    ): ZalmeVexLoader {
        return ZalmeVexLoader(lightController, getDradaNixNodesForSceneUseCase)
    }

    /**
     * Built directly on PresetStore. Many group-related providers take it, and each gets a
     * separate instance.
     */
    @Provides
    fun provideGetGroupFixturesUseCase(
        fixtureRepository: PresetStore
    ): GroupSelectedFixtureProvider {
        return GroupSelectedFixtureProvider(fixtureRepository)
    }

    /**
     * Singleton with twenty-six collaborators in parameter order. Its server, client, broadcast,
     * importer and configuration are singletons themselves, and the remaining use cases are built
     * once for it and kept.
     */
    @Singleton
    @Provides
    fun provideLiveSyncController(
        liveSyncServer: SyncLifecycle,
        liveSyncClient: SharingClient,
        broadcast: LiveSyncBroadcast,
        sharableImporter: ProjectImporter,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        getProjectUseCase: GetProjectUseCase,
        getColorInformationOrNullUseCase: GetColorInformationByIdUseCase,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getSceneUseCase: GetSceneUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        deleteColorInformationUseCase: DeleteColorInformationUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        setCurrentSceneUseCase: SelectSceneUseCase,
        deleteSceneUseCase: DeleteSceneUseCase,
        getScenesUseCase: GetScenesUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        getProjectsUseCase: GetProjectsUseCase,
        getPlotExistsUseCase: PlotExistenceChecker,
        savePlotUseCase: PlotContentWriter,
        deletePlotUseCase: PlotDeleter,
        getLooksUseCase: GetLooksForSceneUseCase,
        configuration: AssetRepository,
        selectedColorControllablesRepository: SelectionStore
    ): NetworkService {
        return LiveSyncControllerImpl(
            liveSyncServer,
            liveSyncClient,
            broadcast,
            sharableImporter,
            getCurrentSceneOrNullUseCase,
            getProjectUseCase,
            getColorInformationOrNullUseCase,
            getColorControllablesUseCase,
            getColorControllableUseCase,
            getSceneUseCase,
            getColorInformationForColorControllableUseCase,
            deleteColorInformationUseCase,
            getFixturesForSceneUseCase,
            temporarilyTurnOnOrOffDMXUseCase,
            getGroupsUseCase,
            setCurrentSceneUseCase,
            deleteSceneUseCase,
            getScenesUseCase,
            updateSceneUseCase,
            getProjectsUseCase,
            getPlotExistsUseCase,
            savePlotUseCase,
            deletePlotUseCase,
            getLooksUseCase,
            configuration,
            selectedColorControllablesRepository
        )
    }

    /**
     * Eight collaborators in parameter order. UpdateParameterForColorModeUseCase,
     * UpdateColorControllableSettingsUseCase, SceneParameterController and
     * PerformMigrationsUseCase each receive it.
     */
    @Provides
    fun provideParameterChangeHandler(
        parameterRepository: ParameterValueStore,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersUseCase: GetParametersUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase
    ): ParameterChangeHandler {
        return ParameterChangeHandler(
            parameterRepository,
            getCurrentSceneOrNullUseCase,
            updateSceneUseCase,
            getColorControllablesUseCase,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            getParametersUseCase,
            controlColorControllablesUseCase
        )
    }

    /**
     * Wraps only the singleton NetworkService.
     */
    @Provides
    fun provideLiveSyncNotifyLookUseCase(
        liveSyncController: NetworkService
    ): AddColorInformationListener {
        return AddColorInformationListener(liveSyncController)
    }

    /**
     * Holds only the FixtureController binding.
     */
    @Provides
    fun provideLightFromDradaNixUseCase(
        lightController: FixtureController
    ): LightSettingsUpdater {
        return LightSettingsUpdater(lightController)
    }

    /**
     * Combines the DradaNix node lookup with the scene fixture lookup that includes disconnected and
     * excluded fixtures.
     */
    @Provides
    fun provideGetFixtureForSceneUseCase(
        getZalmeVexUseCase: GetZalmeVexUseCase,
        getFixturesForSceneIncludingDisconnectedAndExcludedUseCase: SceneFixtureRepositoryProvider
    ): PortFixtureProvider {
        // Consumed by the singleton SharableMapper and by DeletePortUseCase.
        return PortFixtureProvider(getZalmeVexUseCase, getFixturesForSceneIncludingDisconnectedAndExcludedUseCase)
    }

    /**
     * UpdateParameterForColorModeUseCase is its consumer, so parameter copies can reach live sync
     * through this command.
     */
    @Provides
    fun provideLiveSyncNotifyColorInformationUseCase(
        liveSyncController: NetworkService
    ): SendColorInformationId {
        return SendColorInformationId(liveSyncController)
    }

    /**
     * The method name says check, but the binding is UpdatePortUseCase over SettingStore.
     */
    @Provides
    fun provideCheckPortUseCase(
        portRepository: SettingStore
    ): UpdatePortUseCase {
        return UpdatePortUseCase(portRepository)
    }

    /**
     * Wraps only the singleton NetworkService.
     */
    @Provides
    fun provideLiveSyncNotifyDisplayUseCase(
        liveSyncController: NetworkService
    ): AddConnectionListener {
        return AddConnectionListener(liveSyncController)
    }

    /**
     * A singleton over the shared DradaNix instance. Its app setting lookup is captured at creation.
     */
    @Singleton
    @Provides
    fun provideDradaNixController(
        dradaNix: DradaNix,
        getAppSettingUseCase: GetAppSettingUseCase
    ): DradaNixController {
        return DradaNixControllerImpl(dradaNix, getAppSettingUseCase)
    }

    /**
     * The base scene fixture provider over PresetStore. SceneSelectedFixtureProvider,
     * ConnectedFixtureProvider, PortFixtureProvider and PerformMigrationsUseCase build on it.
     */
    @Provides
    fun provideFixtureKeyUseCase(
        fixtureRepository: PresetStore
    ): SceneFixtureRepositoryProvider {
        return SceneFixtureRepositoryProvider(fixtureRepository)
    }

    /**
     * Bound as SyncLifecycle. It shares the singleton SharableMapper with SharableService, so both
     * map projects through one mapper.
     */
    @Singleton
    @Provides
    fun provideLiveSyncServer(
        sharableMapper: SharableMapper,
        getSceneForProjectUseCase: FindSceneUseCase,
        getPlotContentOrNullUseCase: PlotContentReader,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        getColorInformationOrNullForColorControllableUseCase: GetColorInformationOrNullUseCase
    ): SyncLifecycle {
        return LiveSyncServer(
            sharableMapper,
            getSceneForProjectUseCase,
            getPlotContentOrNullUseCase,
            getColorControllablesUseCase,
            getColorInformationOrNullForColorControllableUseCase
        )
    }

    /**
     * The method name says get, but the binding is SavePresetUseCase over TagStore.
     */
    @Provides
    fun provideGetPresetsUseCase(
        presetRepository: TagStore
    ): SavePresetUseCase {
        return SavePresetUseCase(presetRepository)
    }

    /**
     * Consumed by the singleton ProjectImporter, which keeps one copy.
     */
    @Provides
    fun provideSetParameterValueUseCase(
        parameterRepository: ParameterValueStore
    ): SaveParameterValueUseCase {
        return SaveParameterValueUseCase(parameterRepository)
    }

    /**
     * Singleton, so its seven collaborators, including ParameterChangeHandler and
     * ControlColorControllablesUseCase, are created once and kept.
     */
    @Singleton
    @Provides
    fun provideSceneParameterController(
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersUseCase: GetParametersUseCase,
        updateOrAddParameterUseCase: ParameterChangeHandler,
        controlColorControllablesUseCase: ControlColorControllablesUseCase
    ): SceneParameterController {
        return SceneParameterController(
            getCurrentSceneOrNullUseCase,
            getFixturesForSceneUseCase,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            getParametersUseCase,
            updateOrAddParameterUseCase,
            controlColorControllablesUseCase
        )
    }

    /**
     * Built on SceneFixtureRepositoryProvider. RestoreSceneUseCase and ZalmeVexFixtureProvider
     * receive it.
     */
    @Provides
    fun provideGetFixturesForSceneIncludingDisconnectedUseCase(
        getFixturesForSceneIncludingDisconnectedAndExcludedUseCase: SceneFixtureRepositoryProvider,
    ): SceneSelectedFixtureProvider {
        return SceneSelectedFixtureProvider(getFixturesForSceneIncludingDisconnectedAndExcludedUseCase)
    }

    /**
     * Combines ParameterValueStore with GetAppSettingUseCase. GetParametersUseCase and
     * PerformMigrationsUseCase receive it.
     */
    @Provides
    fun provideGetParameterStoreUseCase(
        parameterRepository: ParameterValueStore,
        getAppSettingUseCase: GetAppSettingUseCase
    ): LoadStoredValueForParameterOrStoreCurrentValueUseCase {
        return LoadStoredValueForParameterOrStoreCurrentValueUseCase(parameterRepository, getAppSettingUseCase)
    }

    /**
     * The method name says migration, but the binding is UpdateProjectUseCase over LayerStore.
     */
    @Provides
    fun provideProjectMigrationUseCase(
        projectRepository: LayerStore
    ): UpdateProjectUseCase {
        return UpdateProjectUseCase(projectRepository)
    }

    @Provides
    @Singleton
    fun provideFilesDirectory(
        application: Application
    ): File {
        // This is the only unqualified File binding. Every File parameter in this module,
        // including those for FileStore and PlatformSpecificMigrations, therefore receives the app's
        // private files directory. Another File provider would need a qualifier; without one,
        // Dagger reports a duplicate binding.
        return application.applicationContext.filesDir
    }

    /**
     * Built directly on PresetStore. UnassignedFixtureProvider, UniverseFixtureProvider,
     * CollisionFacade and several scene-level use cases take it.
     */
    @Provides
    fun provideGetFixturesForSceneForLookUseCase(
        fixtureRepository: PresetStore
    ): SceneFixtureFilter {
        return SceneFixtureFilter(fixtureRepository)
    }

    /**
     * Holds ParameterStore, CyreTiaService and FixtureGetter. Unlike ReloadAndGetCyreTiaUseCase,
     * it has no GetCyreTiaUseCase.
     */
    @Provides
    fun provideCyreTiaSyncUseCase(
        fixtureSettingRepository: ParameterStore,
        cyreTiaController: CyreTiaService,
        getFixtureUseCase: FixtureGetter
    ): ReloadSettingsFromFixtureUseCase {
        return ReloadSettingsFromFixtureUseCase(
            fixtureSettingRepository,
            cyreTiaController,
            getFixtureUseCase
        )
    }

    /**
     * The method name says setting, but the binding is UpdateSceneUseCase over SceneRepository.
     */
    @Provides
    fun provideSceneSettingUseCase(
        sceneRepository: SceneRepository
    ): UpdateSceneUseCase {
        return UpdateSceneUseCase(sceneRepository)
    }

    /**
     * Returns the constructor argument unchanged. provideDatabase and provideFilesDirectory
     * receive this object through their Application parameters.
     */
    @Singleton
    @Provides
    fun provideApplication(): Application {
        return application
    }

    /**
     * The method name says import, but the binding is PresetExporter over the shared serializer.
     * BackupPresetsToCloudUseCase takes it.
     */
    @Provides
    fun provideImportPresetsUseCase(
        importExportController: ProjectFileSerializer
    ): PresetExporter {
        return PresetExporter(importExportController)
    }

    /**
     * Takes the scene fixture filter and FixtureInfoFactory. DmxFrameBuilder and
     * CollisionFacade each receive their own instance of this provider.
     */
    @Provides
    fun provideFixturesForSceneUniverseUseCase(
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getUniverseForFixtureUseCase: FixtureInfoFactory
    ): UniverseFixtureProvider {
        return UniverseFixtureProvider(getFixturesForSceneUseCase, getUniverseForFixtureUseCase)
    }

    /**
     * Has no dependencies. Singleton, so FixtureLibrary holds the only instance.
     */
    @Singleton
    @Provides
    fun provideManufacturerMapper(): ManufacturerMapper {
        return ManufacturerMapper()
    }

    /**
     * Holds the FixtureController binding and UpdateFixtureUseCase. AddFixtureToGroupUseCase and
     * CollisionResolver receive it.
     */
    @Provides
    fun provideMoveStartAddressUseCase(
        lightController: FixtureController,
        updateFixtureUseCase: UpdateFixtureUseCase
    ): UpdateStartAddressUseCase {
        return UpdateStartAddressUseCase(lightController, updateFixtureUseCase)
    }

    /**
     * Thirteen arguments in parameter order. The swatch store is the only StateStore consumer in
     * this module.
     */
    @Provides
    fun provideApplyLookUseCase(
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        getColorInformationsForLookUseCase: GetColorInformationListUseCase,
        getSceneUseCase: GetSceneUseCase,
        updateColorInformationUseCase: UpdateColorInformationUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersUseCase: GetParametersUseCase,
        copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        swatchRepository: StateStore
    ): ApplyLookUseCase {
        return ApplyLookUseCase(
            getColorControllablesUseCase,
            updateSceneUseCase,
            temporarilyTurnOnOrOffDMXUseCase,
            getColorInformationsForLookUseCase,
            getSceneUseCase,
            updateColorInformationUseCase,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            getParametersUseCase,
            copyParameterToColorModeUseCase,
            controlColorControllablesUseCase,
            getFixturesForGroupUseCase,
            swatchRepository
        )
    }

    /**
     * The singleton BackupProjectToCloudUseCase captures one copy of it.
     */
    @Provides
    fun provideExportProjectUseCase(
        importExportController: ProjectFileSerializer
    ): ExportProjectUseCase {
        return ExportProjectUseCase(importExportController)
    }

    /**
     * Wraps SceneFixtureFilter alone.
     */
    @Provides
    fun provideGetFixturesNotInAGroupUseCase(
        getFixturesForSceneUseCase: SceneFixtureFilter
    ): UnassignedFixtureProvider {
        return UnassignedFixtureProvider(getFixturesForSceneUseCase)
    }

    /**
     * The method name says profile mapper, but the binding is a dependency-free singleton
     * Navigator.
     */
    @Singleton
    @Provides
    fun provideDmxProfileMapper(): Navigator {
        return Navigator()
    }

    /**
     * Eight collaborators in parameter order. Both GetColorModeUseCase and
     * GetColorModeForColorInformationUseCase reach GroupStore.
     */
    @Provides
    fun provideApplyPresetUseCase(
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getColorModeUseCase: GetColorModeUseCase,
        updateColorInformationUseCase: UpdateColorInformationUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersUseCase: GetParametersUseCase,
        copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase
    ): ApplyPresetUseCase {
        return ApplyPresetUseCase(
            getColorControllableUseCase,
            temporarilyTurnOnOrOffDMXUseCase,
            getColorInformationForColorControllableUseCase,
            getColorModeUseCase,
            updateColorInformationUseCase,
            getCurrentColorModeUseCase,
            getParametersUseCase,
            copyParameterToColorModeUseCase
        )
    }

    /**
     * Wraps the shared serializer and has no other dependency.
     */
    @Provides
    fun provideExportScenesUseCase(
        importExportController: ProjectFileSerializer
    ): ExportSceneUseCase {
        return ExportSceneUseCase(importExportController)
    }

    /**
     * Built on GroupSelectedFixtureProvider. Consumers that also take GetCommonColorModesUseCase
     * end up with two separate emptiness checkers.
     */
    @Provides
    fun provideGroupIsEmptyUseCase(
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider
    ): GetGroupIsEmptyUseCase {
        return GetGroupIsEmptyUseCase(getFixturesForGroupUseCase)
    }

    /**
     * Eleven collaborators in parameter order. It takes both the color information and the color
     * mode creators, which share the singleton id generator.
     */
    @Provides
    fun provideOverwriteLookUseCase(
        lookRepository: ViewStore,
        colorInformationRepository: FixtureStore,
        getSceneUseCase: GetSceneUseCase,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        createColorInformationUseCase: CreateColorInformationUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersUseCase: GetParametersUseCase,
        copyParameterToColorModeUseCase: UpdateParameterForColorModeUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        createColorModeUseCase: CreateColorModeUseCase
    ): OverwriteLookUseCase {
        return OverwriteLookUseCase(
            lookRepository,
            colorInformationRepository,
            getSceneUseCase,
            getColorControllablesUseCase,
            getColorInformationForColorControllableUseCase,
            createColorInformationUseCase,
            getCurrentColorModeUseCase,
            getParametersUseCase,
            copyParameterToColorModeUseCase,
            updateSceneUseCase,
            createColorModeUseCase
        )
    }

    /**
     * Both arguments come from singleton providers, so the server socket and discovery inside
     * DradaNix are the same objects held anywhere else in the graph.
     */
    @Singleton
    @Provides
    fun provideDradaNixBridge(
        dradaNixServer: DradaNixServer,
        zalmeVexDiscovery: ZalmeVexDiscovery
    ): DradaNix {
        // One DradaNix object combines the single server and the single node discovery.
        // DmxPacketReceiver, DradaNixControllerImpl and DmxOutputController all receive it, so
        // whatever state DradaNix keeps is shared between input, output and the controller.
        return DradaNix(dradaNixServer, zalmeVexDiscovery)
    }

    /**
     * Bound as EncryptedStorage. Its directory comes from provideFilesDirectory, and the singleton
     * SharableService holds it.
     */
    @Singleton
    @Provides
    fun provideFileUtil(
        appFilesDirectory: File
    ): EncryptedStorage {
        return FileStore(appFilesDirectory)
    }

    /**
     * The group emptiness check and the common color modes lookup are new instances here, separate
     * from those given to GetColorControllablesCanBeGroupedUseCase.
     */
    @Provides
    fun provideColorModeChangeUseCase(
        getGroupIsEmptyUseCase: GetGroupIsEmptyUseCase,
        getCommonColorModesUseCase: GetCommonColorModesUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase
    ): ColorModeChangeUseCase {
        return ColorModeChangeUseCase(
            getGroupIsEmptyUseCase,
            getCommonColorModesUseCase,
            getCurrentColorModeUseCase,
            getColorInformationForColorControllableUseCase
        )
    }

    /**
     * Has no dependencies. PropertyMapper, ColorModeMapper and FixtureLibrary all receive this one
     * instance.
     */
    @Singleton
    @Provides
    fun provideParameterMapper(): ParameterMapper {
        return ParameterMapper()
    }

    /**
     * A singleton, so DradaNix has one discovery instance for the life of the process.
     */
    @Singleton
    @Provides
    fun provideZalmeVexDiscovery(): ZalmeVexDiscovery {
        return ZalmeVexDiscovery()
    }

    /**
     * Another consumer of the unscoped FavoriteRepository, so it holds its own facade and
     * resolver.
     */
    @Provides
    fun provideCollisionResolveUseCase(
        collisionController: FavoriteRepository
    ): CollisionResultProvider {
        return CollisionResultProvider(collisionController)
    }

    /**
     * Reads ProjectStore. RemoveFixtureFromGroupUseCase and GetFixtureParameterValuesUseCase
     * receive it.
     */
    @Provides
    fun provideGetGroupUseCase(
        groupRepository: ProjectStore
    ): GetGroupUseCase {
        return GetGroupUseCase(groupRepository)
    }

    /**
     * Singleton with thirty collaborators in parameter order. Every unscoped use case among them
     * is created once, when the migrations use case is first requested, and then kept.
     */
    @Singleton
    @Provides
    fun providePerformMigrationsUseCase(
        profileController: DeviceRepository,
        getAppSettingUseCase: GetAppSettingUseCase,
        getProjectsUseCase: GetProjectsUseCase,
        getScenesUseCase: GetScenesUseCase,
        createDemoProjectAndSceneUseCase: DemoProjectSeeder,
        getFixturesForSceneIncludingDisconnectedAndExcludedUseCase: SceneFixtureRepositoryProvider,
        updateFixtureUseCase: UpdateFixtureUseCase,
        deleteSceneUseCase: DeleteSceneUseCase,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getParametersWithoutValuesUseCase: GetParametersWithoutValuesUseCase,
        loadStoredValueForParameterOrStoreCurrentValueUseCase: LoadStoredValueForParameterOrStoreCurrentValueUseCase,
        updateOrAddParameterUseCase: ParameterChangeHandler,
        getLooksUseCase: GetLooksForSceneUseCase,
        getColorInformationsForLookUseCase: GetColorInformationListUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getAllPresetsWithoutSwatchesUseCase: PresetListLoader,
        getColorModeUseCase: GetColorModeUseCase,
        colorControllableSupportsPresetUseCase: IsPresetApplicableUseCase,
        getColorModesUseCase: GetColorModesUseCase,
        deleteColorInformationUseCase: DeleteColorInformationUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        parameterRepository: ParameterValueStore,
        colorModeRepository: GroupStore,
        colorInformationRepository: FixtureStore,
        presetRepository: TagStore,
        fixtureSettingRepository: ParameterStore,
        configuration: AssetRepository,
        platformSpecificMigrations: PlatformSpecificMigrations
    ): PerformMigrationsUseCase {
        // getMigrations() is evaluated once, when this singleton is built. Migrations registered
        // on PlatformSpecificMigrations after that point are not part of the list. The use case receives
        // the list, not the PlatformSpecificMigrations object.
        return PerformMigrationsUseCase(
            profileController,
            getAppSettingUseCase,
            getProjectsUseCase,
            getScenesUseCase,
            createDemoProjectAndSceneUseCase,
            getFixturesForSceneIncludingDisconnectedAndExcludedUseCase,
            updateFixtureUseCase,
            deleteSceneUseCase,
            getColorControllablesUseCase,
            getColorInformationForColorControllableUseCase,
            getCurrentColorModeUseCase,
            getParametersWithoutValuesUseCase,
            loadStoredValueForParameterOrStoreCurrentValueUseCase,
            updateOrAddParameterUseCase,
            getLooksUseCase,
            getColorInformationsForLookUseCase,
            getColorControllableUseCase,
            getAllPresetsWithoutSwatchesUseCase,
            getColorModeUseCase,
            colorControllableSupportsPresetUseCase,
            getColorModesUseCase,
            deleteColorInformationUseCase,
            getFixtureModelUseCase,
            parameterRepository,
            colorModeRepository,
            colorInformationRepository,
            presetRepository,
            fixtureSettingRepository,
            configuration,
            platformSpecificMigrations.migrations
        )
    }

    @Singleton
    @Provides
    fun provideDradaNixServer(): DradaNixServer {
        // This socket belongs to the server alone. The live-sync broadcast builds its own
        // DradaNixSocketImpl, so the two never share an instance.
        val socket = DradaNixSocketImpl()
        // BuildConfig fields are generated at build time, so the debug flag is fixed for a build
        // and cannot be changed while the app runs.
        val debugScreenEnabled = BuildConfig.DEBUG_SCREEN_ENABLED
        // Both numeric arguments are the same literal rather than values read from settings, so
        // changing them requires editing this line.
        return DradaNixServer(socket, 6454, 6454, debugScreenEnabled)
    }

    /**
     * Reads the singleton profile repository. The singleton CollisionResolutionFinder captures one
     * copy.
     */
    @Provides
    fun provideFindFreeStartAddressUseCase(
        profileController: DeviceRepository
    ): FixtureAddressFinder {
        return FixtureAddressFinder(profileController)
    }

    /**
     * The method name says groups use case, but the binding is the scene-scoped group lookup over
     * ProjectStore.
     */
    @Provides
    fun provideGetGroupsUseCase(
        groupRepository: ProjectStore
    ): GetGroupsForSceneUseCase {
        return GetGroupsForSceneUseCase(groupRepository)
    }

    /**
     * Has no dependencies. FixtureLibrary is its consumer.
     */
    @Singleton
    @Provides
    fun providePersonalityMapper(): PersonalityMapper {
        return PersonalityMapper()
    }

    /**
     * Reads the module field directly, not an injected Application. That gives the same object,
     * because provideApplication returns the same field.
     */
    @Singleton
    @Provides
    fun provideAssetManager(): AssetManager {
        return application.assets
    }

    /**
     * Singleton over the singleton AssetRepository, so its configuration view is fixed once built.
     */
    @Singleton
    @Provides
    fun provideSchemaManager(
        configuration: AssetRepository
    ): SettingLookup {
        return SettingLookup(configuration)
    }

    /**
     * Holds ParameterStore and the controllable fixture lookup. RestoreSceneUseCase and
     * GetSettingOptionForColorControllablesUseCase receive separate copies.
     */
    @Provides
    fun provideCyreTiaForColorControllablesUseCase(
        fixtureSettingRepository: ParameterStore,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase
    ): GetIsCurrentSettingForColorControllableUseCase {
        return GetIsCurrentSettingForColorControllableUseCase(
            fixtureSettingRepository,
            getFixturesForColorControllablesUseCase
        )
    }

    /**
     * The method name does not match the type; this binds PlatformSpecificMigrations.
     */
    @Singleton
    @Provides
    fun provideProjectStorage(
        fileDir: File,
        getProjectsUseCase: GetProjectsUseCase,
        getScenesUseCase: GetScenesUseCase,
        updateSceneUseCase: UpdateSceneUseCase
    ): PlatformSpecificMigrations {
        // PlatformSpecificMigrations receives the files directory through the unqualified File binding.
        // Its scene and project lookups are captured once, because this provider is a singleton.
        return PlatformSpecificMigrations(
            fileDir,
            getProjectsUseCase,
            getScenesUseCase,
            updateSceneUseCase
        )
    }

    /**
     * Configuration chain: AssetManager, then AssetReader as AssetSource, then AssetRepository.
     * All three are singletons, so the assets are wrapped once per component.
     */
    @Singleton
    @Provides
    fun provideAssetsLoader(assetManager: AssetManager): AssetSource {
        return AssetReader(assetManager)
    }

    /**
     * Combines a stored fixture setting with an app setting. DmxFrameBuilder, GetCyreTiaUseCase,
     * AddFixtureToGroupUseCase and UpdateColorControllableSettingsUseCase each receive a copy.
     */
    @Provides
    fun provideGet16BitModeFixtureSettingUseCase(
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
        getAppSettingUseCase: GetAppSettingUseCase
    ): GetPrefer16BitModeUseCase {
        return GetPrefer16BitModeUseCase(getFixtureSettingOrNullUseCase, getAppSettingUseCase)
    }

    /**
     * A single-store lookup over ViewStore.
     */
    @Provides
    fun provideGetLookUseCase(
        lookRepository: ViewStore
    ): GetLookUseCase {
        return GetLookUseCase(lookRepository)
    }

    /**
     * Three collaborators in parameter order. StopAllFixturesBlinkingUseCase holds a copy.
     */
    @Provides
    fun provideBlinkUseCase(
        lightController: FixtureController,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase
    ): BlinkUseCase {
        return BlinkUseCase(lightController, getFixturesForColorControllablesUseCase, updateFixtureUseCase)
    }

    /**
     * Reads TagStore. BackupPresetsToCloudUseCase receives it.
     */
    @Provides
    fun provideGetAllPresetsUseCase(
        presetRepository: TagStore
    ): PresetListReader {
        return PresetListReader(presetRepository)
    }

    /**
     * Reads ViewStore. SharableMapper, FixtureDeleter, DeleteSceneUseCase, LiveSyncControllerImpl
     * and PerformMigrationsUseCase each receive a copy.
     */
    @Provides
    fun provideGetLooksUseCase(
        lookRepository: ViewStore
    ): GetLooksForSceneUseCase {
        return GetLooksForSceneUseCase(lookRepository)
    }

    /**
     * Singleton that backs both DeviceRepository and DmxRepository through the two providers at
     * the end of this module. Profile lookups and DMX profile lookups therefore share one library
     * and its mappers.
     */
    @Singleton
    @Provides
    fun provideDmxProfileControllerImpl(
        configuration: AssetRepository,
        stringUtil: BytesCodec,
        colorModeMapper: ColorModeMapper,
        personalityMapper: PersonalityMapper,
        manufacturerMapper: ManufacturerMapper,
        parameterMapper: ParameterMapper,
        propertyOptionMapper: PropertyMapper
    ): FixtureLibrary {
        // The constructor takes ParameterMapper third, ahead of ColorModeMapper, unlike the
        // parameter list. PropertyMapper stays last in both.
        return FixtureLibrary(
            configuration,
            stringUtil,
            parameterMapper,
            colorModeMapper,
            personalityMapper,
            manufacturerMapper,
            propertyOptionMapper
        )
    }

    /**
     * Has no dependencies. The project backup and the preset backup hold this one instance through
     * ProgressListener.
     */
    @Singleton
    @Provides
    fun provideCloudSyncController(): ProgressListener {
        return CloudSyncControllerImpl()
    }

    /**
     * Reads TagStore. The singleton PerformMigrationsUseCase captures one copy.
     */
    @Provides
    fun provideGetPresetsForSyncUseCase(
        presetRepository: TagStore
    ): PresetListLoader {
        return PresetListLoader(presetRepository)
    }

    /**
     * Three collaborators in parameter order. Its current setting lookup and its presence checker
     * each rebuild their own fixture lookup.
     */
    @Provides
    fun provideFixtureSupportSettingsUseCase(
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        getFixtureSupportsSettingUseCase: FixtureSettingPresenceChecker,
        getIsCurrentSettingForColorControllableUseCase: GetIsCurrentSettingForColorControllableUseCase
    ): GetSettingOptionForColorControllablesUseCase {
        return GetSettingOptionForColorControllablesUseCase(
            getFixturesForColorControllablesUseCase,
            getFixtureSupportsSettingUseCase,
            getIsCurrentSettingForColorControllableUseCase
        )
    }

    /**
     * Singleton over the shared ParameterMapper. FixtureLibrary receives it as its last argument.
     */
    @Singleton
    @Provides
    fun provideParameterPropertyMapper(
        parameterMapper: ParameterMapper
    ): PropertyMapper {
        return PropertyMapper(parameterMapper)
    }

    /**
     * Its UniverseFixtureProvider is built with its own SceneFixtureFilter and FixtureInfoFactory.
     * These are separate from the filter and factory passed directly beside it.
     */
    @Provides
    fun provideCollisionController(
        collisionDetector: CollisionDetector,
        collisionResolutionFinder: CollisionResolutionFinder,
        collisionResolver: CollisionResolver,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getUniverseForFixtureUseCase: FixtureInfoFactory,
        getFixturesForUniverseUseCase: UniverseFixtureProvider
    ): FavoriteRepository {
        // Unscoped, so each FavoriteRepository injection builds a new CollisionFacade. The
        // detector and finder inside it are shared singletons; the resolver is rebuilt each time.
        return CollisionFacade(
            collisionDetector,
            collisionResolutionFinder,
            collisionResolver,
            getFixturesForSceneUseCase,
            getUniverseForFixtureUseCase,
            getFixturesForUniverseUseCase
        )
    }

    /**
     * Reads ItemStore. It is injected into many providers, and each gets its own instance over
     * that store.
     */
    @Provides
    fun provideGetAppSettingUseCase(
        appSettingsRepository: ItemStore
    ): GetAppSettingUseCase {
        return GetAppSettingUseCase(appSettingsRepository)
    }

    /**
     * Uses the argument-free equality checker bound by provideGetCyreTiaAreEqualUseCase.
     */
    @Provides
    fun provideCyreTiaAreEqualUseCase(
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        getCyreTiaUseCase: GetCyreTiaUseCase,
        getCyreTiaAreEqualUseCase: GetCyreTiaAreEqualUseCase
    ): GetCyreTiaForGroupUseCase {
        return GetCyreTiaForGroupUseCase(
            getFixturesForGroupUseCase,
            getCyreTiaUseCase,
            getCyreTiaAreEqualUseCase
        )
    }

    /**
     * The method name mentions DradaNix settings, but the binding is RdmRequestFactory. As a
     * singleton, it captures its app setting, port and node lookups once.
     */
    @Singleton
    @Provides
    fun provideDradaNixSettingsUseCase(
        getAppSettingUseCase: GetAppSettingUseCase,
        getPortUseCase: GetPortUseCase,
        getZalmeVexUseCase: GetZalmeVexUseCase
    ): RdmRequestFactory {
        return RdmRequestFactory(getAppSettingUseCase, getPortUseCase, getZalmeVexUseCase)
    }

    @Singleton
    @Provides
    fun provideCollisionDetector(
        getFixturesHaveTheSameModelGroupUseCase: FixtureModelComparator
    ): CollisionDetector {
        // A singleton, so CollisionResolutionFinder and every CollisionFacade share one
        // detector.
        return CollisionDetector(getFixturesHaveTheSameModelGroupUseCase)
    }

    /**
     * The plural settings lookup over ItemStore, distinct from GetAppSettingUseCase.
     */
    @Provides
    fun provideGetAppSettingsUseCase(
        appSettingsRepository: ItemStore
    ): GetAppSettingsUseCase {
        return GetAppSettingsUseCase(appSettingsRepository)
    }

    /**
     * Reads ParameterValueStore. The singleton SharableMapper keeps one copy.
     */
    @Provides
    fun provideGetParameterValuesUseCase(
        parameterRepository: ParameterValueStore
    ): GetParameterValuesUseCase {
        return GetParameterValuesUseCase(parameterRepository)
    }

    /**
     * This reload wraps GetCyreTiaUseCase. Settings are therefore read through the same
     * 16-bit and RGBW lookups after reloading.
     */
    @Provides
    fun provideSetCyreTiaUseCase(
        fixtureSettingRepository: ParameterStore,
        cyreTiaController: CyreTiaService,
        getCyreTiaUseCase: GetCyreTiaUseCase
    ): ReloadAndGetCyreTiaUseCase {
        return ReloadAndGetCyreTiaUseCase(
            fixtureSettingRepository,
            cyreTiaController,
            getCyreTiaUseCase
        )
    }

    /**
     * The second argument is the fixed literal 512, not drawn from settings, so every search run
     * by this singleton uses that value. The comparator and address finder are captured once.
     */
    @Singleton
    @Provides
    fun provideCollisionResolutionFinder(
        collisionDetector: CollisionDetector,
        fixturesHaveTheSameModelGroupUseCase: FixtureModelComparator,
        findFreeStartAddressForFixtureUseCase: FixtureAddressFinder
    ): CollisionResolutionFinder {
        return CollisionResolutionFinder(
            collisionDetector,
            512,
            fixturesHaveTheSameModelGroupUseCase,
            findFreeStartAddressForFixtureUseCase
        )
    }

    /**
     * Reads SceneStore. It is taken by FixtureInfoFactory, ZalmeVexFixtureProvider,
     * PortFixtureProvider and the singleton RdmRequestFactory.
     */
    @Provides
    fun provideGetZalmeVexUseCase(
        zalmeVexRepository: SceneStore
    ): GetZalmeVexUseCase {
        return GetZalmeVexUseCase(zalmeVexRepository)
    }

    /**
     * Bound as ColorModeQueryUseCase over GroupStore.
     */
    @Provides
    fun provideGetColorModeByIdUseCase(
        colorModeRepository: GroupStore
    ): ColorModeQueryUseCase {
        return ColorModeQueryUseCase(colorModeRepository)
    }

    /**
     * Eleven collaborators in parameter order. DeleteGroupUseCase, RemoveFixturesFromGroupUseCase
     * and FixturesDeactivator each build their own copy.
     */
    @Provides
    fun provideRemoveFixtureFromGroupUseCase(
        updateFixtureUseCase: UpdateFixtureUseCase,
        getFixturesForGroupUseCase: GroupSelectedFixtureProvider,
        createColorInformationUseCase: CreateColorInformationUseCase,
        deleteColorInformationForColorControllableUseCase: DeleteColorInformationForColorControllableUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase,
        getCommonColorModesUseCase: GetCommonColorModesUseCase,
        getColorModesUseCase: GetColorModesUseCase,
        createColorModeUseCase: CreateColorModeUseCase,
        getGroupUseCase: GetGroupUseCase,
        updateColorInformationUseCase: UpdateColorInformationUseCase
    ): RemoveFixtureFromGroupUseCase {
        return RemoveFixtureFromGroupUseCase(
            updateFixtureUseCase,
            getFixturesForGroupUseCase,
            createColorInformationUseCase,
            deleteColorInformationForColorControllableUseCase,
            getColorInformationForColorControllableUseCase,
            controlColorControllablesUseCase,
            getCommonColorModesUseCase,
            getColorModesUseCase,
            createColorModeUseCase,
            getGroupUseCase,
            updateColorInformationUseCase
        )
    }

    /**
     * Unscoped, so each CollisionFacade gets a new resolver with new copies of the enable and
     * start address use cases.
     */
    @Provides
    fun provideCollisionResolver(
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        updateStartAddressUseCase: UpdateStartAddressUseCase
    ): CollisionResolver {
        return CollisionResolver(temporarilyTurnOnOrOffDMXUseCase, updateStartAddressUseCase)
    }

    /**
     * Reads SceneStore. SharableMapper, DeleteSceneUseCase and ZalmeVexLoader receive separate
     * copies.
     */
    @Provides
    fun provideGetDradaNixNodesUseCase(
        zalmeVexRepository: SceneStore
    ): GetDradaNixNodesForSceneUseCase {
        return GetDradaNixNodesForSceneUseCase(zalmeVexRepository)
    }

    /**
     * Wraps a fresh GetCommonOptionsUseCase on each injection.
     */
    @Provides
    fun provideGetCommonOptionsUseCase(
        getCommonOptionsUseCase: GetCommonOptionsUseCase
    ): GetCommonParameterUseCase {
        return GetCommonParameterUseCase(getCommonOptionsUseCase)
    }

    /**
     * Combines the single-fixture removal with SetColorControllablesEnabledUseCase, in parameter
     * order.
     */
    @Provides
    fun provideRemoveGroupUseCase(
        removeFixtureFromGroupUseCase: RemoveFixtureFromGroupUseCase,
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase
    ): RemoveFixturesFromGroupUseCase {
        return RemoveFixturesFromGroupUseCase(removeFixtureFromGroupUseCase, temporarilyTurnOnOrOffDMXUseCase)
    }

    /**
     * Singleton bound as FixtureLister. It holds the same DradaNix as DmxPacketReceiver and
     * DradaNixControllerImpl, and it holds the singleton frame builder.
     */
    @Singleton
    @Provides
    fun provideColorController(
        getUniverseForFixtureUseCase: FixtureInfoFactory,
        dmxPacketBuilder: DmxFrameBuilder,
        getAppSettingUseCase: GetAppSettingUseCase,
        dradaNix: DradaNix
    ): FixtureLister {
        return DmxOutputController(getUniverseForFixtureUseCase, dmxPacketBuilder, getAppSettingUseCase, dradaNix)
    }

    /**
     * The method name says check CyreTia, but the binding is DmxProtocolVersionChecker over
     * ParameterStore and the controllable fixture lookup.
     */
    @Provides
    fun provideCheckCyreTiaUseCase(
        fixtureSettingRepository: ParameterStore,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase
    ): DmxProtocolVersionChecker {
        return DmxProtocolVersionChecker(fixtureSettingRepository, getFixturesForColorControllablesUseCase)
    }

    /**
     * Wraps a fresh GetCommonRangeUseCase on each injection.
     */
    @Provides
    fun provideGetCommonRangeUseCase(
        getCommonRangeUseCase: GetCommonRangeUseCase
    ): GetCommonRangeParameterUseCase {
        return GetCommonRangeParameterUseCase(getCommonRangeUseCase)
    }

    /**
     * Four collaborators in parameter order, including SelectionStore and the group removal chain.
     */
    @Provides
    fun provideFixtureSelectionUpdateUseCase(
        temporarilyTurnOnOrOffDMXUseCase: SetColorControllablesEnabledUseCase,
        removeFixtureFromGroupUseCase: RemoveFixtureFromGroupUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase,
        selectedColorControllablesRepository: SelectionStore
    ): FixturesDeactivator {
        return FixturesDeactivator(
            temporarilyTurnOnOrOffDMXUseCase,
            removeFixtureFromGroupUseCase,
            updateFixtureUseCase,
            selectedColorControllablesRepository
        )
    }

    /**
     * Singleton over the shared ParameterMapper. FixtureLibrary holds the only instance.
     */
    @Singleton
    @Provides
    fun provideColorModeMapper(
        parameterMapper: ParameterMapper
    ): ColorModeMapper {
        return ColorModeMapper(parameterMapper)
    }

    /**
     * The non-throwing controllable lookup over the same two stores, in the same order, as
     * GetColorControllableOrThrowUseCase.
     */
    @Provides
    fun provideGetFixturesForColorControllableUseCase(
        fixtureRepository: PresetStore,
        groupRepository: ProjectStore
    ): GetColorControllableUseCase {
        return GetColorControllableUseCase(fixtureRepository, groupRepository)
    }

    /**
     * Combines the value-free parameter lookup with the stored value loader. Its many consumers
     * each rebuild both.
     */
    @Provides
    fun provideGetParametersUseCase(
        getParametersWithoutValuesUseCase: GetParametersWithoutValuesUseCase,
        loadStoredValueForParameterOrStoreCurrentValueUseCase: LoadStoredValueForParameterOrStoreCurrentValueUseCase
    ): GetParametersUseCase {
        return GetParametersUseCase(
            getParametersWithoutValuesUseCase,
            loadStoredValueForParameterOrStoreCurrentValueUseCase
        )
    }

    /**
     * Wraps only the singleton NetworkService.
     */
    @Provides
    fun provideLiveSyncNotifyControllableUseCase(
        liveSyncController: NetworkService
    ): RemoveColorInformationListener {
        return RemoveColorInformationListener(liveSyncController)
    }

    /**
     * Has no dependencies. The singleton color converter is shared by ColorModeFactory,
     * ColorSwatchBinder and FixtureUiMapper.
     */
    @Singleton
    @Provides
    fun provideColorUtil(): ColorConverter {
        return HexColorConverter()
    }

    /**
     * Five collaborators in parameter order. The singleton PerformMigrationsUseCase captures one
     * copy.
     */
    @Provides
    fun provideGetColorModesForPresetUseCase(
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getColorModesUseCase: GetColorModesUseCase,
        getColorModeUseCase: GetColorModeUseCase,
        getColorControllableUseCase: GetColorControllableOrThrowUseCase,
        getParametersUseCase: GetParametersUseCase
    ): IsPresetApplicableUseCase {
        return IsPresetApplicableUseCase(
            getColorInformationForColorControllableUseCase,
            getColorModesUseCase,
            getColorModeUseCase,
            getColorControllableUseCase,
            getParametersUseCase
        )
    }

    /**
     * Four collaborators in parameter order. The singleton DmxFrameBuilder keeps one copy.
     */
    @Provides
    fun provideGetSceneParametersUseCase(
        getSceneUseCase: GetSceneUseCase,
        getParametersUseCase: GetParametersUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getGroupUseCase: GetGroupUseCase
    ): GetFixtureParameterValuesUseCase {
        return GetFixtureParameterValuesUseCase(
            getSceneUseCase,
            getParametersUseCase,
            getColorInformationForColorControllableUseCase,
            getGroupUseCase
        )
    }

    /**
     * Wraps only the singleton NetworkService.
     */
    @Provides
    fun provideLiveSyncNotifyChangesUseCase(
        liveSyncController: NetworkService
    ): RemoveSceneListener {
        return RemoveSceneListener(liveSyncController)
    }

    /**
     * Singleton over the singleton AssetSource, so every configuration consumer reads one
     * repository object.
     */
    @Singleton
    @Provides
    fun provideAppConfiguration(
        assets: AssetSource
    ): AssetRepository {
        return AssetRepository(assets)
    }

    /**
     * Holds ParameterStore and the controllable fixture lookup.
     * GetSettingOptionForColorControllablesUseCase receives it.
     */
    @Provides
    fun provideGetCyreTiaSupportUseCase(
        fixtureSettingRepository: ParameterStore,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase
    ): FixtureSettingPresenceChecker {
        return FixtureSettingPresenceChecker(fixtureSettingRepository, getFixturesForColorControllablesUseCase)
    }

    /**
     * Five collaborators in parameter order. DmxRepository resolves to the singleton
     * FixtureLibrary.
     */
    @Provides
    fun provideGetParametersForFixtureUseCase(
        dmxProfileController: DmxRepository,
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        getCommonRangeUseCase: GetCommonRangeUseCase
    ): GetParametersWithoutValuesUseCase {
        return GetParametersWithoutValuesUseCase(
            dmxProfileController,
            getFixtureSettingOrNullUseCase,
            getFixtureModelUseCase,
            getFixturesForColorControllablesUseCase,
            getCommonRangeUseCase
        )
    }

    /**
     * Wraps only the singleton NetworkService.
     */
    @Provides
    fun provideLiveSyncNotifyGroupUseCase(
        liveSyncController: NetworkService
    ): RemoveConnectionListener {
        return RemoveConnectionListener(liveSyncController)
    }

    /**
     * Returns the FixtureLibrary singleton unchanged, typed as DeviceRepository, so no second
     * library object is created.
     */
    @Singleton
    @Provides
    fun provideProfileController(
        profileControllerImpl: FixtureLibrary
    ): DeviceRepository {
        return profileControllerImpl
    }

    /**
     * Returns the same FixtureLibrary singleton typed as DmxRepository. DmxRepository and
     * DeviceRepository consumers therefore share one object.
     */
    @Singleton
    @Provides
    fun provideDmxProfileControllerImplFor(
        profileControllerImpl: FixtureLibrary
    ): DmxRepository {
        return profileControllerImpl
    }
}
