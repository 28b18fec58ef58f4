/*
 * Wraps GroupModule.provideGroupPresenter in a lazy Provider: create captures the module and nine
 * dependency providers, and each get() resolves them and calls the module once. One dependency is
 * itself a presenter provider, of the type that UseCaseModule.create returns.
 */
package app.di;

import app.colorcontrol.usecase.BlinkUseCase;
import app.domain.group.GetCommonColorModesUseCase;
import app.domain.group.GetGroupUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.usecase.SceneFixtureFilter;
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter;
import app.presentation.group.colorcontrol.AddFixturesToGroupPresenter;
import app.profile.usecase.GetProfileUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import javax.inject.Provider;

/**
 * Supplies an AddFixturesToGroupPresenter through GroupModule, in the order of its provide method.
 */
public final class RepositoryModule {
  /**
   * Private, so the class serves only through its static create.
   */
  private RepositoryModule() {
  }

  public static Provider<AddFixturesToGroupPresenter> create(GroupModule module,
      Provider<GetGroupUseCase> group, Provider<SceneFixtureFilter> fixtures,
      Provider<GetAppSettingUseCase> getSetting, Provider<GetCommonColorModesUseCase> colorModes,
      Provider<UpdateAppSettingUseCase> updateSetting, Provider<BlinkUseCase> blink,
      Provider<GetProfileUseCase> profile, Provider<AddColorControllablesToGroupPresenter> add,
      Provider<WaitForCurrentSceneUseCase> scene) {
    // Dependencies are fetched here, on each get() and not when create runs, so each presenter
    // receives whatever the providers return at that moment.
    return () -> module.provideGroupPresenter(group.get(), fixtures.get(), getSetting.get(),
        colorModes.get(), updateSetting.get(), blink.get(), profile.get(), add.get(), scene.get());
  }
}
