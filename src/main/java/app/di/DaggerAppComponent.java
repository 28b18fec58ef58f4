/*
 * Builds the object graph for a ColorControlFragment. The builder requires a ColorPickerModule and
 * an AppComponent2, and initialize wraps thirteen AppComponent2 accessors in small delegating
 * providers. Those providers feed ViewModelFactory2, whose result is cached in jobProvider, and
 * inject passes that cached ColorControlListener to the fragment through LibraryMembersInjector.
 * The delegating providers keep only the AppComponent2 reference and call its accessor on every
 * get(), rejecting null. jobProvider is the only cache, so fragments injected by one component
 * share a listener, while separate component instances each build their own.
 */
package app.di;

import app.colorcontrol.ColorControlListener;
import app.colorcontrol.usecase.GetColorControllableUseCase;
import app.domain.control.PresetCreator;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase;
import app.inject.library.ColorControlFragment;
import app.inject.library.LibraryMembersInjector;
import app.livesync.commands.AddColorInformationListener;
import app.livesync.commands.RemoveColorInformationListener;
import app.section.Navigator;
import app.store.FixtureStore;
import app.store.SceneRepository;
import app.store.SelectionStore;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements FixtureComponent {

    /**
     * Each Provider field is written once by initialize and only read after that; together they
     * are the dependency sources handed to ViewModelFactory2.create.
     */
    private Provider<GetColorControllableUseCase> colorControllableProvider;

    private Provider<SceneRepository> gatewayProvider;

    private Provider<AddColorInformationListener> addColorInformationProvider;

    private Provider<RemoveColorInformationListener> removeColorInformationProvider;

    private Provider<PresetCreator> presetCreator;

    private Provider<GetAppSettingUseCase> appSetting;

    private Provider<GetColorModeForColorInformationUseCase> colorMode;

    private Provider<GetColorInformationForColorControllableUseCase> colorInformation;

    private Provider<FixtureSettingPresenceChecker> fixtureSetting;

    private Provider<GetIsCurrentSettingForColorControllableUseCase> isCurrentSetting;

    private Provider<Navigator> navigatorProvider;

    private Provider<FixtureStore> fixtureStoreProvider;

    private Provider<SelectionStore> selectionStoreProvider;

    /**
     * Caching wrapper around the ViewModelFactory2 provider: the first successful get() builds the
     * ColorControlListener, and later calls return that same instance.
     */
    private Provider<ColorControlListener> jobProvider;

    /**
     * The only way to get a Builder from outside, since the Builder constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every delegating provider must be assigned before ViewModelFactory2.create runs, because
     * Java evaluates the arguments at the call; a field still unassigned at that moment would be
     * passed as null.
     */
    private void initialize(final ColorPickerModule appModule, final AppComponent2 screenModule) {
        this.colorControllableProvider = new GetColorControllableUseCaseProvider(screenModule);
        this.gatewayProvider = new SceneRepositoryProvider(screenModule);
        this.addColorInformationProvider = new AddColorInformationListenerProvider(screenModule);
        this.removeColorInformationProvider = new RemoveColorInformationListenerProvider(screenModule);
        this.presetCreator = new PresetCreatorProvider(screenModule);
        this.appSetting = new GetAppSettingUseCaseProvider(screenModule);
        this.colorMode = new GetColorModeForColorInformationUseCaseProvider(screenModule);
        this.colorInformation = new GetColorInformationForColorControllableUseCaseProvider(screenModule);
        this.fixtureSetting = new FixtureSettingPresenceCheckerProvider(screenModule);
        this.isCurrentSetting = new GetIsCurrentSettingForColorControllableUseCaseProvider(screenModule);
        this.navigatorProvider = new NavigatorProvider(screenModule);
        this.fixtureStoreProvider = new FixtureStoreProvider(screenModule);
        this.selectionStoreProvider = new SelectionStoreProvider(screenModule);
        // Wrapping in DoubleCheck makes the listener built once per component; without the
        // wrapper, each inject would call the factory's get() again.
        this.jobProvider = DoubleCheck.provider(ViewModelFactory2.create(appModule,
                colorControllableProvider,
                gatewayProvider,
                addColorInformationProvider,
                removeColorInformationProvider,
                presetCreator,
                appSetting,
                colorMode,
                colorInformation,
                fixtureSetting,
                isCurrentSetting,
                navigatorProvider,
                fixtureStoreProvider,
                selectionStoreProvider
        ));
    }

    /**
     * Reading jobProvider here means the first injection triggers construction of the listener
     * through ViewModelFactory2, so failures from that construction surface at inject time rather
     * than in build(). The same fragment object is returned.
     */
    private ColorControlFragment injectPresenter(ColorControlFragment instance) {
        LibraryMembersInjector.injectDependency(instance, jobProvider.get());
        return instance;
    }

    /**
     * Private so construction goes through Builder.build, which has already rejected a missing
     * module or component.
     */
    private DaggerAppComponent(ColorPickerModule appModule, AppComponent2 screenModule) {
        initialize(appModule, screenModule);
    }

    @Override
    public void inject(ColorControlFragment target) {
        injectPresenter(target);
    }

    /**
     * Collects the two required inputs; the setters can be called in any order and more than once,
     * and the last value wins.
     */
    public static final class Builder {

        private AppComponent2 screenModule;

        private ColorPickerModule appModule;

        /**
         * Rejects null at once with NullPointerException instead of waiting for build().
         */
        public Builder appModule(ColorPickerModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Stores the AppComponent2 in the screenModule field; it backs every delegating provider
         * created in initialize, and null is rejected immediately.
         */
        public Builder component(AppComponent2 screenModule) {
            this.screenModule = Preconditions.checkNotNull(screenModule);
            return this;
        }

        /**
         * Throws IllegalStateException naming the missing class if either setter was never called;
         * each call builds a new component with its own, not yet built, listener.
         */
        public FixtureComponent build() {
            Preconditions.checkBuilderRequirement(appModule, ColorPickerModule.class);
            Preconditions.checkBuilderRequirement(screenModule, AppComponent2.class);
            return new DaggerAppComponent(appModule, screenModule);
        }

        private Builder() {
        }
    }

    /**
     * Every nested provider here follows one pattern: keep the AppComponent2, call one accessor on
     * each get() without caching, and throw NullPointerException with a fixed message if it
     * returns null. This one feeds gatewayProvider, the second provider passed to
     * ViewModelFactory2.create.
     */
    private static class SceneRepositoryProvider implements Provider<SceneRepository> {

        private final AppComponent2 appComponent;

        SceneRepositoryProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SceneRepository get() {
            SceneRepository sceneRepository = appComponent.getSceneRepository();
            Preconditions.checkNotNull(sceneRepository, "Cannot return null from a non-@Nullable component method");
            return sceneRepository;
        }

    }

    /**
     * Feeds colorControllableProvider, the first provider passed to ViewModelFactory2.create after
     * appModule.
     */
    private static class GetColorControllableUseCaseProvider implements Provider<GetColorControllableUseCase> {

        private final AppComponent2 appComponent;

        GetColorControllableUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorControllableUseCase get() {
            GetColorControllableUseCase presenter = appComponent.getGetColorControllableUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds removeColorInformationProvider, the fourth provider passed to
     * ViewModelFactory2.create.
     */
    private static class RemoveColorInformationListenerProvider implements Provider<RemoveColorInformationListener> {
        private final AppComponent2 appComponent;
        RemoveColorInformationListenerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }
        @Override
        public RemoveColorInformationListener get() {
            RemoveColorInformationListener presenter = appComponent.getRemoveColorInformationListener();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }
    }

    /**
     * Feeds addColorInformationProvider, the third provider passed to ViewModelFactory2.create.
     */
    private static class AddColorInformationListenerProvider implements Provider<AddColorInformationListener> {
        private final AppComponent2 appComponent;

        AddColorInformationListenerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AddColorInformationListener get() {
            AddColorInformationListener presenter = appComponent.getAddColorInformationListener();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds presetCreator; the accessor is called again on every get(), so the result is whatever
     * AppComponent2 returns at that moment.
     */
    private static class PresetCreatorProvider implements Provider<PresetCreator> {
        private final AppComponent2 appComponent;

        PresetCreatorProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PresetCreator get() {
            PresetCreator presenter = appComponent.getPresetCreator();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds appSetting; DaggerScreenComponent wraps the same GetAppSettingUseCase accessor in its
     * own private class.
     */
    private static class GetAppSettingUseCaseProvider implements Provider<GetAppSettingUseCase> {
        private final AppComponent2 appComponent;

        GetAppSettingUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetAppSettingUseCase get() {
            GetAppSettingUseCase presenter = appComponent.getGetAppSettingUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds colorMode, the seventh provider passed to ViewModelFactory2.create.
     */
    private static class GetColorModeForColorInformationUseCaseProvider implements Provider<GetColorModeForColorInformationUseCase> {
        private final AppComponent2 appComponent;

        GetColorModeForColorInformationUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorModeForColorInformationUseCase get() {
            GetColorModeForColorInformationUseCase presenter = appComponent.getGetColorModeForColorInformationUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds colorInformation; a null from the accessor fails here with NullPointerException
     * instead of reaching the listener.
     */
    private static class GetColorInformationForColorControllableUseCaseProvider implements Provider<GetColorInformationForColorControllableUseCase> {
        private final AppComponent2 appComponent;

        GetColorInformationForColorControllableUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorInformationForColorControllableUseCase get() {
            GetColorInformationForColorControllableUseCase presenter = appComponent.getGetColorInformationForColorControllableUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds fixtureSetting, the ninth provider passed to ViewModelFactory2.create.
     */
    private static class FixtureSettingPresenceCheckerProvider implements Provider<FixtureSettingPresenceChecker> {
        private final AppComponent2 appComponent;

        FixtureSettingPresenceCheckerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FixtureSettingPresenceChecker get() {
            FixtureSettingPresenceChecker presenter = appComponent.getFixtureSettingPresenceChecker();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds isCurrentSetting, the tenth provider passed to ViewModelFactory2.create.
     */
    private static class GetIsCurrentSettingForColorControllableUseCaseProvider implements Provider<GetIsCurrentSettingForColorControllableUseCase> {
        private final AppComponent2 appComponent;

        GetIsCurrentSettingForColorControllableUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetIsCurrentSettingForColorControllableUseCase get() {
            GetIsCurrentSettingForColorControllableUseCase presenter = appComponent.getGetIsCurrentSettingForColorControllableUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Feeds navigatorProvider, the eleventh provider passed to ViewModelFactory2.create; it
     * behaves the same as the use-case providers.
     */
    private static class NavigatorProvider implements Provider<Navigator> {
        private final AppComponent2 appComponent;

        NavigatorProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Navigator get() {
            Navigator navigator = appComponent.getNavigator();
            Preconditions.checkNotNull(navigator, "Cannot return null from a non-@Nullable component method");
            return navigator;
        }

    }

    /**
     * Feeds fixtureStoreProvider, the twelfth provider passed to ViewModelFactory2.create.
     */
    private static class FixtureStoreProvider implements Provider<FixtureStore> {
        private final AppComponent2 appComponent;

        FixtureStoreProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FixtureStore get() {
            FixtureStore fixtureStore = appComponent.getFixtureStore();
            Preconditions.checkNotNull(fixtureStore, "Cannot return null from a non-@Nullable component method");
            return fixtureStore;
        }

    }

    /**
     * Feeds selectionStoreProvider, the last provider passed to ViewModelFactory2.create.
     */
    private static class SelectionStoreProvider implements Provider<SelectionStore> {
        private final AppComponent2 appComponent;

        SelectionStoreProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SelectionStore get() {
            SelectionStore selectionStore = appComponent.getSelectionStore();
            Preconditions.checkNotNull(selectionStore, "Cannot return null from a non-@Nullable component method");
            return selectionStore;
        }

    }
}
