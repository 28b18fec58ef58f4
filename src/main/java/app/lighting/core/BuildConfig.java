package app.lighting.core;

/**
 * Build constants of the app, as the Android build would generate them. The debug screen (Art-Net
 * packet log) is off in this build.
 */
public final class BuildConfig {
  public static final boolean DEBUG_SCREEN_ENABLED = false;
}
