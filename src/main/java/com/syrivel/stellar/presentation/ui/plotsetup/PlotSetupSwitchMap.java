package com.syrivel.stellar.presentation.ui.plotsetup;

import app.ui.model.FixtureSortMode;

// Maps each sort order's ordinal to its switch case number.
public final class PlotSetupSwitchMap{
  /**
   * Indexed by ordinal. Sort orders not listed keep 0, which is not one of the case numbers set
   * here.
   */
  public static final int[] fixtureSortOrderCases = new int[FixtureSortMode.values().length];

  static {
    fixtureSortOrderCases[FixtureSortMode.BY_NAME.ordinal()] = 1;
    fixtureSortOrderCases[FixtureSortMode.BY_MODEL_NAME.ordinal()] = 2;
  }
}
