/*
 * Declares a final class whose body is empty, so it has no fields or methods.
 */
package app.presets.select;

public final class ItemOrderMapper {
}
