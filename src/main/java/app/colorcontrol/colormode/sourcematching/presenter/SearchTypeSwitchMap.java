package app.colorcontrol.colormode.sourcematching.presenter;

/**
 * Case indices for switches over {@link SourceMatchSortingOption}, looked up by ordinal.
 */
public final class SearchTypeSwitchMap {
    /**
     * BY_CATEGORY is 1 and BY_NAME is 2; any other search type reads 0.
     */
    public static final int[] SEARCH_TYPE = new int[SourceMatchSortingOption.values().length];

    static {
        SEARCH_TYPE[SourceMatchSortingOption.BY_CATEGORY.ordinal()] = 1;
        SEARCH_TYPE[SourceMatchSortingOption.BY_NAME.ordinal()] = 2;
    }
}
