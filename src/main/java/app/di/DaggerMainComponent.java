/*
 * Wires a component that fills a ColorControlContainerFragment with a presenter contract.
 * MainComponentBuilder must receive a SettingsModule and an AppComponent2 before build(). The
 * private constructor then creates eight small adapters, each exposing one AppComponent2 accessor
 * as a Provider, and passes them with the module to
 * SettingsModule_ProvidePresenterMapFactory.providerMap. The first inject() on a component
 * instance creates the contract, and later inject() calls on that same instance reuse it.
 * Components made by separate build() calls keep separate caches.
 */
package app.di;

import app.colorcontrol.usecase.GetColorControllableUseCase;
import app.colorcontrol.usecase.GetFixturesForColorControllablesUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.inject.gallery.ColorControlContainerFragment;
import app.inject.gallery.GalleryMembersInjector;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.presentation.colorcontrol.container.ColorControlContainerContract;
import app.section.Navigator;
import app.store.SelectionStore;
import app.usecase.settings.GetAppSettingUseCase;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Component for ColorControlContainerFragment. It turns AppComponent2 accessors into providers and builds
 * one cached ColorControlContainerContract that is injected into the fragment. The nested adapter
 * class names do not reflect the types they wrap.
 */
public final class DaggerMainComponent implements ColorSettingsComponent {
    /**
     * All nine Provider fields are assigned once, in initialize, and never reassigned. The eight
     * adapter fields are read only there, as arguments to providerMap.
     */
    private Provider<GetColorControllableUseCase> cacheProvider;

    private Provider<WaitForCurrentSceneUseCase> waitForCurrentSceneProvider;

    private Provider<GetFixturesForColorControllablesUseCase> settingsProvider;

    private Provider<GetAppSettingUseCase> resourceProvider;

    /**
     * DoubleCheck-wrapped provider of the contract. It is the only field read after construction,
     * and only injectInitializer reads it.
     */
    private Provider<ColorControlContainerContract> initializerProvider;

    private Provider<RemoveSceneListener> storageProvider;

    private Provider<Navigator> networkProvider;

    private Provider<AddSceneListener> configProvider;

    private Provider<SelectionStore> selectionStoreProvider;

    /**
     * Each call returns a new, empty builder; builders share nothing.
     */
    public static MainComponentBuilder builder() {
        return new MainComponentBuilder();
    }

    /**
     * Private, so instances come only from MainComponentBuilder.build, which has already rejected
     * a missing module or parent component.
     */
    private DaggerMainComponent(SettingsModule settingsModuleParam,
                                AppComponent2 appComponentParam) {
        initialize(settingsModuleParam, appComponentParam);
    }

    private void initialize(final SettingsModule settingsModuleParam,
                            final AppComponent2 appComponentParam) {
        // The adapters only keep the AppComponent2 reference, and constructing them calls no
        // accessor. An accessor runs only when a get() reaches its adapter.
        this.waitForCurrentSceneProvider = new ClientProvider(appComponentParam);
        this.cacheProvider = new CacheProvider(appComponentParam);
        this.resourceProvider = new ResourceProvider(appComponentParam);
        this.selectionStoreProvider = new UserProvider(appComponentParam);
        this.configProvider = new ConfigProvider(appComponentParam);
        this.storageProvider = new StorageProvider(appComponentParam);
        this.settingsProvider = new SettingsProvider(appComponentParam);
        this.networkProvider = new NetworkClientProvider(appComponentParam);
        // Must come after the eight assignments above. Java passes the fields' current values, so
        // moving this call earlier would hand providerMap null providers. DoubleCheck synchronizes
        // the first get() and caches its result. If that get() throws, nothing is cached and the
        // next call tries again.
        this.initializerProvider = DoubleCheck.provider(SettingsModule_ProvidePresenterMapFactory
                .providerMap(settingsModuleParam, waitForCurrentSceneProvider, cacheProvider,
                        resourceProvider, selectionStoreProvider, configProvider, storageProvider,
                        settingsProvider, networkProvider));
    }

    private ColorControlContainerFragment injectInitializer(
            ColorControlContainerFragment colorControlFragment) {
        // The first injection builds the contract through the factory and adapters; later
        // injections get the cached object, which GalleryMembersInjector.injectDependency hands to
        // the fragment.
        GalleryMembersInjector
                .injectDependency(colorControlFragment, initializerProvider.get());
        // Returns the same fragment it received; inject() discards this value.
        return colorControlFragment;
    }

    @Override
    public void inject(ColorControlContainerFragment colorControlFragment) {
        injectInitializer(colorControlFragment);
    }

    /**
     * Holds the two required inputs. Calling a setter again replaces the earlier value, and
     * passing null throws NullPointerException at the setter rather than at build().
     */
    public static final class MainComponentBuilder {
        private SettingsModule settingsModule;

        private AppComponent2 appComponent;

        private MainComponentBuilder() {
        }

        public MainComponentBuilder settingsModule(SettingsModule settingsModule) {
            this.settingsModule = Preconditions.checkNotNull(settingsModule);
            return this;
        }

        public MainComponentBuilder appComponent(AppComponent2 appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException naming the class if its setter was
         * never called, and the module is checked first. Two builds from one builder share the
         * module and parent component but not the cached contract.
         */
        public ColorSettingsComponent build() {
            Preconditions.checkBuilderRequirement(settingsModule, SettingsModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
            return new DaggerMainComponent(settingsModule, appComponent);
        }
    }

    /**
     * Each adapter's get() calls its AppComponent2 accessor anew and keeps no result. A null
     * answer becomes a NullPointerException carrying the message below. The other seven adapters
     * follow the same pattern.
     */
    private static class CacheProvider implements Provider<GetColorControllableUseCase> {
        private final AppComponent2 appComponent;

        CacheProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorControllableUseCase get() {
            return Preconditions.checkNotNull(appComponent.getGetColorControllableUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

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

    private static class UserProvider implements Provider<SelectionStore> {
        private final AppComponent2 appComponent;

        UserProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SelectionStore get() {
            return Preconditions.checkNotNull(appComponent.getSelectionStore(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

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

    private static class SettingsProvider implements Provider<GetFixturesForColorControllablesUseCase> {
        private final AppComponent2 appComponent;

        SettingsProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetFixturesForColorControllablesUseCase get() {
            return Preconditions.checkNotNull(
                    appComponent.getGetFixturesForColorControllablesUseCase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ResourceProvider implements Provider<GetAppSettingUseCase> {
        private final AppComponent2 appComponent;

        ResourceProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetAppSettingUseCase get() {
            return Preconditions.checkNotNull(appComponent.getGetAppSettingUseCase(),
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
     * Feeds networkProvider, the last argument in the providerMap call; the arguments there must
     * stay in the factory's parameter order.
     */
    private static class NetworkClientProvider implements Provider<Navigator> {
        private final AppComponent2 appComponent;

        NetworkClientProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Navigator get() {
            return Preconditions.checkNotNull(appComponent.getNavigator(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
