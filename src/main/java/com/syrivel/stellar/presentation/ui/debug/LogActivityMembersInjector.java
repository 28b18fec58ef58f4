/*
 * Writes a DradaNixServer taken from a Provider into the dradaNixServer field of a LogActivity.
 * injectMembers asks the provider for an instance on each call, while the static
 * injectLogPresenter assigns one the caller already holds.
 */
package com.syrivel.stellar.presentation.ui.debug;

import dagger.MembersInjector;

import javax.inject.Provider;

import dradanix.net.DradaNixServer;

/**
 * Sets the single dradaNixServer field of a LogActivity from the provider.
 */
public final class LogActivityMembersInjector implements MembersInjector<LogActivity> {
  private final Provider<DradaNixServer> dradaNixServerProvider;

  public LogActivityMembersInjector(Provider<DradaNixServer> dradaNixServerProvider){
    this.dradaNixServerProvider = dradaNixServerProvider;
  }

  @Override
  public void injectMembers(LogActivity instance) {
    // Calls get() once per injection, so whether activities share one server depends on the
    // provider.
    injectLogPresenter(instance, dradaNixServerProvider.get());
  }

  public static void injectLogPresenter(
      LogActivity instance, DradaNixServer dradaNixServer) {
    instance.dradaNixServer = dradaNixServer;
  }
}
