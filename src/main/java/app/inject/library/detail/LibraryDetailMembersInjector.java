/*
 * Both methods write the same swatchHelper field, so after calling both, the binder passed last
 * remains. ColorModeCctFragment inherits this field.
 */
package app.inject.library.detail;

import com.syrivel.stellar.presentation.ui.common.helpers.ColorSwatchBinder;

/**
 * Sets the swatch binder of a colour mode screen.
 */
public final class LibraryDetailMembersInjector {
  public static void injectDependency(ColorModeFragment instance, ColorSwatchBinder swatchHelper) {
    instance.swatchHelper = swatchHelper;
  }

  public static void injectColorSwatchBinder(ColorModeFragment instance, ColorSwatchBinder swatchHelper) {
    instance.swatchHelper = swatchHelper;
  }
}
