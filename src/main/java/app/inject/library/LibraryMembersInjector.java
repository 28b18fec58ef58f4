/*
 * Stores a ColorControlListener in a ColorControlFragment's presenter field, replacing any
 * previous one.
 */
package app.inject.library;

import app.colorcontrol.ColorControlListener;

public final class LibraryMembersInjector {
  public static void injectDependency(ColorControlFragment instance, ColorControlListener presenter) {
    instance.presenter = presenter;
  }
}
