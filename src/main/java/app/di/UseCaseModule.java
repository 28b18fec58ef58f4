/*
 * Defers construction of the group colour presenter. create captures GroupColorModule and thirteen
 * dependency providers, and each get() of the returned lambda resolves all thirteen in parameter
 * order and calls provideGroupColorPresenter once. RepositoryModule.create and
 * SceneSetupPresenterFactory.create both take a Provider of AddColorControllablesToGroupPresenter,
 * the same type this one returns.
 */
package app.di;

import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.domain.cyretia.GetCyreTiaForGroupUseCase;
import app.domain.cyretia.GetFixtureSettingDisplayNameUseCase;
import app.domain.cyretia.GetFixtureSettingOrNullUseCase;
import app.domain.cyretia.UpdateColorControllableSettingsUseCase;
import app.domain.group.AddColorControllablesToGroupUseCase;
import app.domain.group.ColorModeChangeUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.presentation.group.colorcontrol.AddColorControllablesToGroupPresenter;
import app.usecase.config.GetColorModeChangesUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import collisiondetection.presentation.CollisionDetectionPresenter;
import javax.inject.Provider;

/**
 * Supplies an AddColorControllablesToGroupPresenter through GroupColorModule, in the order of its
 * provide method.
 */
public final class UseCaseModule {
  /**
   * Private: only the static create is callable from outside.
   */
  private UseCaseModule() {
  }

  /**
   * One dependency, collision, is another presenter, so every get() also resolves whatever that
   * provider yields.
   */
  public static Provider<AddColorControllablesToGroupPresenter> create(GroupColorModule module,
      Provider<WaitForCurrentSceneUseCase> scene, Provider<AddColorControllablesToGroupUseCase> add,
      Provider<GetCyreTiaForGroupUseCase> mixed, Provider<ControlColorControllablesUseCase> control,
      Provider<GetFixtureSettingDisplayNameUseCase> proposed,
      Provider<UpdateColorControllableSettingsUseCase> settings,
      Provider<GetColorInformationForColorControllableUseCase> colorInformation,
      Provider<ColorModeChangeUseCase> colorModeChange,
      Provider<UpdateColorInformationUseCase> updateColorInformation,
      Provider<CollisionDetectionPresenter> collision, Provider<GetColorModeChangesUseCase> changes,
      Provider<GetFixturesForColorControllablesUseCase> fixtures,
      Provider<GetFixtureSettingOrNullUseCase> setting) {
    // Arguments are fetched left to right here, on each get(), in the order that
    // provideGroupColorPresenter declares them.
    return () -> module.provideGroupColorPresenter(scene.get(), add.get(), mixed.get(), control.get(),
        proposed.get(), settings.get(), colorInformation.get(), colorModeChange.get(),
        updateColorInformation.get(), collision.get(), changes.get(), fixtures.get(), setting.get());
  }
}
