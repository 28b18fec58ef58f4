/*
 * Writes an AddFixturesFragment's presenter and ColorConverter fields directly; the two methods
 * are independent, so either can run first.
 */
package app.group.addfixtures;

import app.fixture.util.ColorConverter;
import app.presentation.group.colorcontrol.AddFixturesToGroupPresenter;

public final class OptionsMembersInjector {
  private OptionsMembersInjector() {
  }

  public static void injectSecondary(AddFixturesFragment instance, AddFixturesToGroupPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPrimary(AddFixturesFragment instance, ColorConverter repository) {
    instance.repository = repository;
  }
}
