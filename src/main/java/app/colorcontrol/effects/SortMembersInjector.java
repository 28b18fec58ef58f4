/*
 * Assigns the given EffectsPresenter straight to the fragment's presenter field, with no null
 * check.
 */
package app.colorcontrol.effects;

import app.color.effects.presenter.EffectsPresenter;

public final class SortMembersInjector {
  public static void injectDependency(EffectsColorModeFragment instance, EffectsPresenter presenter) {
    instance.presenter = presenter;
  }
}
