/*
 * Declares an empty final class; it cannot be subclassed and declares no members or state.
 */
package app.sort.view;

public final class ViewSortMapper {
}
