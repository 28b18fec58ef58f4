/*
 * Builds the object graph that injects a FixtureStatusFragment. Nine small adapters pull use cases
 * and helpers out of an AppComponent2. Those adapters, together with a FixtureModule2, feed a
 * factory that creates the FixtureStatusPresenter. A caller sets both inputs on the Builder and
 * then calls build(), which wires every provider once in initialize(); after that, inject() hands
 * the fragment its presenter. The presenter provider is memoized, so one component returns the
 * same presenter for every injection. The adapters, by contrast, ask the AppComponent2 again on
 * each call.
 */
package app.di;

import app.io.service.FavoriteImporter;
import zalmevex.usecases.GetZalmeVexUseCase;
import app.usecase.config.GetFixtureColorProfileUseCase;
import app.fixture.usecase.FixtureGetter;
import app.fixture.usecase.FixtureProfileChecker;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import port.usecases.GetPortUseCase;
import app.profile.usecase.GetProfileUseCase;
import fixture.status.FixtureStatusPresenter;
import app.fixture.status.FixtureStatusFragment;
import app.fixture.status.ImportMembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerInjectorComponent implements FixtureComponent2 {
    private Provider<FixtureGetter> fixtureGetterProvider;
    private Provider<GetProfileUseCase> getProfileUseCaseProvider;
    private Provider<GetPortUseCase> getPortUseCaseProvider;
    private Provider<GetZalmeVexUseCase> getZalmeVexUseCaseProvider;
    private Provider<FixtureProfileChecker> fixtureProfileCheckerProvider;
    private Provider<AddSceneListener> addSceneListenerProvider;
    private Provider<RemoveSceneListener> removeSceneListenerProvider;
    private Provider<GetFixtureColorProfileUseCase> getFixtureColorProfileUseCaseProvider;
    private Provider<FavoriteImporter> favoriteImporterProvider;
    /**
     * The first get() builds the presenter and later calls return that same instance, so every
     * fragment injected by this component shares one presenter.
     */
    private Provider<FixtureStatusPresenter> injectorProvider;

    /**
     * Private, so instances come only from Builder.build(), which has already checked that neither
     * argument is null.
     */
    private DaggerInjectorComponent(FixtureModule2 fixtureModule, AppComponent2 appComponent) {
        this.initialize(fixtureModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once, from the constructor. The nine adapter fields must be assigned before the last
     * statement, because the presenter factory captures the provider fields as they are at that
     * moment; a field still unset there would be passed as null.
     */
    private void initialize(final FixtureModule2 fixtureModule, final AppComponent2 appComponent) {
        // Each adapter only keeps the AppComponent2 reference; nothing is fetched from the
        // component until a presenter is actually built.
        this.fixtureGetterProvider = new ConfigProvider(appComponent);
        this.getProfileUseCaseProvider = new ClientProvider(appComponent);
        this.getPortUseCaseProvider = new CacheProvider(appComponent);
        this.getZalmeVexUseCaseProvider = new RepositoryProvider(appComponent);
        this.fixtureProfileCheckerProvider = new ModelProvider(appComponent);
        this.addSceneListenerProvider = new StoreProvider(appComponent);
        this.removeSceneListenerProvider = new ServiceProvider(appComponent);
        this.getFixtureColorProfileUseCaseProvider = new ValueProvider(appComponent);
        this.favoriteImporterProvider = new ActionHandlerProvider(appComponent);
        // DoubleCheck.provider caches the factory's first result. As a result, the nine adapter
        // lookups run only once, on the first injection, and not while the component is being
        // built.
        this.injectorProvider = DoubleCheck.provider(FixtureStatusPresenterFactory.create(fixtureModule, this.fixtureGetterProvider, this.getProfileUseCaseProvider, this.getPortUseCaseProvider, this.getZalmeVexUseCaseProvider, this.fixtureProfileCheckerProvider, this.addSceneListenerProvider, this.removeSceneListenerProvider, this.getFixtureColorProfileUseCaseProvider, this.favoriteImporterProvider));
    }

    /**
     * Sets the presenter on the fragment through ImportMembersInjector and returns the same
     * fragment object.
     */
    private FixtureStatusFragment injectInto(FixtureStatusFragment fragment) {
        // The first call here triggers construction of the presenter; later calls reuse the cached
        // one.
        ImportMembersInjector.injectDependency(fragment, this.injectorProvider.get());
        return fragment;
    }

    @Override
    public void inject(FixtureStatusFragment fragment) {
        this.injectInto(fragment);
    }

    /**
     * All nine nested adapters follow one pattern. Each forwards get() to a single AppComponent2
     * accessor and throws a NullPointerException with the quoted message if that accessor returns
     * null, so a missing binding fails at presenter construction instead of inside the presenter.
     */
    private static class ActionHandlerProvider implements Provider<FavoriteImporter> {
        private final AppComponent2 appComponent;

        ActionHandlerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FavoriteImporter get() {
            FavoriteImporter favoriteImporter = this.appComponent.getFavoriteImporter();
            Preconditions.checkNotNull(favoriteImporter, "Cannot return null from a non-@Nullable component method");
            return favoriteImporter;
        }
    }

    private static class ValueProvider implements Provider<GetFixtureColorProfileUseCase> {
        private final AppComponent2 appComponent;

        ValueProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetFixtureColorProfileUseCase get() {
            GetFixtureColorProfileUseCase useCase = this.appComponent.getGetFixtureColorProfileUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    private static class ServiceProvider implements Provider<RemoveSceneListener> {
        private final AppComponent2 appComponent;

        ServiceProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RemoveSceneListener get() {
            RemoveSceneListener listener = this.appComponent.getRemoveSceneListener();
            Preconditions.checkNotNull(listener, "Cannot return null from a non-@Nullable component method");
            return listener;
        }
    }

    private static class StoreProvider implements Provider<AddSceneListener> {
        private final AppComponent2 appComponent;

        StoreProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AddSceneListener get() {
            AddSceneListener listener = this.appComponent.getAddSceneListener();
            Preconditions.checkNotNull(listener, "Cannot return null from a non-@Nullable component method");
            return listener;
        }
    }

    private static class ModelProvider implements Provider<FixtureProfileChecker> {
        private final AppComponent2 appComponent;

        ModelProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FixtureProfileChecker get() {
            FixtureProfileChecker checker = this.appComponent.getFixtureProfileChecker();
            Preconditions.checkNotNull(checker, "Cannot return null from a non-@Nullable component method");
            return checker;
        }
    }

    private static class RepositoryProvider implements Provider<GetZalmeVexUseCase> {
        private final AppComponent2 appComponent;

        RepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetZalmeVexUseCase get() {
            GetZalmeVexUseCase useCase = this.appComponent.getGetZalmeVexUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    private static class CacheProvider implements Provider<GetPortUseCase> {
        private final AppComponent2 appComponent;

        CacheProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetPortUseCase get() {
            GetPortUseCase useCase = this.appComponent.getGetPortUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    private static class ClientProvider implements Provider<GetProfileUseCase> {
        private final AppComponent2 appComponent;

        ClientProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetProfileUseCase get() {
            GetProfileUseCase useCase = this.appComponent.getGetProfileUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    private static class ConfigProvider implements Provider<FixtureGetter> {
        private final AppComponent2 appComponent;

        ConfigProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FixtureGetter get() {
            FixtureGetter fixtureGetter = this.appComponent.getFixtureGetter();
            Preconditions.checkNotNull(fixtureGetter, "Cannot return null from a non-@Nullable component method");
            return fixtureGetter;
        }
    }

    /**
     * Collects the two required inputs. appDependencies(...) stores the AppComponent2 in the field
     * appModule, and appModule(...) stores the FixtureModule2 in the field appDependencies.
     */
    public static final class Builder {
        private FixtureModule2 appDependencies;
        private AppComponent2 appModule;

        private Builder() {
        }

        /**
         * Rejects null at once; calling it again replaces the earlier value.
         */
        public Builder appDependencies(AppComponent2 appComponent) {
            this.appModule = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Both setters must have been called first; checkBuilderRequirement throws
         * IllegalStateException naming the missing type otherwise.
         */
        public FixtureComponent2 build() {
            Preconditions.checkBuilderRequirement(this.appDependencies, FixtureModule2.class);
            Preconditions.checkBuilderRequirement(this.appModule, AppComponent2.class);
            // Argument order matches the constructor: the FixtureModule2 first, the AppComponent2
            // second.
            return new DaggerInjectorComponent(this.appDependencies, this.appModule);
        }

        /**
         * Rejects null at once; the stored module is later passed to the presenter factory in
         * initialize().
         */
        public Builder appModule(FixtureModule2 fixtureModule) {
            this.appDependencies = Preconditions.checkNotNull(fixtureModule);
            return this;
        }
    }
}
