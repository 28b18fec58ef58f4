/*
 * Declares a final class with no declared members, holding neither state nor behaviour.
 */
package app.presets.detail;

public final class SectionMapper {}
