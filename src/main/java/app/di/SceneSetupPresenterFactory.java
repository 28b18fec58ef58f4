/*
 * Wraps AppModule2.providePresenter in a lazy Provider for the scene setup screen. create stores
 * the module and twenty-four dependency providers and resolves nothing. Each get() of the result
 * pulls one value from every provider, in parameter order, and hands them to providePresenter, so
 * one get() means one module call. Among the dependencies are
 * GetColorControllablesCanBeGroupedUseCase, WaitForCurrentSceneUseCase and a provider of
 * AddColorControllablesToGroupPresenter, the type that UseCaseModule.create supplies.
 */
package app.di;

import app.colorcontrol.usecase.BlinkUseCase;
import app.colorcontrol.usecase.GetColorControllablesForSceneUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.colorcontrol.usecase.UpdateColorControllableUseCase;
import app.domain.cyretia.GetCommonCyreTiaUseCase;
import app.domain.group.CreateGroupUseCase;
import app.domain.group.DeleteGroupUseCase;
import app.domain.group.GetColorControllablesCanBeGroupedUseCase;
import app.domain.group.GetGroupUseCase;
import app.domain.group.GetGroupsForSceneUseCase;
import app.domain.group.RemoveFixturesFromGroupUseCase;
import app.domain.scene.UpdateSceneUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.usecase.FixturesDeactivator;
import app.fixture.usecase.SceneSelectedFixtureProvider;
import app.fixture.usecase.StopAllFixturesBlinkingUseCase;
import app.fixture.util.ColorConverter;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter;
import app.profile.usecase.GetProfileUseCase;
import app.scenesetup.SceneSetupPresenter;
import app.section.Navigator;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import javax.inject.Provider;

/**
 * Supplies a SceneSetupPresenter through AppModule2, in the order of its provide method.
 */
public final class SceneSetupPresenterFactory {
  /**
   * Private: the class is used only through its static create.
   */
  private SceneSetupPresenterFactory() {
  }

  /**
   * The parameter order mirrors the argument order of the lambda below, so a new dependency has to
   * go in at the same position in both places.
   */
  public static Provider<SceneSetupPresenter> create(AppModule2 module,
      Provider<AddSceneListener> addSceneListener,
      Provider<GetColorControllablesForSceneUseCase> colorControllables,
      Provider<BlinkUseCase> blink, Provider<GetFixturesForColorControllablesUseCase> fixtures,
      Provider<GetAppSettingUseCase> getSetting, Provider<CreateGroupUseCase> createGroup,
      Provider<DeleteGroupUseCase> deleteGroup,
      Provider<UpdateColorControllableUseCase> updateColorControllable,
      Provider<GetGroupUseCase> getGroup, Provider<UpdateSceneUseCase> updateScene,
      Provider<GetColorControllablesCanBeGroupedUseCase> canBeGrouped,
      Provider<UpdateAppSettingUseCase> updateSetting, Provider<GetCommonCyreTiaUseCase> commonSettings,
      Provider<GetGroupsForSceneUseCase> groups, Provider<SceneSelectedFixtureProvider> sceneFixtures,
      Provider<StopAllFixturesBlinkingUseCase> stopBlinking,
      Provider<RemoveSceneListener> removeSceneListener, Provider<FixturesDeactivator> deactivator,
      Provider<RemoveFixturesFromGroupUseCase> removeFromGroup, Provider<GetProfileUseCase> profile,
      Provider<ColorConverter> colorConverter,
      Provider<AddColorControllablesToGroupPresenter> addToGroup,
      Provider<WaitForCurrentSceneUseCase> scene, Provider<Navigator> navigator) {
    // Evaluated left to right, addSceneListener first and navigator last. An exception from any
    // provider stops the call before providePresenter runs, and the lambda keeps nothing from a
    // failed attempt for the next get().
    return () -> module.providePresenter(addSceneListener.get(), colorControllables.get(), blink.get(),
        fixtures.get(), getSetting.get(), createGroup.get(), deleteGroup.get(),
        updateColorControllable.get(), getGroup.get(), updateScene.get(), canBeGrouped.get(),
        updateSetting.get(), commonSettings.get(), groups.get(), sceneFixtures.get(), stopBlinking.get(),
        removeSceneListener.get(), deactivator.get(), removeFromGroup.get(), profile.get(),
        colorConverter.get(), addToGroup.get(), scene.get(), navigator.get());
  }
}
