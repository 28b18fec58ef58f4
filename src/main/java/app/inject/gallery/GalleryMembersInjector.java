/*
 * Assigns the container presenter to a ColorControlContainerFragment's presenter field,
 * overwriting any value already there.
 */
package app.inject.gallery;

import app.presentation.colorcontrol.container.ColorControlContainerContract;

public final class GalleryMembersInjector {
  public static void injectDependency(ColorControlContainerFragment instance, ColorControlContainerContract presenter) {
    instance.presenter = presenter;
  }
}
