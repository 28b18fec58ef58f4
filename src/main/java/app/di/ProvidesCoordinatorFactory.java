/*
 * Creates a ColorTemperaturePresenter by delegating to
 * ColorControlModule3.provideColorControlPresenter. The factory holds the module and thirteen
 * dependency providers. get() pulls one value from each provider and passes them to the static
 * proxyProvide, which calls the module and rejects a null result. Nothing is cached: each get()
 * fetches all thirteen values again and calls the module again. A caller that wants one shared
 * presenter has to wrap this factory, for example in DoubleCheck.
 */
package app.di;

import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.livesync.commands.SendColorInformationId;
import app.section.Navigator;
import app.store.SelectionStore;
import app.store.StateStore;
import app.ui.colorcontrol.temperature.presenter.ColorTemperaturePresenter;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidesCoordinatorFactory implements Provider<ColorTemperaturePresenter> {
    /**
     * The module whose provideColorControlPresenter builds the presenter; only get() reads it.
     */
    private final ColorControlModule3 module;

    /**
     * get() passes the thirteen provider fields in declaration order, which is also the parameter
     * order of proxyProvide.
     */
    private final Provider<GetColorControllableOrThrowUseCase> accountProvider;

    private final Provider<ColorModeQueryUseCase> tokenProvider;

    private final Provider<GetParametersUseCase> profileProvider;

    private final Provider<FixtureSettingPresenceChecker> sessionProvider;

    private final Provider<UpdateColorInformationUseCase> deviceProvider;

    private final Provider<SendColorInformationId> cryptoProvider;

    private final Provider<ControlColorControllablesUseCase> storeProvider;

    private final Provider<ParameterChangeHandler> pathProvider;

    private final Provider<GetColorModeForColorInformationUseCase> keyProvider;

    private final Provider<GetColorInformationForColorControllableUseCase> clockProvider;

    private final Provider<StateStore> localeProvider;

    private final Provider<SelectionStore> themeProvider;

    private final Provider<Navigator> loggerProvider;

    public ProvidesCoordinatorFactory(
            ColorControlModule3 module,
            Provider<GetColorControllableOrThrowUseCase> accountProvider,
            Provider<ColorModeQueryUseCase> tokenProvider,
            Provider<GetParametersUseCase> profileProvider,
            Provider<FixtureSettingPresenceChecker> sessionProvider,
            Provider<UpdateColorInformationUseCase> deviceProvider,
            Provider<SendColorInformationId> cryptoProvider,
            Provider<ControlColorControllablesUseCase> storeProvider,
            Provider<ParameterChangeHandler> pathProvider,
            Provider<GetColorModeForColorInformationUseCase> keyProvider,
            Provider<GetColorInformationForColorControllableUseCase> clockProvider,
            Provider<StateStore> localeProvider,
            Provider<SelectionStore> themeProvider,
            Provider<Navigator> loggerProvider
    ) {
        // Stores references only; no provider is called until get().
        this.module = module;
        this.accountProvider = accountProvider;
        this.tokenProvider = tokenProvider;
        this.profileProvider = profileProvider;
        this.sessionProvider = sessionProvider;
        this.deviceProvider = deviceProvider;
        this.cryptoProvider = cryptoProvider;
        this.storeProvider = storeProvider;
        this.pathProvider = pathProvider;
        this.keyProvider = keyProvider;
        this.clockProvider = clockProvider;
        this.localeProvider = localeProvider;
        this.themeProvider = themeProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public ColorTemperaturePresenter get() {
        // Java evaluates these arguments left to right, so the providers run in field order. If
        // one throws, the later ones are not called and no presenter is built.
        return proxyProvide(module, accountProvider.get(), tokenProvider.get(), profileProvider.get(),
                sessionProvider.get(), deviceProvider.get(), cryptoProvider.get(), storeProvider.get(),
                pathProvider.get(), keyProvider.get(), clockProvider.get(), localeProvider.get(),
                themeProvider.get(), loggerProvider.get());
    }

    /**
     * Equivalent to the public constructor, with the same parameters in the same order.
     */
    public static ProvidesCoordinatorFactory create(
            ColorControlModule3 module,
            Provider<GetColorControllableOrThrowUseCase> accountProvider,
            Provider<ColorModeQueryUseCase> tokenProvider,
            Provider<GetParametersUseCase> profileProvider,
            Provider<FixtureSettingPresenceChecker> sessionProvider,
            Provider<UpdateColorInformationUseCase> deviceProvider,
            Provider<SendColorInformationId> cryptoProvider,
            Provider<ControlColorControllablesUseCase> storeProvider,
            Provider<ParameterChangeHandler> pathProvider,
            Provider<GetColorModeForColorInformationUseCase> keyProvider,
            Provider<GetColorInformationForColorControllableUseCase> clockProvider,
            Provider<StateStore> localeProvider,
            Provider<SelectionStore> themeProvider,
            Provider<Navigator> loggerProvider
    ) {
        return new ProvidesCoordinatorFactory(module, accountProvider, tokenProvider, profileProvider,
                sessionProvider, deviceProvider, cryptoProvider, storeProvider, pathProvider, keyProvider,
                clockProvider, localeProvider, themeProvider, loggerProvider);
    }

    /**
     * Static, so a caller that already holds the thirteen values can build the presenter without
     * Providers. The arguments reach provideColorControlPresenter positionally, in the order they
     * arrive.
     */
    public static ColorTemperaturePresenter proxyProvide(
            ColorControlModule3 instance,
            GetColorControllableOrThrowUseCase getColorControllableOrThrowUseCase,
            ColorModeQueryUseCase parameter2,
            GetParametersUseCase getParametersUseCase,
            FixtureSettingPresenceChecker fixtureSettingPresenceChecker,
            UpdateColorInformationUseCase updateColorInformationUseCase,
            SendColorInformationId sendColorInformationId,
            ControlColorControllablesUseCase controlColorControllablesUseCase,
            ParameterChangeHandler parameterChangeHandler,
            GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase,
            GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase,
            StateStore stateStore,
            SelectionStore selectionStore,
            Navigator navigator
    ) {
        // checkNotNull turns a null return from the module into a NullPointerException carrying
        // the message below.
        return Preconditions.checkNotNull(
                instance.provideColorControlPresenter(getColorControllableOrThrowUseCase,
                        parameter2, getParametersUseCase, fixtureSettingPresenceChecker, updateColorInformationUseCase,
                        sendColorInformationId, controlColorControllablesUseCase, parameterChangeHandler,
                        getColorModeForColorInformationUseCase,
                        getColorInformationForColorControllableUseCase,
                        stateStore, selectionStore, navigator),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
