/*
 * Maps each SortOrder constant to a small case number through four tables indexed by ordinal,
 * which the static initializer fills once on first use of the class. A constant that a table
 * leaves out reads Java's default 0. One constant can hold different numbers in different tables,
 * so each switch must read its own table.
 */
package app.colorcontrol.list;

/**
 * Case indices for the switches over {@link SortOrder}, looked up by ordinal.
 */
public final class ProductSearchSwitchMap {
    public static final int[] PRODUCT_SEARCH = new int[SortOrder.values().length];
    public static final int[] BRAND_OR_CATEGORY;
    public static final int[] BRAND_OR_CATEGORY_SECOND_SWITCH;
    public static final int[] PRODUCT_SEARCH_WITHOUT_NAME;

    static {
        SortOrder byNumber = SortOrder.BY_NUMBER;
        PRODUCT_SEARCH[byNumber.ordinal()] = 1;
        SortOrder byBrand = SortOrder.BY_BRAND;
        PRODUCT_SEARCH[byBrand.ordinal()] = 2;
        SortOrder byCategory = SortOrder.BY_CATEGORY;
        PRODUCT_SEARCH[byCategory.ordinal()] = 3;
        SortOrder byChromaticity = SortOrder.BY_CHROMATICITY;
        PRODUCT_SEARCH[byChromaticity.ordinal()] = 4;
        PRODUCT_SEARCH[SortOrder.BY_NAME.ordinal()] = 5;
        // BY_BRAND reads 2 in PRODUCT_SEARCH but 1 here and in the next table, while BY_NUMBER,
        // BY_CHROMATICITY and BY_NAME read 0 here.
        BRAND_OR_CATEGORY = new int[SortOrder.values().length];
        BRAND_OR_CATEGORY[byBrand.ordinal()] = 1;
        BRAND_OR_CATEGORY[byCategory.ordinal()] = 2;
        BRAND_OR_CATEGORY_SECOND_SWITCH = new int[SortOrder.values().length];
        BRAND_OR_CATEGORY_SECOND_SWITCH[byBrand.ordinal()] = 1;
        BRAND_OR_CATEGORY_SECOND_SWITCH[byCategory.ordinal()] = 2;
        // Lists four constants but not BY_NAME, which reads 0 in this table.
        PRODUCT_SEARCH_WITHOUT_NAME = new int[SortOrder.values().length];
        PRODUCT_SEARCH_WITHOUT_NAME[byBrand.ordinal()] = 1;
        PRODUCT_SEARCH_WITHOUT_NAME[byCategory.ordinal()] = 2;
        PRODUCT_SEARCH_WITHOUT_NAME[byNumber.ordinal()] = 3;
        PRODUCT_SEARCH_WITHOUT_NAME[byChromaticity.ordinal()] = 4;
    }
}
