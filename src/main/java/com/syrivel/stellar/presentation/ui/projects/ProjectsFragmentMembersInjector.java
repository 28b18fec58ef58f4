/*
 * Assigns a ProjectsPresenter to a ProjectsFragment's presenter field. injectMembers fetches one
 * from the provider per call and hands it to the static injectProjectsPresenter, which callers can
 * also use with a presenter they already hold.
 */
package com.syrivel.stellar.presentation.ui.projects;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.presets.list.ProjectsPresenter;

public final class ProjectsFragmentMembersInjector implements MembersInjector<ProjectsFragment> {
  private final Provider<ProjectsPresenter> presenterProvider;

  public ProjectsFragmentMembersInjector(Provider<ProjectsPresenter> presenterProvider){
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ProjectsFragment instance) {
    injectProjectsPresenter(instance, presenterProvider.get());
  }

  public static void injectProjectsPresenter(
      ProjectsFragment instance, ProjectsPresenter presenter) {
    instance.presenter = presenter;
  }
}
