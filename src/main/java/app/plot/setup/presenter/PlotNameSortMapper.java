/*
 * Declares a final class without members; instances carry no state and subclassing is impossible.
 */
package app.plot.setup.presenter;

public final class PlotNameSortMapper {}
