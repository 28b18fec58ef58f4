package app.language;

/**
 * Case indices for switches over {@link Language}, looked up by ordinal.
 */
public final class LanguageSwitchMap {
    /**
     * Every constant but ENGLISH stays 0, which matches no case.
     */
    public static final int[] LANGUAGE = new int[Language.values().length];

    static {
        LANGUAGE[Language.ENGLISH.ordinal()] = 1;
    }
}
