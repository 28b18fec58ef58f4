/*
 * Builds the scene-setup presenter for Dagger. The module holds the two values that the object
 * graph cannot supply, the SceneSetupView and the forwardIfEmpty flag, so it has to be constructed
 * with them and handed to the component before injection. Every other input is a use case or
 * helper that Dagger resolves from the component's modules and from the bindings its dependency
 * exposes. The provider method then passes all of them straight into the presenter's constructor.
 */
package app.di

import app.colorcontrol.usecase.BlinkUseCase
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase
import app.colorcontrol.usecase.UpdateColorControllableUseCase
import app.domain.cyretia.GetCommonCyreTiaUseCase
import app.domain.group.GetColorControllablesCanBeGroupedUseCase
import app.domain.group.CreateGroupUseCase
import app.domain.group.DeleteGroupUseCase
import app.domain.group.GetGroupUseCase
import app.domain.group.GetGroupsForSceneUseCase
import app.domain.group.RemoveFixturesFromGroupUseCase
import app.domain.scene.UpdateSceneUseCase
import app.domain.scene.WaitForCurrentSceneUseCase
import app.fixture.usecase.FixturesDeactivator
import app.fixture.usecase.SceneSelectedFixtureProvider
import app.fixture.usecase.StopAllFixturesBlinkingUseCase
import app.fixture.util.ColorConverter
import app.livesync.commands.AddSceneListener
import app.livesync.commands.RemoveSceneListener
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter
import app.profile.usecase.GetProfileUseCase
import app.scenesetup.SceneSetupPresenter
import app.scenesetup.SceneSetupView
import app.section.Navigator
import app.usecase.settings.GetAppSettingUseCase
import app.usecase.settings.UpdateAppSettingUseCase
import dagger.Module
import dagger.Provides

/**
 * Provides the presenter for the scene setup.
 */
@Module
class AppModule2(
    private val view: SceneSetupView,
    private val forwardIfEmpty: Boolean
) {

    /**
     * This method has no scope annotation, so Dagger calls it again on each request and every
     * injection gets a new presenter. Each parameter is resolved by its type, not by its name, so
     * the names here can differ from the type names without affecting which binding is used.
     */
    @Provides
    fun providePresenter(
        addLiveSyncSceneListenerUseCase: AddSceneListener,
        getColorControllablesUseCase: GetColorControllablesForSceneUseCase,
        blinkUseCase: BlinkUseCase,
        getFixturesForColorControllablesUseCase: GetFixturesForColorControllablesUseCase,
        getAppSettingUseCase: GetAppSettingUseCase,
        createGroupUseCase: CreateGroupUseCase,
        deleteGroupUseCase: DeleteGroupUseCase,
        updateColorControllableUseCase: UpdateColorControllableUseCase,
        getGroupUseCase: GetGroupUseCase,
        updateSceneUseCase: UpdateSceneUseCase,
        getColorControllablesCanBeGroupedUseCase: GetColorControllablesCanBeGroupedUseCase,
        updateAppSettingUseCase: UpdateAppSettingUseCase,
        getCommonCyreTiaUseCase: GetCommonCyreTiaUseCase,
        getGroupsUseCase: GetGroupsForSceneUseCase,
        getFixturesForSceneIncludingDisconnectedUseCase: SceneSelectedFixtureProvider,
        stopAllFixturesBlinkingUseCase: StopAllFixturesBlinkingUseCase,
        removeLiveSyncSceneListenerUseCase: RemoveSceneListener,
        removeFixturesFromSceneUseCase: FixturesDeactivator,
        removeFixturesFromGroupUseCase: RemoveFixturesFromGroupUseCase,
        getFixtureModelUseCase: GetProfileUseCase,
        colorUtil: ColorConverter,
        addColorControllablesToGroupPresenter: AddColorControllablesToGroupPresenter,
        getCurrentSceneUseCase: WaitForCurrentSceneUseCase,
        navigator: Navigator,
    ): SceneSetupPresenter {
        // The arguments are positional, so this order must follow SceneSetupPresenter's
        // constructor. The view and forwardIfEmpty come from the module's fields and go first. The
        // rest follow in the same order as the method's parameters.
        return SceneSetupPresenter(
            view,
            forwardIfEmpty,
            addLiveSyncSceneListenerUseCase,
            getColorControllablesUseCase,
            blinkUseCase,
            getFixturesForColorControllablesUseCase,
            getAppSettingUseCase,
            createGroupUseCase,
            deleteGroupUseCase,
            updateColorControllableUseCase,
            getGroupUseCase,
            updateSceneUseCase,
            getColorControllablesCanBeGroupedUseCase,
            updateAppSettingUseCase,
            getCommonCyreTiaUseCase,
            getGroupsUseCase,
            getFixturesForSceneIncludingDisconnectedUseCase,
            stopAllFixturesBlinkingUseCase,
            removeLiveSyncSceneListenerUseCase,
            removeFixturesFromSceneUseCase,
            removeFixturesFromGroupUseCase,
            getFixtureModelUseCase,
            colorUtil,
            addColorControllablesToGroupPresenter,
            getCurrentSceneUseCase,
            navigator,
        )
    }
}
