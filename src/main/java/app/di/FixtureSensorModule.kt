/*
 * Chooses between a simulated sensor source and one backed by DradaNix and RDM requests, depending
 * on the current scene, and hands the choice out as a FavoriteImporter.
 */
package app.di

import app.demo.light.FakeSensorReadingsSource
import app.domain.scene.GetCurrentSceneUseCase
import app.io.service.FavoriteImporter
import app.lightcontrol.FixtureSensorControllerImpl
import app.fixture.model.Scene
import app.rdm.RdmRequestFactory
import dradanix.net.DradaNix
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class FixtureSensorModule {

    @Provides
    @Singleton
    fun provideFakeFixtureSensorController() = FakeSensorReadingsSource()

    @Provides
    @Singleton
    fun provideRealFixtureSensorController(dradaNix: DradaNix, rdmRequestFactory: RdmRequestFactory) = FixtureSensorControllerImpl(dradaNix, rdmRequestFactory)

    /**
     * The choice is made again at each injection, and Dagger constructs both singletons here even
     * though only one is returned.
     */
    @Provides
    fun provideFixtureSensorController(
        realFixtureSensorController: FixtureSensorControllerImpl,
        fakeFixtureSensorController: FakeSensorReadingsSource,
        getCurrentSceneOrNullUseCase: GetCurrentSceneUseCase,
    ) : FavoriteImporter {
        val currentScene : Scene? = getCurrentSceneOrNullUseCase.getCurrentScene()
        // A missing scene is treated like a demo scene; an object injected before the scene
        // changes keeps the source that was chosen at that time.
        return if(currentScene == null || currentScene.isDemo)
            fakeFixtureSensorController
        else
            realFixtureSensorController
    }
}
