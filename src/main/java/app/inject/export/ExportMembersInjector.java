/*
 * Sets a ColorModesFragment's presenter field to the given SwitchColorModePresenter, replacing any
 * earlier one.
 */
package app.inject.export;

import app.colorcontrol.colormodes.presenter.SwitchColorModePresenter;

public final class ExportMembersInjector {
  public static void injectDependency(ColorModesFragment instance, SwitchColorModePresenter presenter) {
    instance.presenter = presenter;
  }
}
