/*
 * Supplies a GetFixturesForColorControllablesUseCase that
 * ApplicationModule.provideGetFixturesForColorControllablesUseCase builds from a FixtureGetter and
 * a GroupSelectedFixtureProvider. The factory stores the module plus one provider per dependency.
 * get() resolves both providers on every call, then delegates to the static provideMapper, which
 * invokes the module and refuses a null result. Callers that already have both dependencies in
 * hand can use the same static method.
 */
package app.di;

import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.fixture.usecase.FixtureGetter;
import app.fixture.usecase.GroupSelectedFixtureProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperFactory2 implements Provider {

  private final ApplicationModule module;

  private final Provider<FixtureGetter> fixtureGetterProvider;

  /**
   * Holds a Provider wrapping a GroupSelectedFixtureProvider, not the fixture provider itself;
   * get() unwraps it on each call.
   */
  private final Provider<GroupSelectedFixtureProvider> groupSelectedFixtureProvider;

  public MapperFactory2(ApplicationModule module, Provider<FixtureGetter> fixtureGetterProvider,
      Provider<GroupSelectedFixtureProvider> groupSelectedFixtureProvider) {
    this.module = module;
    this.fixtureGetterProvider = fixtureGetterProvider;
    this.groupSelectedFixtureProvider = groupSelectedFixtureProvider;
  }

  public static MapperFactory2 create(ApplicationModule module,
      Provider<FixtureGetter> fixtureGetterProvider,
      Provider<GroupSelectedFixtureProvider> groupSelectedFixtureProvider) {
    return new MapperFactory2(module, fixtureGetterProvider, groupSelectedFixtureProvider);
  }

  public static GetFixturesForColorControllablesUseCase provideMapper(ApplicationModule module,
      FixtureGetter fixtureGetter, GroupSelectedFixtureProvider groupSelectedFixtureProvider) {
    GetFixturesForColorControllablesUseCase result = module.provideGetFixturesForColorControllablesUseCase(
        fixtureGetter, groupSelectedFixtureProvider);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public GetFixturesForColorControllablesUseCase get() {
    return provideMapper(module, fixtureGetterProvider.get(), groupSelectedFixtureProvider.get());
  }
}
