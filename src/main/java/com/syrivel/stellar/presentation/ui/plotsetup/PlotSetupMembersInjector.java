/*
 * Fills two fields of a PlotSetupFragment, swatchHelper and presenter, each from its own Provider.
 * injectMembers fetches and assigns the swatch binder before the presenter, and the two static
 * setters let either field be assigned on its own.
 */
package com.syrivel.stellar.presentation.ui.plotsetup;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.plot.setup.presenter.PlotSetupPresenter;
import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder;

public final class PlotSetupMembersInjector implements MembersInjector<PlotSetupFragment> {
  private final Provider<PlotSetupPresenter> presenterProvider;

  private final Provider<ColorSwatchBinder> swatchHelperProvider;

  public PlotSetupMembersInjector(Provider<PlotSetupPresenter> presenterProvider,
      Provider<ColorSwatchBinder> swatchHelperProvider){
    this.presenterProvider = presenterProvider;
    this.swatchHelperProvider = swatchHelperProvider;
  }

  @Override
  public void injectMembers(PlotSetupFragment instance) {
    // The binder is fetched and set first, so if its provider throws on get(), presenter is left
    // unassigned.
    injectViewModelFactory(instance, swatchHelperProvider.get());
    injectPlotPresenter(instance, presenterProvider.get());
  }

  public static void injectPlotPresenter(
      PlotSetupFragment instance, PlotSetupPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModelFactory(
      PlotSetupFragment instance, ColorSwatchBinder swatchHelper) {
    instance.swatchHelper = swatchHelper;
  }
}
