/*
 * Supplies a SwapOutPresenter for a single fixture, identified by the id given to this module,
 * together with a nullable SwapOutView. It forwards eleven graph-supplied use cases and the two
 * module values into a SwapOutFixturePresenter. ParameterComponent installs this module to inject
 * a SwapOutFixtureFragment.
 */
package app.di

import app.colorcontrol.usecase.BlinkUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.usecase.FixtureDeleter
import app.fixture.usecase.FixtureGetter
import app.fixture.usecase.SceneFixtureFilter
import app.fixture.usecase.UpdateFixtureUseCase
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.profile.usecase.GetProfileUseCase
import app.swapout.SwapOutFixturePresenter
import app.swapout.SwapOutPresenter
import app.swapout.SwapOutView
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase
import app.usecases.colorinformation.UpdateColorInformationUseCase
import dagger.Module
import dagger.Provides

/**
 * The fixtureId and view are fixed per module instance, so a different fixture needs a new module
 * and a new component.
 */
@Module
class FixtureModule(private val fixtureId: String, private var view: SwapOutView?) {

    /**
     * The declared return type is the SwapOutPresenter interface, so injection sites see only that
     * interface. Unlike the other modules here, fixtureId and view are the last two constructor
     * arguments rather than the first.
     */
    @Provides
    fun provideFixturePresenter(
        getFixtureUseCase: FixtureGetter,
        getFixturesForSceneUseCase: SceneFixtureFilter,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        blinkUseCase: BlinkUseCase,
        updateFixtureUseCase: UpdateFixtureUseCase,
        deleteFixtureUseCase: FixtureDeleter,
        getColorInformationForColorControllableUseCase: GetColorInformationForColorControllableUseCase,
        updateColorInformationUseCase: UpdateColorInformationUseCase,
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener
    ): SwapOutPresenter = SwapOutFixturePresenter(
        getFixtureUseCase,
        getFixturesForSceneUseCase,
        getCurrentSceneUseCase,
        getFixtureModelUseCase,
        blinkUseCase,
        updateFixtureUseCase,
        deleteFixtureUseCase,
        getColorInformationForColorControllableUseCase,
        updateColorInformationUseCase,
        addLiveSyncSceneListenerUseCase,
        removeLiveSyncSceneListenerUseCase,
        fixtureId,
        view
    )
}
