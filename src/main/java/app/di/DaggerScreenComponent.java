/*
 * Wires SourceMatchingColorModeFragment for one screen. Builder.build checks that both inputs were
 * given, and initialize wraps sixteen AppComponent2 accessors in delegating providers that a
 * lambda feeds into the module's presenter method. Each injection fetches a ColorSwatchBinder
 * directly from AppComponent2, then hands over the cached presenter. The lambda reads the fields
 * when it runs, not when it is created, so the delegating providers are consulted only until the
 * presenter is first built. After that, changes in what AppComponent2 returns do not reach the
 * existing presenter.
 */
package app.di;

import app.colorcontrol.colormode.sourcematching.presenter.SourceMatchingColorModePresenter;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.parameter.GetCommonOptionsUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.inject.library.detail.LibraryDetailMembersInjector;
import app.inject.library.detail.sortmap.DetailMembersInjector;
import app.inject.library.detail.sortmap.SourceMatchingColorModeFragment;
import app.livesync.commands.SendColorInformationId;
import app.section.Navigator;
import app.store.SelectionStore;
import app.store.StateStore;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.settings.GetAppSettingUseCase;
import app.usecase.settings.UpdateAppSettingUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Injects SourceMatchingColorModeFragment with a ColorSwatchBinder and a
 * SourceMatchingColorModePresenter. ColorControllableModule2 builds the presenter from AppComponent2 accessors, and it is kept once per component
 * instance.
 */
public final class DaggerScreenComponent implements ColorControlSubComponent {

    /**
     * Every Provider field except presenterProvider is a plain delegate that calls AppComponent2
     * on each get(); all of them are written only by initialize.
     */
    private Provider<GetCommonOptionsUseCase> commonOptionsUseCaseProvider;

    private Provider<GetParametersUseCase> parametersUseCaseProvider;

    private Provider<UpdateColorInformationUseCase> colorInformationProvider;

    private Provider<UpdateAppSettingUseCase> appSettingProvider;

    private Provider<GetAppSettingUseCase> getAppSettingProvider;

    private Provider<GetColorControllableOrThrowUseCase> colorControllable;

    private Provider<ColorModeQueryUseCase> colorMode;

    /**
     * Two separate DaggerScreenComponent instances each build their own presenter, even when they
     * are given the same AppComponent2.
     */
    private Provider<SourceMatchingColorModePresenter> presenterProvider;

    private Provider<FixtureSettingPresenceChecker> fixtureChecker;

    private Provider<SendColorInformationId> sendColorInformationId;

    private Provider<ControlColorControllablesUseCase> controlColorControllables;

    private Provider<ParameterChangeHandler> parameterChange;

    private Provider<GetColorModeForColorInformationUseCase> colorModeForColorInformation;

    /**
     * Kept apart from the delegating providers because injectScreen asks it directly for a
     * ColorSwatchBinder on every injection; it is final and is assigned in the constructor.
     */
    private final AppComponent2 component;

    private Provider<GetColorInformationForColorControllableUseCase> colorInformationForColorControllable;

    private Provider<SelectionStore> selectionStore;

    private Provider<StateStore> stateStore;

    private Provider<Navigator> navigatorProvider;

    /**
     * The only route to a Builder, whose constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * All delegating providers are assigned before presenterProvider, whose first get() reads
     * them.
     */
    private void initialize(final ColorControllableModule2 screenModule, final AppComponent2 appComponent) {
        // The assignment order here differs from the declaration order; only the argument order
        // inside the lambda below matters.
        this.getAppSettingProvider = new GetAppSettingUseCaseProvider(appComponent);
        this.appSettingProvider = new UpdateAppSettingUseCaseProvider(appComponent);
        this.commonOptionsUseCaseProvider = new GetCommonOptionsUseCaseProvider(appComponent);
        this.colorControllable = new GetColorControllableOrThrowUseCaseProvider(appComponent);
        this.colorMode = new ColorModeQueryUseCaseProvider(appComponent);
        this.parametersUseCaseProvider = new GetParametersUseCaseProvider(appComponent);
        this.fixtureChecker = new FixtureSettingPresenceCheckerProvider(appComponent);
        this.colorInformationProvider = new UpdateColorInformationUseCaseProvider(appComponent);
        this.sendColorInformationId = new SendColorInformationIdProvider(appComponent);
        this.controlColorControllables = new ControlColorControllablesUseCaseProvider(appComponent);
        this.parameterChange = new ParameterChangeHandlerProvider(appComponent);
        this.colorModeForColorInformation = new GetColorModeForColorInformationUseCaseProvider(appComponent);
        this.colorInformationForColorControllable = new GetColorInformationForColorControllableUseCaseProvider(appComponent);
        this.stateStore = new StateStoreProvider(appComponent);
        this.selectionStore = new SelectionStoreProvider(appComponent);
        this.navigatorProvider = new NavigatorProvider(appComponent);
        // DoubleCheck builds the presenter on the first get() and returns that one instance
        // afterwards, even across threads. The arguments must stay in the parameter order of
        // ColorControllableModule2.provideColorControllablePresenter.
        presenterProvider = DoubleCheck.provider(() -> screenModule.provideColorControllablePresenter(
                getAppSettingProvider.get(),
                appSettingProvider.get(),
                commonOptionsUseCaseProvider.get(),
                colorControllable.get(),
                colorMode.get(),
                parametersUseCaseProvider.get(),
                fixtureChecker.get(),
                colorInformationProvider.get(),
                sendColorInformationId.get(),
                controlColorControllables.get(),
                parameterChange.get(),
                colorModeForColorInformation.get(),
                colorInformationForColorControllable.get(),
                stateStore.get(),
                selectionStore.get(),
                navigatorProvider.get()));
    }

    /**
     * Changes the given fragment in place and returns it. The binder is fetched from AppComponent2
     * on each call, so repeated injections get whatever that accessor returns at the time, while
     * the presenter stays the same.
     */
    private SourceMatchingColorModeFragment injectScreen(SourceMatchingColorModeFragment instance) {
        ColorSwatchBinder colorSwatchBinder = component.getColorSwatchBinder();
        // A null binder stops injection with NullPointerException before either injector touches
        // the fragment.
        Preconditions.checkNotNull(colorSwatchBinder, "Cannot return null from a non-@Nullable component method");
        LibraryDetailMembersInjector.injectDependency(instance, colorSwatchBinder);
        // The first inject builds the presenter, so failures inside the module appear
        // here rather than in build(). By this point the binder has already been injected.
        DetailMembersInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }

    /**
     * Stores the final component field, then builds the provider graph; neither step calls an
     * AppComponent2 accessor, so construction succeeds even if those accessors would return null.
     */
    private DaggerScreenComponent(ColorControllableModule2 screenModule, AppComponent2 appComponent) {
        this.component = appComponent;
        initialize(screenModule, appComponent);
    }

    @Override
    public void inject(SourceMatchingColorModeFragment target) {
        injectScreen(target);
    }

    /**
     * Collects the two inputs; each setter replaces any earlier value and returns this for
     * chaining.
     */
    public static final class Builder {
        private AppComponent2 appComponent;
        private ColorControllableModule2 screenModule;

        /**
         * A null argument throws NullPointerException here, before build() is reached.
         */
        public Builder screenModule(ColorControllableModule2 screenModule) {
            this.screenModule = Preconditions.checkNotNull(screenModule);
            return this;
        }

        /**
         * The AppComponent2 given here supplies both the delegating providers and the
         * ColorSwatchBinder.
         */
        public Builder component(AppComponent2 appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException if either setter was skipped; every call returns a new
         * component whose presenter is not yet built.
         */
        public ColorControlSubComponent build() {
            Preconditions.checkBuilderRequirement(screenModule, ColorControllableModule2.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent2.class);
            return new DaggerScreenComponent(screenModule, appComponent);
        }

        private Builder() {
        }
    }

    /**
     * The sixteen nested providers share one shape: they keep the AppComponent2, call a single
     * accessor on each get() without caching, and throw NullPointerException with a fixed message
     * on null. Because DaggerAppComponent's classes of the same names are private to it, they are
     * declared again here. This one backs getAppSettingProvider, the first presenter argument.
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
     * Backs appSettingProvider, the second presenter argument, which comes right after the
     * GetAppSettingUseCase.
     */
    private static class UpdateAppSettingUseCaseProvider implements Provider<UpdateAppSettingUseCase> {
        private final AppComponent2 appComponent;

        UpdateAppSettingUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UpdateAppSettingUseCase get() {
            UpdateAppSettingUseCase presenter = appComponent.getUpdateAppSettingUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Backs commonOptionsUseCaseProvider, the third presenter argument.
     */
    private static class GetCommonOptionsUseCaseProvider implements Provider<GetCommonOptionsUseCase> {
        private final AppComponent2 appComponent;

        GetCommonOptionsUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetCommonOptionsUseCase get() {
            GetCommonOptionsUseCase presenter = appComponent.getGetCommonOptionsUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Backs colorInformationForColorControllable, the thirteenth presenter argument, although this
     * class is declared fourth.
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
     * Backs controlColorControllables, the tenth presenter argument.
     */
    private static class ControlColorControllablesUseCaseProvider implements Provider<ControlColorControllablesUseCase> {
        private final AppComponent2 appComponent;

        ControlColorControllablesUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ControlColorControllablesUseCase get() {
            ControlColorControllablesUseCase presenter = appComponent.getControlColorControllablesUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Backs colorControllable, the fourth presenter argument.
     */
    private static class GetColorControllableOrThrowUseCaseProvider implements Provider<GetColorControllableOrThrowUseCase> {
        private final AppComponent2 appComponent;

        GetColorControllableOrThrowUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetColorControllableOrThrowUseCase get() {
            GetColorControllableOrThrowUseCase presenter = appComponent.getGetColorControllableOrThrowUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Backs fixtureChecker, the seventh presenter argument.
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
     * Backs colorMode, the fifth presenter argument; it is separate from
     * GetColorModeForColorInformationUseCaseProvider below, which fills the twelfth.
     */
    private static class ColorModeQueryUseCaseProvider implements Provider<ColorModeQueryUseCase> {
        private final AppComponent2 appComponent;

        ColorModeQueryUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ColorModeQueryUseCase get() {
            ColorModeQueryUseCase presenter = appComponent.getColorModeQueryUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Backs colorModeForColorInformation, the twelfth presenter argument.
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
     * Backs parametersUseCaseProvider, the sixth presenter argument.
     */
    private static class GetParametersUseCaseProvider implements Provider<GetParametersUseCase> {
        private final AppComponent2 appComponent;

        GetParametersUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GetParametersUseCase get() {
            GetParametersUseCase presenter = appComponent.getGetParametersUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Backs colorInformationProvider, the eighth presenter argument.
     */
    private static class UpdateColorInformationUseCaseProvider implements Provider<UpdateColorInformationUseCase> {
        private final AppComponent2 appComponent;

        UpdateColorInformationUseCaseProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UpdateColorInformationUseCase get() {
            UpdateColorInformationUseCase presenter = appComponent.getUpdateColorInformationUseCase();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }

    }

    /**
     * Backs parameterChange, the eleventh presenter argument.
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
     * Backs sendColorInformationId, the ninth presenter argument.
     */
    private static class SendColorInformationIdProvider implements Provider<SendColorInformationId> {
        private final AppComponent2 appComponent;

        SendColorInformationIdProvider(AppComponent2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SendColorInformationId get() {
            SendColorInformationId sendColorInformationId = appComponent.getSendColorInformationId();
            Preconditions.checkNotNull(sendColorInformationId, "Cannot return null from a non-@Nullable component method");
            return sendColorInformationId;
        }

    }

    /**
     * Backs selectionStore, the fifteenth presenter argument.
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
     * Backs stateStore, the fourteenth presenter argument, which the lambda passes just before
     * selectionStore.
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
     * Backs navigatorProvider, the last presenter argument.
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
}
