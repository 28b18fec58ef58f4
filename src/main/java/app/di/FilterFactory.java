/*
 * Supplies a GetColorControllableOrThrowUseCase made by
 * ApplicationModule.provideColorControllableUseCase from a PresetStore and a ProjectStore.
 * Instances keep the module and two providers. get() reads one value from each provider per call
 * and hands them to the static provideFilter, which does the module call and the null check.
 */
package app.di;

import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.store.PresetStore;
import app.store.ProjectStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FilterFactory implements Provider {

  private final ApplicationModule module;

  private final Provider<PresetStore> presetStoreProvider;

  private final Provider<ProjectStore> projectStoreProvider;

  public FilterFactory(ApplicationModule module, Provider<PresetStore> presetStoreProvider,
      Provider<ProjectStore> projectStoreProvider) {
    this.module = module;
    this.presetStoreProvider = presetStoreProvider;
    this.projectStoreProvider = projectStoreProvider;
  }

  public static FilterFactory create(ApplicationModule module,
      Provider<PresetStore> presetStoreProvider,
      Provider<ProjectStore> projectStoreProvider) {
    return new FilterFactory(module, presetStoreProvider, projectStoreProvider);
  }

  public static GetColorControllableOrThrowUseCase provideFilter(ApplicationModule module,
      PresetStore presetStore, ProjectStore projectStore) {
    GetColorControllableOrThrowUseCase result = module.provideColorControllableUseCase(presetStore, projectStore);
    // Throws NullPointerException when the module returns null, so neither get() nor provideFilter
    // ever hands out null.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public GetColorControllableOrThrowUseCase get() {
    return provideFilter(module, presetStoreProvider.get(), projectStoreProvider.get());
  }
}
