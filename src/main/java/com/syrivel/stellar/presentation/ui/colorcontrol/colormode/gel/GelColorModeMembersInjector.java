/*
 * Static setters that write a presenter and a colour converter straight into a
 * GelColorModeFragment's fields, with the converter going into colorUtil.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.gel;

import app.colorcontrol.list.GelColorModePresenter;
import app.fixture.util.ColorConverter;

public final class GelColorModeMembersInjector {
  public static void injectPresenter(GelColorModeFragment instance, GelColorModePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectColorConverter(GelColorModeFragment instance, ColorConverter colorConverter) {
    instance.colorUtil = colorConverter;
  }
}
