/*
 * Puts a SwapOutPresenter into a SwapOutFixtureFragment's presenter field; the private constructor
 * keeps instances out.
 */
package app.inject.map;

import app.swapout.SwapOutPresenter;

public final class MapMembersInjector {
  private MapMembersInjector() {
  }

  public static void injectDependency(SwapOutFixtureFragment instance, SwapOutPresenter presenter) {
    instance.presenter = presenter;
  }
}
