/*
 * Builds the two light control backends and hands one of them out as the app's FixtureController:
 * a demo one driven by in-memory mappers and a real one that talks to fixtures over DradaNix.
 * Within this module, Discovery and the LightBlinker are passed to the real controller, while the
 * three demo mappers go to the fake one. Both controllers are singletons and are wrapped together
 * in a singleton LightControllerProvider. The provider takes them as built instances, so obtaining
 * it constructs both. Code that asks for a FixtureController gets whatever that provider returns
 * when the injection happens.
 */
package app.di

import app.colorcontrol.usecase.ControlColorControllablesUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.demo.light.ZalmeVexMapper
import app.demo.light.FakeLightControllerImpl
import app.demo.light.FixtureMapper
import app.demo.light.PortMapper
import app.content.source.AssetRepository
import app.discovery.Discovery
import app.discovery.DiscoveryImpl
import app.domain.cyretia.GetFixtureSettingOrNullUseCase
import app.domain.cyretia.GetPrefer16BitModeUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.fixture.usecase.ZalmeVexFixtureProvider
import app.fixture.usecase.ConnectedFixtureProvider
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.FixtureGroupUpdater
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.UpdateFixtureUseCase
import app.fixture.util.Labeled
import app.io.service.FixtureController
import app.lightcontrol.LightBlinker
import app.lightcontrol.LightControllerImpl
import app.rdm.RdmRequestFactory
import app.sensor.range.FixtureLibrary
import app.usecase.config.CreateColorModeUseCase
import app.usecase.config.GetColorModeForColorInformationUseCase
import app.usecase.settings.GetAppSettingUseCase
import app.usecases.colorinformation.CreateColorInformationUseCase
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import dradanix.net.DradaNix
import zalmevex.usecases.GetZalmeVexUseCase
import zalmevex.usecases.GetDradaNixNodesForSceneUseCase
import zalmevex.usecases.RemoveZalmeVexUseCase
import zalmevex.usecases.SaveZalmeVexUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import port.usecases.GetPortUseCase
import port.usecases.GetPortsForZalmeVexUseCase
import port.usecases.SavePortUseCase
import port.usecases.UpdatePortUseCase

@Module
internal class LightControllerModule {

    /**
     * The demo controller is built only from repositories, use cases and the demo mappers. It
     * takes no DradaNix or Discovery, so it can be created without any network setup.
     */
    @Provides
    @Singleton
    fun provideFakeLightController(
        profileControllerImpl: FixtureLibrary,
        configuration: AssetRepository,
        getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
        createZalmeVexUseCase: SaveZalmeVexUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
        addFixtureUseCase: FixtureGroupUpdater,
        createPortUseCase: SavePortUseCase,
        createColorInformationUseCase: CreateColorInformationUseCase,
        createColorModeUseCase: CreateColorModeUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
        demoZalmeVexMapper : ZalmeVexMapper,
        demoDradaNixPortMapper : PortMapper,
        demoFixtureMapper : FixtureMapper,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getFixtureUseCase: FixtureGetter,
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase

    ) = FakeLightControllerImpl(
        profileControllerImpl,
        configuration,
        getDradaNixNodesForSceneUseCase,
        createZalmeVexUseCase,
        getFixturesForSceneUseCase,
        getPortsForZalmeVexUseCase,
        addFixtureUseCase,
        createPortUseCase,
        createColorInformationUseCase,
        createColorModeUseCase,
        getFixturesForColorControllablesUseCase,
        updateFixtureUseCase,
        get16BitModeFixtureSettingUseCase,
        demoZalmeVexMapper,
        demoDradaNixPortMapper,
        demoFixtureMapper,
        getCurrentColorModeUseCase,
        getColorInformationForColorControllableUseCase,
        getFixtureUseCase,
        getFixtureSettingOrNullUseCase
    )

    /**
     * Dagger resolves each parameter by its type, not its name. Several names here do not match
     * their types, such as updateZalmeVexUseCase taking a RemoveZalmeVexUseCase. When editing,
     * go by the type. The arguments are passed by position, so their order must follow the
     * LightControllerImpl constructor.
     */
    @Provides
    @Singleton
    fun provideRealLightController(
        dradaNix: DradaNix,
        discovery: Discovery,
        idGenerator: Labeled,
        profileControllerImpl: FixtureLibrary,
        dmxFixtureBlinker: LightBlinker,
        updateZalmeVexUseCase: RemoveZalmeVexUseCase,
        getFixturesForZalmeVexUseCase: ZalmeVexFixtureProvider,
        getDradaNixNodesForSceneUseCase: GetDradaNixNodesForSceneUseCase,
        getPortsForZalmeVexUseCase: GetPortsForZalmeVexUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase,
        getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
        createPortUseCase: SavePortUseCase,
        createZalmeVexUseCase: SaveZalmeVexUseCase,
        updatePortUseCase: UpdatePortUseCase,
        getPortUseCase: GetPortUseCase,
        getDeselectedFixturesForSceneUseCase: ConnectedFixtureProvider,
        getZalmeVexUseCase: GetZalmeVexUseCase,
        controlColorControllablesUseCase : ControlColorControllablesUseCase,
        createColorModeUseCase: CreateColorModeUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        addFixtureUseCase: FixtureGroupUpdater,
        createColorInformationUseCase: CreateColorInformationUseCase,
        get16BitModeFixtureSettingUseCase: GetPrefer16BitModeUseCase,
        rdmRequestFactory: RdmRequestFactory,
        getCurrentColorModeUseCase: GetColorModeForColorInformationUseCase,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        getFixtureSettingOrNullUseCase: GetFixtureSettingOrNullUseCase,
        getFixtureUseCase : FixtureGetter
    ) = LightControllerImpl(
        dradaNix,
        discovery,
        idGenerator,
        profileControllerImpl,
        dmxFixtureBlinker,
        updateZalmeVexUseCase,
        getFixturesForZalmeVexUseCase,
        getDradaNixNodesForSceneUseCase,
        getPortsForZalmeVexUseCase,
        updateFixtureUseCase,
        getFixturesForSceneIncludingDisconnectedUseCase,
        createPortUseCase,
        createZalmeVexUseCase,
        updatePortUseCase,
        getPortUseCase,
        getDeselectedFixturesForSceneUseCase,
        getZalmeVexUseCase,
        controlColorControllablesUseCase,
        createColorModeUseCase,
        getAppSettingUseCase,
        getFixturesForColorControllablesUseCase,
        addFixtureUseCase,
        createColorInformationUseCase,
        get16BitModeFixtureSettingUseCase,
        rdmRequestFactory,
        getCurrentColorModeUseCase,
        getColorInformationForColorControllableUseCase,
        getFixtureSettingOrNullUseCase,
        getFixtureUseCase
    )



    /**
     * Node and RDM discovery over the shared DradaNix; the broadcast address is read from the
     * settings at each search.
     */
    @Provides
    @Singleton
    fun provideDiscovery(
        dradaNix: DradaNix,
        getAppSettingUseCase: GetAppSettingUseCase
    ): Discovery = DiscoveryImpl(dradaNix, getAppSettingUseCase)

    /**
     * One blinker for the real controller, which starts it when a pinned fixture is set to blink.
     */
    @Provides
    @Singleton
    fun provideLightBlinker(
        getCurrentSceneUseCase: GetCurrentSceneUseCase,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        updateFixtureUseCase: UpdateFixtureUseCase,
        controlColorControllablesUseCase: ControlColorControllablesUseCase
    ) = LightBlinker(
        getCurrentSceneUseCase,
        getFixturesForSceneUseCase,
        updateFixtureUseCase,
        controlColorControllablesUseCase
    )

    /**
     * Built with no arguments and kept as a singleton, so every consumer of ZalmeVexMapper in the
     * component, the fake controller included, shares one instance.
     */
    @Provides
    @Singleton
    fun provideDemoZalmeVexMapper() = ZalmeVexMapper()

    /**
     * One PortMapper per component; the fake controller receives it as its DradaNix port mapper.
     */
    @Provides
    @Singleton
    fun provideDemoDradaNixPortMapper() = PortMapper()

    /**
     * One FixtureMapper per component; it is the third demo mapper passed to the fake controller.
     */
    @Provides
    @Singleton
    fun provideDemoFixtureMapper() = FixtureMapper()

    /**
     * Both implementations are taken directly rather than through Provider or Lazy. As a result,
     * Dagger builds the real controller, along with its DradaNix, Discovery and LightBlinker
     * dependencies, even in a session that ends up using the demo controller.
     */
    @Provides
    @Singleton
    fun provideLightControllerProvider(
        realLightControllerImpl: LightControllerImpl,
        fakeLightControllerImpl: FakeLightControllerImpl): LightControllerProvider {
        // The third argument is a fixed literal, so whatever it controls in
        // LightControllerProvider cannot be changed through injection; changing it means editing
        // this line.
        return LightControllerProvider(
            realLightControllerImpl,
            fakeLightControllerImpl,
            true
        )
    }

    /**
     * This method is unscoped, so getLightController() runs again for each FixtureController
     * injection. The provider and both controllers stay singletons, and each consumer keeps the
     * controller returned at its own injection time.
     */
    @Provides
    fun provideLightController(lightControllerProvider: LightControllerProvider): FixtureController = lightControllerProvider.getLightController()

}
