/*
 * Defines a final class with an empty body, so it adds no behaviour or fields.
 */
package app.presentation.group.colorcontrol;

public final class ModelSortMapper {}
