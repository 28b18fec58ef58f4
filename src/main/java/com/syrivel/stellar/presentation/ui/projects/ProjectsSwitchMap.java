package com.syrivel.stellar.presentation.ui.projects;

import app.sort.mode.FixtureSortMode;

// Maps each sort order's ordinal to its switch case number.
public final class ProjectsSwitchMap{
  /**
   * Indexed by ordinal, so reordering the enum is harmless. A value not listed reads as 0, which
   * matches no case here.
   */
  public static final int[] projectSortOrderCases = new int[FixtureSortMode.values().length];

  static {
    projectSortOrderCases[FixtureSortMode.BY_CREATION.ordinal()] = 1;
    projectSortOrderCases[FixtureSortMode.BY_NAME.ordinal()] = 2;
    projectSortOrderCases[FixtureSortMode.BY_EDITED.ordinal()] = 3;
  }
}
