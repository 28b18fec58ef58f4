/*
 * Groups constant arrays of attribute resource IDs, one array per styleable set, shared as static
 * fields.
 */
package app.res;

import com.syrivel.stellar.R;

public final class StyleableAttrs {
  /**
   * An entry's position is the index used to read that attribute, so reordering entries changes
   * what each index reads.
   */
  public static final int[] attrs7f03002b = new int[] { 2130903083,
      2130903130, 2130903131, 2130903132, 2130903809, 2130903931,
      2130903932, 2130903933 };

  public static final int[] attrs7f03018c = new int[] { 2130903436 };

  public static final int[] attrs7f0300fe = new int[] { 2130903294,
      2130903302, 2130903314, 2130903631, 2130903767, 2130903954 };

  public static final int[] attrs7f03011a = new int[] { 2130903322,
      2130903323, 2130903327, 2130903330 };

  /** Attributes read by ToggleButtonLayout, in the order of its indices (see res/values/attrs.xml). */
  public static final int[] toggleButtonLayout = R.styleable.ToggleButtonLayout;

  /**
   * Private constructor blocks instantiation, since only the static arrays are used.
   */
  private StyleableAttrs() {
  }
}
