/*
 * Provides an empty final class that cannot be extended and exposes no methods.
 */
package app.presets.list;

public final class ItemSortMapper {}
