package com.syrivel.stellar.presentation.ui.projects;

import app.lighting.control.core.presentation.projectlist.sorting.ProjectSortOrder;

// Maps each sort order's ordinal to its switch case number.
public final class ProjectsSwitchMap{
  /**
   * Indexed by ordinal, so reordering the enum is harmless. A value not listed reads as 0, which
   * matches no case here.
   */
  public static final int[] projectSortOrderCases = new int[ProjectSortOrder.values().length];

  static {
    projectSortOrderCases[ProjectSortOrder.BY_CREATION.ordinal()] = 1;
    projectSortOrderCases[ProjectSortOrder.BY_NAME.ordinal()] = 2;
    projectSortOrderCases[ProjectSortOrder.BY_EDITED.ordinal()] = 3;
  }
}
