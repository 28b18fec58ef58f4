/*
 * Builds the objects an XYColorModeFragment needs from a ColorControlModule2 and an AppComponent2,
 * then writes them into the fragment when inject is called. The Builder collects both inputs, and
 * build() passes them to the private constructor. The constructor runs initialize, which wraps
 * eighteen AppComponent2 getters in small forwarding providers and hands them, with the module, to
 * the presenter factory behind a DoubleCheck. inject reads a ColorSwatchBinder straight from
 * appComponent and takes the presenter from that cached provider, then passes each to a members
 * injector. The order of calls is builder(), module(...) and dependencies(...) in either order,
 * build(), then inject for each fragment.
 */
package app.di;

import app.colorcontrol.xy.XYColorModePresenter;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.fixture.util.BytesCodec;
import app.livesync.commands.SendColorInformationId;
import app.section.Navigator;
import app.store.SelectionStore;
import app.store.StateStore;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.ConfigurationListProvider;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.config.GetDefaultColorModesUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import app.inject.library.detail.LibraryDetailMembersInjector;
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy.XYColorModeFragment;
import com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy.XYColorModeMembersInjector;
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This component handles dependency injection for XYColorModeFragment.
 */
public final class DaggerXyColorModeComponent implements XyColorModeComponent2 {
    /**
     * Each Provider field below holds a wrapper created in initialize that forwards to one
     * AppComponent2 getter; creating it calls no getter.
     */
    private Provider<GetAppSettingUseCase> getAppSettingUseCaseProvider;
    private Provider<UpdateAppSettingUseCase> updateAppSettingUseCaseProvider;
    private Provider<GetDefaultColorModesUseCase> getDefaultColorModesUseCaseProvider;
    private Provider<ConfigurationListProvider> configurationListProviderProvider;
    private Provider<BytesCodec> bytesCodecProvider;
    private Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCaseProvider;
    private Provider<ColorModeQueryUseCase> colorModeQueryUseCaseProvider;
    private Provider<GetParametersUseCase> getParametersUseCaseProvider;
    private Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceCheckerProvider;
    private Provider<UpdateColorInformationUseCase> updateColorInformationUseCaseProvider;
    private Provider<SendColorInformationId> sendColorInformationIdProvider;
    private Provider<ControlColorControllablesUseCase> controlColorControllablesUseCaseProvider;
    private Provider<ParameterChangeHandler> parameterChangeHandlerProvider;
    private Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCaseProvider;
    private Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCaseProvider;
    private Provider<StateStore> stateStoreProvider;
    private Provider<SelectionStore> selectionStoreProvider;
    private Provider<Navigator> navigatorProvider;
    /**
     * Wrapped in DoubleCheck, so the first get() builds the presenter and every later get() on
     * this component returns that same instance. Two fragments injected through one component
     * therefore share a presenter, while each new build() starts with an empty cache.
     */
    private Provider<XYColorModePresenter> xyColorModePresenterProvider;
    /**
     * Kept beyond construction because injectXYColorModeFragment reads the ColorSwatchBinder from
     * it on every injection.
     */
    private final AppComponent2 appComponent;

    /**
     * The only way to get a Builder, because the Builder constructor is private; the component
     * constructor is private as well.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once, from the constructor. It only creates wrapper objects and the cached presenter
     * provider, and calls none of the AppComponent2 getters itself. A getter that returns null is
     * therefore detected later, when the matching wrapper's get() runs, not while the component is
     * built.
     */
    private void initialize(ColorControlModule2 colorControlModule, AppComponent2 appComponent) {
        GetAppSettingUseCaseProvider getAppSettingUseCaseProvider;
        // The local has the same name as the field and shadows it, so inside this method the bare
        // name means the local with its concrete wrapper type, and the field is reached only
        // through this; the locals are what the factory call at the end receives.
        this.getAppSettingUseCaseProvider = getAppSettingUseCaseProvider = new GetAppSettingUseCaseProvider(appComponent);
        UpdateAppSettingUseCaseProvider updateAppSettingUseCaseProvider;
        this.updateAppSettingUseCaseProvider = updateAppSettingUseCaseProvider = new UpdateAppSettingUseCaseProvider(appComponent);
        GetDefaultColorModesUseCaseProvider getDefaultColorModesUseCaseProvider;
        this.getDefaultColorModesUseCaseProvider = getDefaultColorModesUseCaseProvider = new GetDefaultColorModesUseCaseProvider(appComponent);
        ConfigurationListProviderProvider configurationListProviderProvider;
        this.configurationListProviderProvider = configurationListProviderProvider = new ConfigurationListProviderProvider(appComponent);
        BytesCodecProvider bytesCodecProvider;
        this.bytesCodecProvider = bytesCodecProvider = new BytesCodecProvider(appComponent);
        GetColorControllableOrThrowUseCaseProvider getColorControllableOrThrowUseCaseProvider;
        this.getColorControllableOrThrowUseCaseProvider = getColorControllableOrThrowUseCaseProvider = new GetColorControllableOrThrowUseCaseProvider(appComponent);
        ColorModeQueryUseCaseProvider colorModeQueryUseCaseProvider;
        this.colorModeQueryUseCaseProvider = colorModeQueryUseCaseProvider = new ColorModeQueryUseCaseProvider(appComponent);
        GetParametersUseCaseProvider getParametersUseCaseProvider;
        this.getParametersUseCaseProvider = getParametersUseCaseProvider = new GetParametersUseCaseProvider(appComponent);
        FixtureSettingPresenceCheckerProvider fixtureSettingPresenceCheckerProvider;
        this.fixtureSettingPresenceCheckerProvider = fixtureSettingPresenceCheckerProvider = new FixtureSettingPresenceCheckerProvider(appComponent);
        UpdateColorInformationUseCaseProvider updateColorInformationUseCaseProvider;
        this.updateColorInformationUseCaseProvider = updateColorInformationUseCaseProvider = new UpdateColorInformationUseCaseProvider(appComponent);
        SendColorInformationIdProvider sendColorInformationIdProvider;
        this.sendColorInformationIdProvider = sendColorInformationIdProvider = new SendColorInformationIdProvider(appComponent);
        ControlColorControllablesUseCaseProvider controlColorControllablesUseCaseProvider;
        this.controlColorControllablesUseCaseProvider = controlColorControllablesUseCaseProvider = new ControlColorControllablesUseCaseProvider(appComponent);
        // Same result as the chained assignments around it, written as a declaration with an
        // initializer followed by a separate store into the field.
        ParameterChangeHandlerProvider parameterChangeHandlerProvider = new ParameterChangeHandlerProvider(appComponent);
        this.parameterChangeHandlerProvider = parameterChangeHandlerProvider;
        GetColorModeForColorInformationUseCaseProvider getColorModeForColorInformationUseCaseProvider;
        this.getColorModeForColorInformationUseCaseProvider = getColorModeForColorInformationUseCaseProvider = new GetColorModeForColorInformationUseCaseProvider(appComponent);
        GetColorInformationForColorControllableUseCaseProvider getColorInformationForColorControllableUseCaseProvider;
        this.getColorInformationForColorControllableUseCaseProvider = getColorInformationForColorControllableUseCaseProvider = new GetColorInformationForColorControllableUseCaseProvider(appComponent);
        StateStoreProvider stateStoreProvider;
        this.stateStoreProvider = stateStoreProvider = new StateStoreProvider(appComponent);
        SelectionStoreProvider selectionStoreProvider;
        this.selectionStoreProvider = selectionStoreProvider = new SelectionStoreProvider(appComponent);
        NavigatorProvider navigatorProvider;
        this.navigatorProvider = navigatorProvider = new NavigatorProvider(appComponent);
        // The factory receives the module first and then the eighteen wrappers in the same order
        // as the fields are declared, from GetAppSettingUseCase through Navigator. DoubleCheck
        // stores the first presenter the factory returns; if the factory throws, nothing is
        // stored, and the next get() tries again.
        xyColorModePresenterProvider = DoubleCheck.provider(ProvidesXyColorModePresenterProvider.create(colorControlModule,
                getAppSettingUseCaseProvider, updateAppSettingUseCaseProvider, getDefaultColorModesUseCaseProvider,
                configurationListProviderProvider, bytesCodecProvider, getColorControllableOrThrowUseCaseProvider,
                colorModeQueryUseCaseProvider, getParametersUseCaseProvider, fixtureSettingPresenceCheckerProvider,
                updateColorInformationUseCaseProvider, sendColorInformationIdProvider,
                controlColorControllablesUseCaseProvider, parameterChangeHandlerProvider,
                getColorModeForColorInformationUseCaseProvider, getColorInformationForColorControllableUseCaseProvider,
                stateStoreProvider, selectionStoreProvider, navigatorProvider));
    }

    /**
     * Writes two dependencies into the fragment and returns the same object it was given. The
     * binder is written through LibraryDetailMembersInjector and the presenter through
     * XYColorModeMembersInjector. Because the binder step comes first, a null binder throws before
     * any presenter is requested.
     */
    private XYColorModeFragment injectXYColorModeFragment(XYColorModeFragment fragment) {
        // Fetched from appComponent on every injection and not cached here, so each fragment gets
        // whatever the getter returns at that moment.
        ColorSwatchBinder colorSwatchBinder = appComponent.getColorSwatchBinder();
        // A null binder raises NullPointerException with this message before the fragment is
        // changed.
        Preconditions.checkNotNull(colorSwatchBinder, "Cannot return null from a non-@Nullable component method");
        LibraryDetailMembersInjector.injectColorSwatchBinder(fragment, colorSwatchBinder);
        // On the first injection through this component this call builds the presenter; later
        // injections reuse the stored one.
        XYColorModeMembersInjector.injectPresenter(fragment, xyColorModePresenterProvider.get());
        return fragment;
    }

    /**
     * The only public injection method; the helper's return value is dropped because the fragment
     * is changed in place.
     */
    @Override
    public void inject(XYColorModeFragment xyColorModeFragment) {
        injectXYColorModeFragment(xyColorModeFragment);
    }

    /**
     * Private, so instances come only from Builder.build, which has already checked that both
     * inputs were set.
     */
    private DaggerXyColorModeComponent(ColorControlModule2 colorControlModule, AppComponent2 appComponent) {
        // Assigned before initialize runs; initialize works from the parameter, while later inject
        // calls read this field.
        this.appComponent = appComponent;
        initialize(colorControlModule, appComponent);
    }

    /**
     * Forwards to appComponent.getNavigator on every get() and keeps no copy of the result, so
     * each call sees whatever the getter returns at that time.
     */
    private static class NavigatorProvider implements Provider<Navigator> {
        private final AppComponent2 appComponent;

        NavigatorProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Navigator get() {
            Navigator navigator = appComponent.getNavigator();
            // A null from the getter becomes a NullPointerException here, at the moment get() is
            // called, and never reaches the presenter factory.
            Preconditions.checkNotNull(navigator, "Cannot return null from a non-@Nullable component method");
            return navigator;
        }
    }

    /**
     * Same forwarding shape as NavigatorProvider, but for getSelectionStore: it looks the store up
     * on each call, caches nothing and rejects null.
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

    /**
     * Wraps getStateStore, so the presenter factory holds this wrapper, not the store, and the
     * store is looked up only when the wrapper's get() runs.
     */
    private static class StateStoreProvider implements Provider<StateStore> {
        private final AppComponent2 appComponent;

        StateStoreProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public StateStore get() {
            StateStore stateStore = appComponent.getStateStore();
            Preconditions.checkNotNull(stateStore, "Cannot return null from a non-@Nullable component method");
            return stateStore;
        }
    }

    /**
     * Calls getGetColorInformationForColorControllableUseCase each time get() runs and throws
     * NullPointerException if it returns null.
     */
    private static class GetColorInformationForColorControllableUseCaseProvider
            implements Provider<GetColorInformationForColorControllableUseCase> {
        private final AppComponent2 appComponent;

        GetColorInformationForColorControllableUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorInformationForColorControllableUseCase get() {
            GetColorInformationForColorControllableUseCase useCase =
                    appComponent.getGetColorInformationForColorControllableUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Looks up the GetColorModeForColorInformationUseCase on each get() and keeps no reference to
     * the result.
     */
    private static class GetColorModeForColorInformationUseCaseProvider
            implements Provider<GetColorModeForColorInformationUseCase> {
        private final AppComponent2 appComponent;

        GetColorModeForColorInformationUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorModeForColorInformationUseCase get() {
            GetColorModeForColorInformationUseCase useCase = appComponent.getGetColorModeForColorInformationUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Forwards to getParameterChangeHandler. The one wrapper in initialize that is declared and
     * stored in two statements, with the same effect as the others.
     */
    private static class ParameterChangeHandlerProvider implements Provider<ParameterChangeHandler> {
        private final AppComponent2 appComponent;

        ParameterChangeHandlerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ParameterChangeHandler get() {
            ParameterChangeHandler handler = appComponent.getParameterChangeHandler();
            Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable component method");
            return handler;
        }
    }

    /**
     * Supplies ControlColorControllablesUseCase from appComponent and stores nothing between
     * calls, so two get() calls make two getter calls.
     */
    private static class ControlColorControllablesUseCaseProvider
            implements Provider<ControlColorControllablesUseCase> {
        private final AppComponent2 appComponent;

        ControlColorControllablesUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ControlColorControllablesUseCase get() {
            ControlColorControllablesUseCase useCase = appComponent.getControlColorControllablesUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Forwards to getSendColorInformationId and throws on a null result with the component-method
     * message.
     */
    private static class SendColorInformationIdProvider implements Provider<SendColorInformationId> {
        private final AppComponent2 appComponent;

        SendColorInformationIdProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SendColorInformationId get() {
            SendColorInformationId command = appComponent.getSendColorInformationId();
            Preconditions.checkNotNull(command, "Cannot return null from a non-@Nullable component method");
            return command;
        }
    }

    /**
     * Looks up the UpdateColorInformationUseCase from appComponent on each get() and rejects null.
     */
    private static class UpdateColorInformationUseCaseProvider implements Provider<UpdateColorInformationUseCase> {
        private final AppComponent2 appComponent;

        UpdateColorInformationUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UpdateColorInformationUseCase get() {
            UpdateColorInformationUseCase useCase = appComponent.getUpdateColorInformationUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Forwards to getFixtureSettingPresenceChecker; like every wrapper here, it holds only the
     * AppComponent2 reference given to its constructor.
     */
    private static class FixtureSettingPresenceCheckerProvider implements Provider<FixtureSettingPresenceChecker> {
        private final AppComponent2 appComponent;

        FixtureSettingPresenceCheckerProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FixtureSettingPresenceChecker get() {
            FixtureSettingPresenceChecker checker = appComponent.getFixtureSettingPresenceChecker();
            Preconditions.checkNotNull(checker, "Cannot return null from a non-@Nullable component method");
            return checker;
        }
    }

    /**
     * Supplies GetParametersUseCase by calling the matching AppComponent2 getter on demand.
     */
    private static class GetParametersUseCaseProvider implements Provider<GetParametersUseCase> {
        private final AppComponent2 appComponent;

        GetParametersUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetParametersUseCase get() {
            GetParametersUseCase useCase = appComponent.getGetParametersUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Forwards to getColorModeQueryUseCase on each get(), with the same null check as the other
     * wrappers.
     */
    private static class ColorModeQueryUseCaseProvider implements Provider<ColorModeQueryUseCase> {
        private final AppComponent2 appComponent;

        ColorModeQueryUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ColorModeQueryUseCase get() {
            ColorModeQueryUseCase useCase = appComponent.getColorModeQueryUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Calls getGetColorControllableOrThrowUseCase on each get() and throws NullPointerException if
     * it returns null.
     */
    private static class GetColorControllableOrThrowUseCaseProvider
            implements Provider<GetColorControllableOrThrowUseCase> {
        private final AppComponent2 appComponent;

        GetColorControllableOrThrowUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorControllableOrThrowUseCase get() {
            GetColorControllableOrThrowUseCase useCase = appComponent.getGetColorControllableOrThrowUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Supplies the BytesCodec from appComponent on each call and caches nothing.
     */
    private static class BytesCodecProvider implements Provider<BytesCodec> {
        private final AppComponent2 appComponent;

        BytesCodecProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public BytesCodec get() {
            BytesCodec codec = appComponent.getBytesCodec();
            Preconditions.checkNotNull(codec, "Cannot return null from a non-@Nullable component method");
            return codec;
        }
    }

    /**
     * A Provider of ConfigurationListProvider; it calls getConfigurationListProvider on each
     * get().
     */
    private static class ConfigurationListProviderProvider implements Provider<ConfigurationListProvider> {
        private final AppComponent2 appComponent;

        ConfigurationListProviderProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ConfigurationListProvider get() {
            ConfigurationListProvider listProvider = appComponent.getConfigurationListProvider();
            Preconditions.checkNotNull(listProvider, "Cannot return null from a non-@Nullable component method");
            return listProvider;
        }
    }

    /**
     * Forwards to getGetDefaultColorModesUseCase and rejects a null result.
     */
    private static class GetDefaultColorModesUseCaseProvider implements Provider<GetDefaultColorModesUseCase> {
        private final AppComponent2 appComponent;

        GetDefaultColorModesUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetDefaultColorModesUseCase get() {
            GetDefaultColorModesUseCase useCase = appComponent.getGetDefaultColorModesUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Looks up UpdateAppSettingUseCase from appComponent each time get() runs.
     */
    private static class UpdateAppSettingUseCaseProvider implements Provider<UpdateAppSettingUseCase> {
        private final AppComponent2 appComponent;

        UpdateAppSettingUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UpdateAppSettingUseCase get() {
            UpdateAppSettingUseCase useCase = appComponent.getUpdateAppSettingUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Forwards to getGetAppSettingUseCase; it is the first wrapper initialize creates and the
     * first one passed to the presenter factory.
     */
    private static class GetAppSettingUseCaseProvider implements Provider<GetAppSettingUseCase> {
        private final AppComponent2 appComponent;

        GetAppSettingUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetAppSettingUseCase get() {
            GetAppSettingUseCase useCase = appComponent.getGetAppSettingUseCase();
            Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable component method");
            return useCase;
        }
    }

    /**
     * Collects the two required inputs. The setters may be called in any order, and calling one
     * again replaces the earlier value.
     */
    public static final class Builder {
        private ColorControlModule2 colorControlModule;
        private AppComponent2 appComponent;

        /**
         * Rejects null at once with a NullPointerException, so build() fails on this input only
         * when this method was never called.
         */
        public Builder dependencies(AppComponent2 appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Each call returns a new component with its own wrappers and its own presenter cache. For
         * example, builder().module(m).build() without dependencies passes the first check and
         * throws IllegalStateException at the second.
         */
        public XyColorModeComponent2 build() {
            // The module is checked first, so when neither input was set, the
            // IllegalStateException names ColorControlModule2.
            Preconditions.checkBuilderRequirement(colorControlModule, ColorControlModule2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
            return new DaggerXyColorModeComponent(colorControlModule, appComponent);
        }

        /**
         * Like dependencies, this throws NullPointerException at once on null instead of leaving
         * the failure to build().
         */
        public Builder module(ColorControlModule2 colorControlModule) {
            Preconditions.checkNotNull(colorControlModule);
            this.colorControlModule = colorControlModule;
            return this;
        }

        /**
         * Private, so builders come only from DaggerXyColorModeComponent.builder().
         */
        private Builder() {}
    }
}
