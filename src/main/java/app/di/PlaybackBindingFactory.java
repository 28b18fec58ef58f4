/*
 * Assembles a RestoreSceneUseCase by passing twelve collaborators, from a LightControllerImpl
 * through a ReloadSettingsFromFixtureUseCase, to ApplicationModule.provideSceneLightUseCase in the
 * order they arrive. The class has no instances or state, and its one static method is the only
 * entry point. The caller must therefore resolve every dependency first, and the module's result
 * is checked for null before it is returned.
 */
package app.di;

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.colorcontrol.usecase.SetColorControllablesEnabledUseCase;
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase;
import app.domain.cyretia.ReloadSettingsFromFixtureUseCase;
import app.domain.cyretia.UpdateColorControllableSettingsUseCase;
import app.domain.group.GetGroupsForSceneUseCase;
import app.domain.scene.RestoreSceneUseCase;
import app.fixture.usecase.SceneSelectedFixtureProvider;
import app.fixture.usecase.UnassignedFixtureProvider;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.lightcontrol.LightControllerImpl;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaybackBindingFactory {

  public static RestoreSceneUseCase provideSceneLightUseCase(ApplicationModule module,
      LightControllerImpl lightController, GetGroupsForSceneUseCase getGroupsForSceneUseCase,
      UnassignedFixtureProvider unassignedFixtureProvider,
      SetColorControllablesEnabledUseCase setColorControllablesEnabledUseCase,
      SceneSelectedFixtureProvider sceneSelectedFixtureProvider,
      GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase,
      GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase,
      GetFixturesForColorControllablesUseCase getFixturesForColorControllablesUseCase,
      UpdateFixtureUseCase updateFixtureUseCase,
      GetIsCurrentSettingForColorControllableUseCase getIsCurrentSettingForColorControllableUseCase,
      UpdateColorControllableSettingsUseCase updateColorControllableSettingsUseCase,
      ReloadSettingsFromFixtureUseCase reloadSettingsFromFixtureUseCase) {
    // Every argument goes through unchanged and in the received order. This method adds only the
    // null check below, so all behaviour of the resulting use case comes from the module and the
    // collaborators passed in.
    RestoreSceneUseCase result = module.provideSceneLightUseCase(lightController, getGroupsForSceneUseCase, unassignedFixtureProvider, setColorControllablesEnabledUseCase, sceneSelectedFixtureProvider, getColorInformationForColorControllableUseCase, getColorModeForColorInformationUseCase, getFixturesForColorControllablesUseCase, updateFixtureUseCase, getIsCurrentSettingForColorControllableUseCase, updateColorControllableSettingsUseCase, reloadSettingsFromFixtureUseCase);
    // A null from the module throws NullPointerException with the non-@Nullable message, so
    // callers can rely on a non-null use case.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
