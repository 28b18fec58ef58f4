/*
 * Adapts LiveSyncSceneModule.provideLiveSyncScenePresenter to a javax.inject Provider. create only
 * captures the module and nineteen dependency providers; the presenter and its dependencies are
 * assembled later, inside get().
 */
package app.di;

import app.collision.adapter.CollisionApplier;
import app.collision.adapter.CollisionResultProvider;
import app.collision.adapter.SceneCollisionProvider;
import app.colorcontrol.colormodes.presenter.SwitchColorModePresenter;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.domain.group.GetCommonColorModesUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.domain.scene.UpdateSceneUseCase;
import app.domain.scene.WaitForCurrentSceneUseCase;
import app.livesync.commands.AddSceneListener;
import app.livesync.commands.RemoveSceneListener;
import app.section.Navigator;
import app.store.SelectionStore;
import app.usecase.config.GetColorModeChangesUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecase.config.GetColorModesUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import javax.inject.Provider;

/**
 * Unscoped factory for SwitchColorModePresenter: every get() asks LiveSyncSceneModule for a new
 * one. The collision providers come last, applier first, as AppComponentImpl passes them.
 */
public final class ComponentFactory {
  /**
   * Providers a through p go to the module in the same positions; only the three collision
   * providers arrive in a different order from the one the module takes. A null provider is not
   * caught here and fails with a NullPointerException only when get() runs.
   */
  public static Provider<SwitchColorModePresenter> create(LiveSyncSceneModule module,
      Provider<AddSceneListener> a, Provider<RemoveSceneListener> b, Provider<UpdateColorInformationUseCase> c,
      Provider<WaitForCurrentSceneUseCase> d, Provider<UpdateSceneUseCase> e, Provider<ControlColorControllablesUseCase> f,
      Provider<GetColorControllableOrThrowUseCase> g, Provider<GetColorModeForColorInformationUseCase> h,
      Provider<GetColorModesUseCase> i, Provider<GetCommonColorModesUseCase> j,
      Provider<GetColorInformationForColorControllableUseCase> k, Provider<GetColorModeChangesUseCase> l,
      Provider<GetParametersUseCase> m, Provider<ParameterChangeHandler> n, Provider<SelectionStore> o,
      Provider<Navigator> p, Provider<CollisionApplier> applier, Provider<CollisionResultProvider> result,
      Provider<SceneCollisionProvider> scene) {
    // Java evaluates these arguments left to right, so each get() asks a through p, then scene,
    // result and applier, once apiece. The collision values are passed as scene, result, applier,
    // the reverse of their parameter order.
    return () -> module.provideLiveSyncScenePresenter(a.get(), b.get(), c.get(), d.get(), e.get(), f.get(), g.get(),
        h.get(), i.get(), j.get(), k.get(), l.get(), m.get(), n.get(), o.get(), p.get(), scene.get(), result.get(),
        applier.get());
  }
}
