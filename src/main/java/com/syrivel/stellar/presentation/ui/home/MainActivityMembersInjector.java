/*
 * Assigns a MainPresenter to a MainActivity's presenter field, either through injectMembers, which
 * fetches one from the provider per call, or through the static setter with a presenter the caller
 * supplies.
 */
package com.syrivel.stellar.presentation.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> presenterProvider;

  public MainActivityMembersInjector(Provider<MainPresenter> presenterProvider){
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMainPresenter(instance, presenterProvider.get());
  }

  public static void injectMainPresenter(
      MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }
}
