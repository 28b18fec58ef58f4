/*
 * Defines a final class with no members, so instances share no state and expose nothing.
 */
package app.scenesetup;

public final class ModelOrderMapper {
}
