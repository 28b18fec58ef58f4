/*
 * Fills a SceneSetupFragment's presenter and colorUtil fields through separate setters, so either
 * can be set alone. The presenter is the type that SceneSetupPresenterFactory supplies.
 */
package app.inject.search;

import app.fixture.util.ColorConverter;
import app.scenesetup.SceneSetupPresenter;

public final class SearchMembersInjector {
  private SearchMembersInjector() {
  }

  public static void injectSecondary(SceneSetupFragment instance, SceneSetupPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPrimary(SceneSetupFragment instance, ColorConverter colorUtil) {
    instance.colorUtil = colorUtil;
  }
}
