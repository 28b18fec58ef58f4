/*
 * Builds the ECCPresenter through
 * ColorControllableModule.provideColorControllableSettingsPresenter, feeding it twenty
 * collaborators. These include scene waiting, color controllable lookup and settings, parameters,
 * color information and color modes, state and selection stores, navigation and three collision
 * helpers. The factory holds one provider per collaborator. get() resolves all twenty in
 * declaration order and hands them, with the module, to the static createFeature, which enforces a
 * non-null result. Nothing is cached here, so every get() builds a new presenter and resolves
 * every collaborator anew.
 */
package app.di;

import app.colormode.ColorModeFactory;
import app.store.SelectionStore;
import app.store.StateStore;
import app.collision.adapter.CollisionApplier;
import app.collision.adapter.CollisionResultProvider;
import app.collision.adapter.SceneCollisionProvider;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.cyretia.GetIsCurrentSettingForColorControllableUseCase;
import app.domain.cyretia.GetSettingOptionForColorControllablesUseCase;
import app.domain.cyretia.UpdateColorControllableSettingsUseCase;
import app.livesync.commands.SendColorInformationId;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.fixture.util.ColorConverter;
import app.colorcontrol.ecc.ECCPresenter;
import app.section.Navigator;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProviderFactory implements Provider<ECCPresenter> {
    /**
     * The module that constructs the presenter; it is not wrapped in a provider and is used as it
     * is on every get().
     */
    private final ColorControllableModule featureModule;
    /**
     * Despite its generic name this field supplies the WaitForCurrentSceneUseCase, the first
     * collaborator passed to the module.
     */
    private final Provider<WaitForCurrentSceneUseCase> provider;
    private final Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCase;
    private final Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceChecker;
    private final Provider<GetIsCurrentSettingForColorControllableUseCase> getIsCurrentSettingForColorControllableUseCase;
    private final Provider<UpdateColorControllableSettingsUseCase> updateColorControllableSettingsUseCase;
    private final Provider<GetParametersUseCase> getParametersUseCase;
    private final Provider<ParameterChangeHandler> parameterChangeHandler;
    private final Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCase;
    private final Provider<SendColorInformationId> sendColorInformationId;
    private final Provider<ControlColorControllablesUseCase> controlColorControllablesUseCase;
    private final Provider<GetSettingOptionForColorControllablesUseCase> getSettingOptionForColorControllablesUseCase;
    private final Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCase;
    /**
     * The stores are resolved on every get(); whether two presenters share one store depends on
     * how these providers are scoped.
     */
    private final Provider<StateStore> stateStore;
    private final Provider<ColorModeFactory> colorModeFactory;
    private final Provider<ColorConverter> colorConverter;
    private final Provider<SelectionStore> selectionStore;
    private final Provider<Navigator> navigator;
    /**
     * The three collision collaborators are always the last three arguments, in this order, in
     * create, createFeature and the module call.
     */
    private final Provider<SceneCollisionProvider> sceneCollisionProvider;
    private final Provider<CollisionResultProvider> collisionResultProvider;
    private final Provider<CollisionApplier> collisionApplier;

    /**
     * Only stores the providers without resolving them, so building the factory calls nothing; a
     * null provider shows up as a NullPointerException only on the first get().
     */
    public ProviderFactory(ColorControllableModule featureModule, Provider<WaitForCurrentSceneUseCase> provider, Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCase, Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceChecker, Provider<GetIsCurrentSettingForColorControllableUseCase> getIsCurrentSettingForColorControllableUseCase, Provider<UpdateColorControllableSettingsUseCase> updateColorControllableSettingsUseCase, Provider<GetParametersUseCase> getParametersUseCase, Provider<ParameterChangeHandler> parameterChangeHandler, Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCase, Provider<SendColorInformationId> sendColorInformationId, Provider<ControlColorControllablesUseCase> controlColorControllablesUseCase, Provider<GetSettingOptionForColorControllablesUseCase> getSettingOptionForColorControllablesUseCase, Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCase, Provider<StateStore> stateStore, Provider<ColorModeFactory> colorModeFactory, Provider<ColorConverter> colorConverter, Provider<SelectionStore> selectionStore, Provider<Navigator> navigator, Provider<SceneCollisionProvider> sceneCollisionProvider, Provider<CollisionResultProvider> collisionResultProvider, Provider<CollisionApplier> collisionApplier) {
        this.featureModule = featureModule;
        this.provider = provider;
        this.getColorControllableOrThrowUseCase = getColorControllableOrThrowUseCase;
        this.fixtureSettingPresenceChecker = fixtureSettingPresenceChecker;
        this.getIsCurrentSettingForColorControllableUseCase = getIsCurrentSettingForColorControllableUseCase;
        this.updateColorControllableSettingsUseCase = updateColorControllableSettingsUseCase;
        this.getParametersUseCase = getParametersUseCase;
        this.parameterChangeHandler = parameterChangeHandler;
        this.getColorInformationForColorControllableUseCase = getColorInformationForColorControllableUseCase;
        this.sendColorInformationId = sendColorInformationId;
        this.controlColorControllablesUseCase = controlColorControllablesUseCase;
        this.getSettingOptionForColorControllablesUseCase = getSettingOptionForColorControllablesUseCase;
        this.getColorModeForColorInformationUseCase = getColorModeForColorInformationUseCase;
        this.stateStore = stateStore;
        this.colorModeFactory = colorModeFactory;
        this.colorConverter = colorConverter;
        this.selectionStore = selectionStore;
        this.navigator = navigator;
        this.sceneCollisionProvider = sceneCollisionProvider;
        this.collisionResultProvider = collisionResultProvider;
        this.collisionApplier = collisionApplier;
    }

    /**
     * Forwards all twenty-one arguments, module first, to the constructor in the same order.
     */
    public static ProviderFactory create(ColorControllableModule featureModule, Provider<WaitForCurrentSceneUseCase> provider, Provider<GetColorControllableOrThrowUseCase> getColorControllableOrThrowUseCase, Provider<FixtureSettingPresenceChecker> fixtureSettingPresenceChecker, Provider<GetIsCurrentSettingForColorControllableUseCase> getIsCurrentSettingForColorControllableUseCase, Provider<UpdateColorControllableSettingsUseCase> updateColorControllableSettingsUseCase, Provider<GetParametersUseCase> getParametersUseCase, Provider<ParameterChangeHandler> parameterChangeHandler, Provider<GetColorInformationForColorControllableUseCase> getColorInformationForColorControllableUseCase, Provider<SendColorInformationId> sendColorInformationId, Provider<ControlColorControllablesUseCase> controlColorControllablesUseCase, Provider<GetSettingOptionForColorControllablesUseCase> getSettingOptionForColorControllablesUseCase, Provider<GetColorModeForColorInformationUseCase> getColorModeForColorInformationUseCase, Provider<StateStore> stateStore, Provider<ColorModeFactory> colorModeFactory, Provider<ColorConverter> colorConverter, Provider<SelectionStore> selectionStore, Provider<Navigator> navigator, Provider<SceneCollisionProvider> sceneCollisionProvider, Provider<CollisionResultProvider> collisionResultProvider, Provider<CollisionApplier> collisionApplier) {
        return new ProviderFactory(featureModule, provider, getColorControllableOrThrowUseCase, fixtureSettingPresenceChecker, getIsCurrentSettingForColorControllableUseCase, updateColorControllableSettingsUseCase, getParametersUseCase, parameterChangeHandler, getColorInformationForColorControllableUseCase, sendColorInformationId, controlColorControllablesUseCase, getSettingOptionForColorControllablesUseCase, getColorModeForColorInformationUseCase, stateStore, colorModeFactory, colorConverter, selectionStore, navigator, sceneCollisionProvider, collisionResultProvider, collisionApplier);
    }

    /**
     * Static entry point for callers that already hold every collaborator: it calls the module
     * once and returns its presenter. The parameter order mirrors the module method, with the
     * WaitForCurrentSceneUseCase first and the three collision helpers last.
     */
    public static ECCPresenter createFeature(ColorControllableModule featureModule, WaitForCurrentSceneUseCase waitForCurrentSceneUseCase, GetColorControllableOrThrowUseCase getColorControllableOrThrowUseCase, FixtureSettingPresenceChecker fixtureSettingPresenceChecker, GetIsCurrentSettingForColorControllableUseCase getIsCurrentSettingForColorControllableUseCase, UpdateColorControllableSettingsUseCase updateColorControllableSettingsUseCase, GetParametersUseCase getParametersUseCase, ParameterChangeHandler parameterChangeHandler, GetColorInformationForColorControllableUseCase getColorInformationForColorControllableUseCase, SendColorInformationId sendColorInformationId, ControlColorControllablesUseCase controlColorControllablesUseCase, GetSettingOptionForColorControllablesUseCase getSettingOptionForColorControllablesUseCase, GetColorModeForColorInformationUseCase getColorModeForColorInformationUseCase, StateStore stateStore, ColorModeFactory colorModeFactory, ColorConverter colorConverter, SelectionStore selectionStore, Navigator navigator, SceneCollisionProvider sceneCollisionProvider, CollisionResultProvider collisionResultProvider, CollisionApplier collisionApplier) {
        // checkNotNull throws NullPointerException carrying the quoted message when the module
        // returns null, so a null presenter never reaches a caller.
        return Preconditions.checkNotNull(featureModule.provideColorControllableSettingsPresenter(waitForCurrentSceneUseCase, getColorControllableOrThrowUseCase, fixtureSettingPresenceChecker, getIsCurrentSettingForColorControllableUseCase, updateColorControllableSettingsUseCase, getParametersUseCase, parameterChangeHandler, getColorInformationForColorControllableUseCase, sendColorInformationId, controlColorControllablesUseCase, getSettingOptionForColorControllablesUseCase, getColorModeForColorInformationUseCase, stateStore, colorModeFactory, colorConverter, selectionStore, navigator, sceneCollisionProvider, collisionResultProvider, collisionApplier), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ECCPresenter get() {
        // Every .get() runs, left to right, before createFeature starts; if any provider throws,
        // the ones after it are not resolved and the module is not called. Because the presenter
        // is not cached, two calls yield two presenters, each built from its own resolution of the
        // collaborators.
        return createFeature(this.featureModule, this.provider.get(), this.getColorControllableOrThrowUseCase.get(), this.fixtureSettingPresenceChecker.get(), this.getIsCurrentSettingForColorControllableUseCase.get(), this.updateColorControllableSettingsUseCase.get(), this.getParametersUseCase.get(), this.parameterChangeHandler.get(), this.getColorInformationForColorControllableUseCase.get(), this.sendColorInformationId.get(), this.controlColorControllablesUseCase.get(), this.getSettingOptionForColorControllablesUseCase.get(), this.getColorModeForColorInformationUseCase.get(), this.stateStore.get(), this.colorModeFactory.get(), this.colorConverter.get(), this.selectionStore.get(), this.navigator.get(), this.sceneCollisionProvider.get(), this.collisionResultProvider.get(), this.collisionApplier.get());
    }
}
