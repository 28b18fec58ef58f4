/*
 * Wires a component that fills a SwapOutFixtureFragment with a SwapOutPresenter.
 * ScreenComponentBuilder must receive a FixtureModule and an AppComponent2. The private
 * constructor then creates eleven adapters, each exposing one AppComponent2 accessor as a
 * Provider, and hands them with the module to ScreenPresenterFactory.create. That factory is
 * wrapped in DoubleCheck, so within one component the first inject() creates the presenter and
 * later inject() calls pass the same instance to MapMembersInjector. The adapter classes here are
 * private to this component and separate from the same-named nested classes in
 * DaggerMainComponent.
 */
package app.di;

import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.usecase.FixtureDeleter;
import app.fixture.usecase.FixtureGetter;
import app.fixture.usecase.SceneFixtureFilter;
import app.fixture.usecase.UpdateFixtureUseCase;
import app.inject.map.MapMembersInjector;
import app.inject.map.SwapOutFixtureFragment;
import app.colorcontrol.usecase.BlinkUseCase;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.profile.usecase.GetProfileUseCase;
import app.swapout.SwapOutPresenter;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerScreenComponent2 implements ParameterComponent {
    /**
     * Assigned once in initialize. The eleven adapter fields are read only as arguments to
     * ScreenPresenterFactory.create.
     */
    private Provider<FixtureGetter> fixtureGetterProvider;

    /**
     * The only field read after construction. Because it is DoubleCheck-wrapped, it yields one
     * presenter per component instance.
     */
    private Provider<SwapOutPresenter> swapOutPresenterProvider;

    private Provider<SceneFixtureFilter> sceneFixtureFilterProvider;

    private Provider<WaitForCurrentSceneUseCase> waitForCurrentSceneProvider;

    private Provider<GetProfileUseCase> getProfileProvider;

    private Provider<BlinkUseCase> blinkUseCaseProvider;

    private Provider<UpdateFixtureUseCase> updateFixtureProvider;

    private Provider<FixtureDeleter> fixtureDeleterProvider;

    private Provider<RemoveSceneListener> removeSceneListenerProvider;

    private Provider<GetColorInformationForColorControllableUseCase> colorInformationProvider;

    private Provider<UpdateColorInformationUseCase> updateColorInformationProvider;

    private Provider<AddSceneListener> addSceneListenerProvider;

    /**
     * The suppression only silences an IDE visibility inspection and has no runtime effect. Every
     * call returns a fresh builder.
     */
    @SuppressWarnings("WeakerAccess")
    public static ScreenComponentBuilder builder() {
        return new ScreenComponentBuilder();
    }

    /**
     * Reached only through build(), after both inputs were checked non-null.
     */
    private DaggerScreenComponent2(FixtureModule fixtureModuleParam,
                                   AppComponent2 appComponentParam) {
        initialize(fixtureModuleParam, appComponentParam);
    }

    private void initialize(final FixtureModule fixtureModuleParam,
                            final AppComponent2 appComponentParam) {
        // The order of these assignments differs from the declaration order and does not matter.
        // What matters is that all eleven fields are set before the create call below and are
        // passed in the order its parameters expect.
        this.fixtureGetterProvider = new ModelProvider(appComponentParam);
        this.sceneFixtureFilterProvider = new StateProvider(appComponentParam);
        this.waitForCurrentSceneProvider = new ClientProvider(appComponentParam);
        this.getProfileProvider = new LoggerProvider(appComponentParam);
        this.blinkUseCaseProvider = new RouterProvider(appComponentParam);
        this.updateFixtureProvider = new NavigatorProvider(appComponentParam);
        this.fixtureDeleterProvider = new HistoryProvider(appComponentParam);
        this.colorInformationProvider = new PreferencesProvider(appComponentParam);
        this.updateColorInformationProvider = new ClockProvider(appComponentParam);
        this.addSceneListenerProvider = new ConfigProvider(appComponentParam);
        this.removeSceneListenerProvider = new StorageProvider(appComponentParam);
        // Placed last because Java passes the fields' current values, so an adapter assigned after
        // this line would reach the factory as null. DoubleCheck synchronizes the first get() and
        // caches its result. If that get() throws, nothing is cached and the next call tries
        // again.
        this.swapOutPresenterProvider = DoubleCheck
                .provider(ScreenPresenterFactory.create(fixtureModuleParam,
                        fixtureGetterProvider,
                        sceneFixtureFilterProvider,
                        waitForCurrentSceneProvider,
                        getProfileProvider,
                        blinkUseCaseProvider,
                        updateFixtureProvider,
                        fixtureDeleterProvider,
                        colorInformationProvider,
                        updateColorInformationProvider,
                        addSceneListenerProvider,
                        removeSceneListenerProvider));
    }

    private SwapOutFixtureFragment injectNavigator(
            SwapOutFixtureFragment swapOutFixtureFragment) {
        // The first call creates the presenter through the factory and adapters; later calls reuse
        // it, so every fragment injected by this component shares one presenter.
        MapMembersInjector
                .injectDependency(swapOutFixtureFragment, swapOutPresenterProvider.get());
        return swapOutFixtureFragment;
    }

    @Override
    public void inject(SwapOutFixtureFragment swapOutFixtureFragment) {
        // The returned fragment is discarded; injection works by side effect on the argument.
        injectNavigator(swapOutFixtureFragment);
    }

    @SuppressWarnings("WeakerAccess")
    public static final class ScreenComponentBuilder {
        private FixtureModule fixtureModule;

        private AppComponent2 appComponent;

        private ScreenComponentBuilder() {
        }

        @SuppressWarnings("WeakerAccess")
        public ScreenComponentBuilder fixtureModule(
                FixtureModule fixtureModuleParam) {
            // checkNotNull rejects null here, at the setter, with a NullPointerException.
            this.fixtureModule = Preconditions.checkNotNull(fixtureModuleParam);
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public ScreenComponentBuilder appComponent(AppComponent2 appComponentParam) {
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public ParameterComponent build() {
            // Throws IllegalStateException naming FixtureModule or AppComponent2 if that setter
            // was never called; the module is checked first.
            Preconditions.checkBuilderRequirement(fixtureModule, FixtureModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
            // A new component per build(), each with its own presenter cache.
            return new DaggerScreenComponent2(fixtureModule, appComponent);
        }
    }

    /**
     * get() asks AppComponent2 on every call and stores nothing. A null answer becomes a
     * NullPointerException with the message below. The other ten adapters follow the same pattern.
     */
    private static class ModelProvider implements Provider<FixtureGetter> {
        private final AppComponent2 appComponent;

        ModelProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FixtureGetter get() {
            return Preconditions.checkNotNull(appComponent.getFixtureGetter(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class StateProvider implements Provider<SceneFixtureFilter> {
        private final AppComponent2 appComponent;

        StateProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SceneFixtureFilter get() {
            return Preconditions.checkNotNull(appComponent.getSceneFixtureFilter(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Distinct from DaggerMainComponent.ClientProvider despite the shared name, though both call
     * getWaitForCurrentSceneUseCase.
     */
    private static class ClientProvider implements Provider<WaitForCurrentSceneUseCase> {
        private final AppComponent2 appComponent;

        ClientProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public WaitForCurrentSceneUseCase get() {
            return Preconditions.checkNotNull(appComponent.getWaitForCurrentSceneUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class LoggerProvider implements Provider<GetProfileUseCase> {
        private final AppComponent2 appComponent;

        LoggerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetProfileUseCase get() {
            return Preconditions.checkNotNull(appComponent.getGetProfileUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class RouterProvider implements Provider<BlinkUseCase> {
        private final AppComponent2 appComponent;

        RouterProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public BlinkUseCase get() {
            return Preconditions.checkNotNull(appComponent.getBlinkUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class NavigatorProvider implements Provider<UpdateFixtureUseCase> {
        private final AppComponent2 appComponent;

        NavigatorProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UpdateFixtureUseCase get() {
            return Preconditions.checkNotNull(appComponent.getUpdateFixtureUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class HistoryProvider implements Provider<FixtureDeleter> {
        private final AppComponent2 appComponent;

        HistoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FixtureDeleter get() {
            return Preconditions.checkNotNull(appComponent.getFixtureDeleter(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Feeds colorInformationProvider, the eighth provider argument to
     * ScreenPresenterFactory.create.
     */
    private static class PreferencesProvider implements
            Provider<GetColorInformationForColorControllableUseCase> {
        private final AppComponent2 appComponent;

        PreferencesProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorInformationForColorControllableUseCase get() {
            return Preconditions.checkNotNull(
                    appComponent.getGetColorInformationForColorControllableUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ClockProvider implements Provider<UpdateColorInformationUseCase> {
        private final AppComponent2 appComponent;

        ClockProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UpdateColorInformationUseCase get() {
            return Preconditions.checkNotNull(appComponent.getUpdateColorInformationUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ConfigProvider implements Provider<AddSceneListener> {
        private final AppComponent2 appComponent;

        ConfigProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AddSceneListener get() {
            return Preconditions.checkNotNull(appComponent.getAddSceneListener(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Feeds removeSceneListenerProvider, the last argument to ScreenPresenterFactory.create, right
     * after ConfigProvider's AddSceneListener.
     */
    private static class StorageProvider implements Provider<RemoveSceneListener> {
        private final AppComponent2 appComponent;

        StorageProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RemoveSceneListener get() {
            return Preconditions.checkNotNull(appComponent.getRemoveSceneListener(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
