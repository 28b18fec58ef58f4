/*
 * Declares an empty final class; its implicit public constructor is its only way to instantiate.
 */
package app.presentation.looks;

public final class DateSortMapper {}
