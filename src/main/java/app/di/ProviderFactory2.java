/*
 * Builds the HueSaturationPresenter through HsiColorModeModule.provideHsiColorModePresenter from
 * thirteen collaborators. These include color controllable lookup, color mode queries, parameters
 * and their changes, color information updates and sending, controllable control, state and
 * selection stores and navigation. The factory keeps one provider per collaborator. get() resolves
 * all thirteen in declaration order and passes them to the static createFeature2, which returns
 * the module's result after a null check. No instance is kept, so each get() makes a fresh
 * presenter.
 */
package app.di;

import app.store.SelectionStore;
import app.store.StateStore;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.livesync.commands.SendColorInformationId;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.colorcontrol.huesaturation.HueSaturationPresenter;
import app.section.Navigator;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProviderFactory2 implements Provider<HueSaturationPresenter> {
    /**
     * The module is used directly, not through a provider, and is the receiver of the presenter
     * call in createFeature2.
     */
    private final HsiColorModeModule hsiColorModeModule;
    private final Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCase;
    private final Provider<ColorModeQueryUseCase> colorModeQueryUseCase;
    private final Provider<GetParametersUseCase> getParametersUseCase;
    private final Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceChecker;
    /**
     * Unlike ProviderFactory in this package, this factory takes an UpdateColorInformationUseCase
     * and a ColorModeQueryUseCase. It has no scene-waiting, setting-option, color conversion or
     * collision collaborators.
     */
    private final Provider<UpdateColorInformationUseCase> updateColorInformationUseCase;
    private final Provider<SendColorInformationId> sendColorInformationId;
    private final Provider<ControlColorControllablesUseCase> controlColorControllablesUseCase;
    private final Provider<ParameterChangeHandler> parameterChangeHandler;
    private final Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCase;
    private final Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCase;
    private final Provider<StateStore> stateStore;
    private final Provider<SelectionStore> selectionStore;
    private final Provider<Navigator> navigator;

    /**
     * Only stores references; no provider is called until get(), so a null provider fails there
     * rather than here.
     */
    public ProviderFactory2(HsiColorModeModule hsiColorModeModule, Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCase, Provider<ColorModeQueryUseCase> colorModeQueryUseCase, Provider<GetParametersUseCase> getParametersUseCase, Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceChecker, Provider<UpdateColorInformationUseCase> updateColorInformationUseCase, Provider<SendColorInformationId> sendColorInformationId, Provider<ControlColorControllablesUseCase> controlColorControllablesUseCase, Provider<ParameterChangeHandler> parameterChangeHandler, Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCase, Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCase, Provider<StateStore> stateStore, Provider<SelectionStore> selectionStore, Provider<Navigator> navigator) {
        this.hsiColorModeModule = hsiColorModeModule;
        this.getColorControllableOrThrowUseCase = getColorControllableOrThrowUseCase;
        this.colorModeQueryUseCase = colorModeQueryUseCase;
        this.getParametersUseCase = getParametersUseCase;
        this.fixtureSettingPresenceChecker = fixtureSettingPresenceChecker;
        this.updateColorInformationUseCase = updateColorInformationUseCase;
        this.sendColorInformationId = sendColorInformationId;
        this.controlColorControllablesUseCase = controlColorControllablesUseCase;
        this.parameterChangeHandler = parameterChangeHandler;
        this.getColorModeForColorInformationUseCase = getColorModeForColorInformationUseCase;
        this.getColorInformationForColorControllableUseCase = getColorInformationForColorControllableUseCase;
        this.stateStore = stateStore;
        this.selectionStore = selectionStore;
        this.navigator = navigator;
    }

    /**
     * Wraps the constructor with the same fourteen arguments in the same order.
     */
    public static ProviderFactory2 create(HsiColorModeModule hsiColorModeModule, Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCase, Provider<ColorModeQueryUseCase> colorModeQueryUseCase, Provider<GetParametersUseCase> getParametersUseCase, Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceChecker, Provider<UpdateColorInformationUseCase> updateColorInformationUseCase, Provider<SendColorInformationId> sendColorInformationId, Provider<ControlColorControllablesUseCase> controlColorControllablesUseCase, Provider<ParameterChangeHandler> parameterChangeHandler, Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCase, Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCase, Provider<StateStore> stateStore, Provider<SelectionStore> selectionStore, Provider<Navigator> navigator) {
        return new ProviderFactory2(hsiColorModeModule, getColorControllableOrThrowUseCase, colorModeQueryUseCase, getParametersUseCase, fixtureSettingPresenceChecker, updateColorInformationUseCase, sendColorInformationId, controlColorControllablesUseCase, parameterChangeHandler, getColorModeForColorInformationUseCase, getColorInformationForColorControllableUseCase, stateStore, selectionStore, navigator);
    }

    /**
     * Usable without a factory instance: it calls the module once with the thirteen collaborators,
     * keeping their order, and returns its presenter.
     */
    public static HueSaturationPresenter createFeature2(HsiColorModeModule hsiColorModeModule, GetColorControllableOrThrowUseCase getColorControllableOrThrowUseCase, ColorModeQueryUseCase colorModeQueryUseCase, GetParametersUseCase getParametersUseCase, FixtureSettingPresenceChecker fixtureSettingPresenceChecker, UpdateColorInformationUseCase updateColorInformationUseCase, SendColorInformationId sendColorInformationId, ControlColorControllablesUseCase controlColorControllablesUseCase, ParameterChangeHandler parameterChangeHandler, GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase, GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase, StateStore stateStore, SelectionStore selectionStore, Navigator navigator) {
        // A null from the module raises NullPointerException with the quoted message instead of
        // being returned.
        return Preconditions.checkNotNull(hsiColorModeModule.provideHsiColorModePresenter(getColorControllableOrThrowUseCase, colorModeQueryUseCase, getParametersUseCase, fixtureSettingPresenceChecker, updateColorInformationUseCase, sendColorInformationId, controlColorControllablesUseCase, parameterChangeHandler, getColorModeForColorInformationUseCase, getColorInformationForColorControllableUseCase, stateStore, selectionStore, navigator), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public HueSaturationPresenter get() {
        // Providers are resolved left to right; an exception from one stops the rest, and the
        // module is never reached. Two calls give two separate presenters.
        return createFeature2(this.hsiColorModeModule, this.getColorControllableOrThrowUseCase.get(), this.colorModeQueryUseCase.get(), this.getParametersUseCase.get(), this.fixtureSettingPresenceChecker.get(), this.updateColorInformationUseCase.get(), this.sendColorInformationId.get(), this.controlColorControllablesUseCase.get(), this.parameterChangeHandler.get(), this.getColorModeForColorInformationUseCase.get(), this.getColorInformationForColorControllableUseCase.get(), this.stateStore.get(), this.selectionStore.get(), this.navigator.get());
    }
}
