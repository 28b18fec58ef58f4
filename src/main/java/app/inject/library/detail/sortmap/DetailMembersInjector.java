/*
 * Assigns a source matching presenter to a SourceMatchingColorModeFragment's presenter field; a
 * null argument is stored as given.
 */
package app.inject.library.detail.sortmap;

import app.colorcontrol.colormode.sourcematching.presenter.SourceMatchingColorModePresenter;

public final class DetailMembersInjector {
  public static void injectDependency(SourceMatchingColorModeFragment instance, SourceMatchingColorModePresenter presenter) {
    instance.presenter = presenter;
  }
}
