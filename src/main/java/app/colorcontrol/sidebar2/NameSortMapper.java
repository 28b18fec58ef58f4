/*
 * Declares a final, memberless class, so it holds no state and cannot be subclassed.
 */
package app.colorcontrol.sidebar2;

public final class NameSortMapper {}
