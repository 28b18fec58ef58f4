/*
 * Adapts ColorModeModule2.provideColorModePresenter into a Provider for the effects presenter.
 * bind() takes the module and sixteen providers named a through p, captures them in a lambda and
 * returns it without calling any of them.
 */
package app.di;

import app.color.effects.presenter.EffectsPresenter;
import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.domain.cyretia.FixtureSettingPresenceChecker;
import app.domain.parameter.GetCommonOptionsUseCase;
import app.domain.parameter.GetCommonParameterUseCase;
import app.domain.parameter.GetCommonRangeParameterUseCase;
import app.domain.parameter.GetParametersUseCase;
import app.domain.parameter.ParameterChangeHandler;
import app.livesync.commands.SendColorInformationId;
import app.section.Navigator;
import app.store.SelectionStore;
import app.store.StateStore;
import app.usecase.config.ColorModeQueryUseCase;
import app.usecase.config.GetColorModeForColorInformationUseCase;
import app.usecases.colorinformation.GetColorInformationForColorControllableUseCase;
import app.usecases.colorinformation.UpdateColorInformationUseCase;
import javax.inject.Provider;

/**
 * Unscoped factory for the effects presenter: every get() asks ColorModeModule2 for a new one.
 */
public final class ModuleBinder {
  /**
   * Providers a through p map in order to the module method's arguments, and their types are the
   * only record of which is which; the module's return value passes through unchanged.
   */
  public static Provider<EffectsPresenter> bind(ColorModeModule2 module,
      Provider<GetCommonOptionsUseCase> a, Provider<GetCommonRangeParameterUseCase> b, Provider<GetCommonParameterUseCase> c,
      Provider<GetColorControllableOrThrowUseCase> d, Provider<ColorModeQueryUseCase> e, Provider<GetParametersUseCase> f,
      Provider<FixtureSettingPresenceChecker> g, Provider<UpdateColorInformationUseCase> h, Provider<SendColorInformationId> i,
      Provider<ControlColorControllablesUseCase> j, Provider<ParameterChangeHandler> k,
      Provider<GetColorModeForColorInformationUseCase> l, Provider<GetColorInformationForColorControllableUseCase> m,
      Provider<StateStore> n, Provider<SelectionStore> o, Provider<Navigator> p) {
    // Each get() resolves all sixteen providers left to right before calling the module, so the
    // scoping of each provider decides whether presenters share that dependency.
    return () -> module.provideColorModePresenter(a.get(), b.get(), c.get(), d.get(), e.get(), f.get(), g.get(), h.get(),
        i.get(), j.get(), k.get(), l.get(), m.get(), n.get(), o.get(), p.get());
  }
}
