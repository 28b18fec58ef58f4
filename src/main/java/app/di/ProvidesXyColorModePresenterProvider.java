/*
 * Turns ColorControlModule2.provideColorControlPresenter into a deferred Provider for the XY
 * colour mode screen. The create call only captures the module and eighteen dependency providers.
 * The work happens in the returned lambda, which on each get() pulls one value from every
 * dependency provider and passes them straight through. No result is cached here, so whether two
 * presenters share a dependency depends only on what those providers return.
 */
package app.di;

import app.colorcontrol.usecase.ControlColorControllablesUseCase;
import app.colorcontrol.usecase.GetColorControllableOrThrowUseCase;
import app.colorcontrol.xy.XYColorModePresenter;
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
import javax.inject.Provider;

/**
 * Unscoped factory for XYColorModePresenter: every get() asks ColorControlModule2 for a new one.
 */
public final class ProvidesXyColorModePresenterProvider {
  public static Provider<XYColorModePresenter> create(ColorControlModule2 module,
      Provider<GetAppSettingUseCase> a, Provider<UpdateAppSettingUseCase> b, Provider<GetDefaultColorModesUseCase> c,
      Provider<ConfigurationListProvider> d, Provider<BytesCodec> e, Provider<GetColorControllableOrThrowUseCase> f,
      Provider<ColorModeQueryUseCase> g, Provider<GetParametersUseCase> h, Provider<FixtureSettingPresenceChecker> i,
      Provider<UpdateColorInformationUseCase> j, Provider<SendColorInformationId> k, Provider<ControlColorControllablesUseCase> l,
      Provider<ParameterChangeHandler> m, Provider<GetColorModeForColorInformationUseCase> n,
      Provider<GetColorInformationForColorControllableUseCase> o, Provider<StateStore> p, Provider<SelectionStore> q,
      Provider<Navigator> r) {
    // The arguments are evaluated left to right, a first and r last, before the module method
    // runs. If any dependency provider throws, the later providers are not asked and no presenter
    // is built.
    return () -> module.provideColorControlPresenter(a.get(), b.get(), c.get(), d.get(), e.get(), f.get(), g.get(), h.get(),
        i.get(), j.get(), k.get(), l.get(), m.get(), n.get(), o.get(), p.get(), q.get(), r.get());
  }
}
