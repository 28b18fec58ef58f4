/*
 * Builds the object graph that injects an EffectsColorModeFragment, drawing almost everything from
 * a parent AppComponent2. The builder requires both a ColorModeModule2 and the parent. The
 * constructor wraps sixteen of the parent's getters in small Provider adapters and hands them,
 * with the module, to ModuleBinder.bind to form the EffectsPresenter provider. That provider is
 * wrapped in DoubleCheck, so every inject call on the same component shares one presenter, while
 * the adapters query the parent again on each get. Injection sets the fragment's color swatch
 * binder straight from the parent, then its presenter.
 */
package app.di;

import app.colorcontrol.effects.EffectsColorModeFragment;
import app.colorcontrol.effects.SortMembersInjector;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.color.effects.presenter.EffectsPresenter;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.parameter.GetCommonOptionsUseCase;
import app.domain.parameter.GetCommonParameterUseCase;
import app.domain.parameter.GetCommonRangeParameterUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.inject.library.detail.LibraryDetailMembersInjector;
import app.livesync.commands.SendColorInformationId;
import app.section.Navigator;
import app.store.SelectionStore;
import app.store.StateStore;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances come only from builder().build(), since the constructor is private, and each instance
 * holds its own presenter cache.
 */
public final class AppComponentImpl2 implements ColorModeComponent2 {

    /**
     * All these fields are written once, during construction, and only read afterwards. Sixteen
     * hold adapters over dep, and notifierProvider is derived from them.
     */
    private Provider<GetColorControllableOrThrowUseCase> clockProvider;
    private Provider<SelectionStore> networkProvider;
    private Provider<ParameterChangeHandler> streamProvider;
    private Provider<ControlColorControllablesUseCase> queueProvider;
    private Provider<GetCommonOptionsUseCase> sessionStoreProvider;
    private Provider<EffectsPresenter> notifierProvider;
    private Provider<GetColorInformationForColorControllableUseCase> taskProvider;
    private Provider<UpdateColorInformationUseCase> eventProvider;
    private Provider<GetParametersUseCase> playerProvider;
    private Provider<Navigator> analyticsProvider;
    private Provider<FixtureSettingPresenceChecker> trackProvider;
    private Provider<SendColorInformationId> resolverProvider;
    private Provider<GetCommonParameterUseCase> mediaProvider;
    private Provider<GetCommonRangeParameterUseCase> keyStoreProvider;
    private Provider<ColorModeQueryUseCase> parserProvider;
    private Provider<GetColorModeForColorInformationUseCase> formatProvider;
    private Provider<StateStore> settingsProvider;
    /**
     * Read again by injectFields to get the color swatch binder, which does not go through any
     * provider field.
     */
    private final AppComponent2 dep;

    /**
     * The sixteen adapter assignments must come before the bind call below, because bind receives
     * the field values as they are at that moment; building notifierProvider first would pass it
     * nulls. Arguments to bind are matched by position, so their order must follow bind's
     * parameter list, not the order of the assignments above.
     */
    private void initialize(ColorModeModule2 module, AppComponent2 dep) {
        this.sessionStoreProvider = new AuthProvider(dep);
        this.keyStoreProvider = new BusProvider(dep);
        this.mediaProvider = new RouterProvider(dep);
        this.clockProvider = new TimerProvider(dep);
        this.parserProvider = new WindowProvider(dep);
        this.playerProvider = new ConfigProvider(dep);
        this.trackProvider = new ImageLoaderProvider(dep);
        this.eventProvider = new ShellProvider(dep);
        this.resolverProvider = new PrefsProvider(dep);
        this.queueProvider = new IndexProvider(dep);
        this.streamProvider = new ReaderProvider(dep);
        this.formatProvider =  new ThemeProvider(dep);
        this.taskProvider = new SchedulerProvider(dep);
        this.settingsProvider = new LocaleProvider(dep);
        this.networkProvider = new ConnectivityProvider(dep);
        this.analyticsProvider = new JobRunnerProvider(dep);
        // DoubleCheck.provider memoizes the presenter. The first get() runs the bound provider,
        // and every later get() returns that same EffectsPresenter, so a second fragment injected
        // by this component receives the presenter the first one got.
        this.notifierProvider = DoubleCheck.provider(
                ModuleBinder.bind(
                        module,
                        sessionStoreProvider,
                        keyStoreProvider,
                        mediaProvider,
                        clockProvider,
                        parserProvider,
                        playerProvider,
                        trackProvider,
                        eventProvider,
                        resolverProvider,
                        queueProvider,
                        streamProvider,
                        formatProvider,
                        taskProvider,
                        settingsProvider,
                        networkProvider,
                        analyticsProvider
                )
        );
    }

    @Override
    public void inject(EffectsColorModeFragment target) {
        // The fragment returned by injectFields is not needed here and is dropped.
        injectFields(target);
    }

    /**
     * Sets the swatch binder first and the presenter second. If getColorSwatchBinder returns null,
     * checkNotNull throws NullPointerException and the presenter is never requested or created.
     * The first call on a component creates the presenter through notifierProvider, and later
     * calls reuse it.
     */
    private EffectsColorModeFragment injectFields(EffectsColorModeFragment target) {
        LibraryDetailMembersInjector.injectDependency(target, Preconditions.checkNotNull(this.dep.getColorSwatchBinder(), "Cannot return null from a non-@Nullable component method"));
        SortMembersInjector.injectDependency(target, this.notifierProvider.get());
        return target;
    }

    private AppComponentImpl2(ColorModeModule2 module, AppComponent2 dep) {
        // dep is stored before initialize runs, although initialize takes the parent as its own
        // argument and does not read this field.
        this.dep = dep;
        this.initialize(module, dep);
    }

    /**
     * Each nested adapter keeps only the parent component. On every get() it calls one parent
     * getter and turns a null into NullPointerException; none of them caches. This one backs
     * settingsProvider.
     */
    private static class LocaleProvider implements Provider<StateStore> {
        private final AppComponent2 component;
        LocaleProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public StateStore get() {
            return Preconditions.checkNotNull(this.component.getStateStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs networkProvider, calling getSelectionStore() on each get().
     */
    private static class ConnectivityProvider implements Provider<SelectionStore> {
        private final AppComponent2 component;
        ConnectivityProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public SelectionStore get() {
            return Preconditions.checkNotNull(this.component.getSelectionStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs analyticsProvider, calling getNavigator() on each get().
     */
    private static class JobRunnerProvider implements Provider<Navigator> {
        private final AppComponent2 component;
        JobRunnerProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public Navigator get() {
            return Preconditions.checkNotNull(this.component.getNavigator(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs streamProvider, calling getParameterChangeHandler() on each get().
     */
    private static class ReaderProvider implements Provider<ParameterChangeHandler> {
        private final AppComponent2 component;
        ReaderProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public ParameterChangeHandler get() {
            return Preconditions.checkNotNull(this.component.getParameterChangeHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs taskProvider, calling the parent on each get().
     */
    private static class SchedulerProvider implements Provider<GetColorInformationForColorControllableUseCase> {
        private final AppComponent2 component;
        SchedulerProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public GetColorInformationForColorControllableUseCase get() {
            return Preconditions.checkNotNull(this.component.getGetColorInformationForColorControllableUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs formatProvider, calling the parent on each get().
     */
    private static class ThemeProvider implements Provider<GetColorModeForColorInformationUseCase> {
        private final AppComponent2 component;
        ThemeProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public GetColorModeForColorInformationUseCase get() {
            return Preconditions.checkNotNull(this.component.getGetColorModeForColorInformationUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs queueProvider, calling getControlColorControllablesUseCase() on each get().
     */
    private static class IndexProvider implements Provider<ControlColorControllablesUseCase> {
        private final AppComponent2 component;
        IndexProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public ControlColorControllablesUseCase get() {
            return Preconditions.checkNotNull(this.component.getControlColorControllablesUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs resolverProvider, calling getSendColorInformationId() on each get().
     */
    private static class PrefsProvider implements Provider<SendColorInformationId> {
        private final AppComponent2 component;
        PrefsProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public SendColorInformationId get() {
            return Preconditions.checkNotNull(this.component.getSendColorInformationId(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs eventProvider, calling getUpdateColorInformationUseCase() on each get().
     */
    private static class ShellProvider implements Provider<UpdateColorInformationUseCase> {
        private final AppComponent2 component;
        ShellProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public UpdateColorInformationUseCase get() {
            return Preconditions.checkNotNull(this.component.getUpdateColorInformationUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs trackProvider, calling getFixtureSettingPresenceChecker() on each get().
     */
    private static class ImageLoaderProvider implements Provider<FixtureSettingPresenceChecker> {
        private final AppComponent2 component;
        ImageLoaderProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public FixtureSettingPresenceChecker get() {
            return Preconditions.checkNotNull(this.component.getFixtureSettingPresenceChecker(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs playerProvider, calling getGetParametersUseCase() on each get().
     */
    private static class ConfigProvider implements Provider<GetParametersUseCase> {
        private final AppComponent2 component;
        ConfigProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public GetParametersUseCase get() {
            return Preconditions.checkNotNull(this.component.getGetParametersUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs parserProvider, calling getColorModeQueryUseCase() on each get().
     */
    private static class WindowProvider implements Provider<ColorModeQueryUseCase> {
        private final AppComponent2 component;
        WindowProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public ColorModeQueryUseCase get() {
            return Preconditions.checkNotNull(this.component.getColorModeQueryUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs clockProvider, calling the parent on each get().
     */
    private static class TimerProvider implements Provider<GetColorControllableOrThrowUseCase> {
        private final AppComponent2 component;
        TimerProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public GetColorControllableOrThrowUseCase get() {
            return Preconditions.checkNotNull(this.component.getGetColorControllableOrThrowUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs mediaProvider, calling getGetCommonParameterUseCase() on each get().
     */
    private static class RouterProvider implements Provider<GetCommonParameterUseCase> {
        private final AppComponent2 component;
        RouterProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public GetCommonParameterUseCase get() {
            return Preconditions.checkNotNull(this.component.getGetCommonParameterUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs keyStoreProvider, calling the parent on each get().
     */
    private static class BusProvider implements Provider<GetCommonRangeParameterUseCase> {
        private final AppComponent2 component;
        BusProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public GetCommonRangeParameterUseCase get() {
            return Preconditions.checkNotNull(this.component.getGetCommonRangeParameterUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs sessionStoreProvider, calling getGetCommonOptionsUseCase() on each get().
     */
    private static class AuthProvider implements Provider<GetCommonOptionsUseCase> {
        private final AppComponent2 component;
        AuthProvider(AppComponent2 component) {
            this.component = component;
        }
        @Override
        public GetCommonOptionsUseCase get() {
            return Preconditions.checkNotNull(this.component.getGetCommonOptionsUseCase(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Starts a fresh builder; builders share no state with each other.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Collects the two required inputs. The setters may be called in any order and more than once,
     * and the last value wins.
     */
    public static final class AppComponentBuilder {
        private ColorModeModule2 module;
        private AppComponent2 dep;

        public AppComponentBuilder dependencies(AppComponent2 component) {
            // A null parent is rejected here with NullPointerException, rather than failing later
            // at build time.
            this.dep = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException when either setter was never
         * called. Each call creates a new component with its own presenter cache, so calling build
         * twice on one builder gives two components that share the module and parent but not the
         * presenter.
         */
        public ColorModeComponent2 build() {
            Preconditions.checkBuilderRequirement(this.module, ColorModeModule2.class);
            Preconditions.checkBuilderRequirement(this.dep, AppComponent2.class);
            return new AppComponentImpl2(this.module, this.dep);
        }

        public AppComponentBuilder module(ColorModeModule2 module) {
            // Null is rejected immediately, just as in dependencies.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Private, so builders come only from builder().
         */
        private AppComponentBuilder() {
        }

    }
}
