package app.di

import app.demo.light.FakeCyreTiaController
import app.io.service.CyreTiaService
import app.profile.usecase.GetProfileUseCase
import app.domain.scene.GetCurrentSceneUseCase
import app.lightcontrol.CyreTiaControllerImpl
import dradanix.net.DradaNix
import app.rdm.RdmRequestFactory
import app.mapping.SettingLookup
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class CyreTiaModule {
    /**
     * One fake controller per AppComponent2, reused each time a demo or scene-less state selects
     * it.
     */
    @Provides
    @Singleton
    fun createFakeCyreTiaController(
        supportedCyreTiaProvider: SettingLookup,
        getFixtureModelUseCase: GetProfileUseCase
    ): FakeCyreTiaController =
        FakeCyreTiaController(
            supportedCyreTiaProvider,
            getFixtureModelUseCase
        )

    /**
     * Both controllers are plain parameters of the choice below. Dagger therefore builds this real
     * one, with its DradaNix and RDM dependencies, even when only the fake is ever returned.
     */
    @Provides
    @Singleton
    fun createRealCyreTiaController(
        dradaNix: DradaNix,
        supportedCyreTiaProvider: SettingLookup,
        rdmRequestFactory: RdmRequestFactory,
        getFixtureModelUseCase: GetProfileUseCase
    ): CyreTiaControllerImpl =
        CyreTiaControllerImpl(
            dradaNix,
            supportedCyreTiaProvider,
            rdmRequestFactory,
            getFixtureModelUseCase
        )

    /**
     * Unscoped, so the current scene is read each time a CyreTiaService is requested. An
     * instance already injected does not switch when the scene changes later.
     */
    @Provides
    fun chooseCyreTiaController(
        realCyreTiaController: CyreTiaControllerImpl,
        fakeCyreTiaController: FakeCyreTiaController,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase
    ): CyreTiaService {
        val scene = getCurrentSceneOrNullUseCase.getCurrentScene()
        // Without a scene, or in a demo scene, no real fixtures are addressed
        return if (scene == null || scene.isDemo) {
            fakeCyreTiaController
        } else {
            realCyreTiaController
        }
    }
}
