/*
 * One static setter writes a presenter straight into an XYColorModeFragment's presenter field.
 */
package com.syrivel.stellar.presentation.ui.colorcontrol.colormode.xy;

import app.colorcontrol.xy.XYColorModePresenter;

public final class XYColorModeMembersInjector {
  public static void injectPresenter(XYColorModeFragment instance, XYColorModePresenter presenter) {
    instance.presenter = presenter;
  }
}
