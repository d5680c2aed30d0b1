/*
 * Stand-in for the outside SDK: one suggestion: two lines of text, its kind, and the filter that
 * searches it (see SearchFilter).
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.search.SearchFilter;

public class SuggestMatch {

    /**
     * Kinds of match, as the app's suggestion list reads them (a city is an address).
     */
    public static final int PLACE = 1;

    public static final int ADDRESS = 2;

    public static final int AIRPORT = 3;

    public static final int CATEGORY = 5;

    private final String line1;

    private final String line2;

    private final int matchType;

    private final SearchFilter searchFilter;

    SuggestMatch(String line1, String line2, int matchType, SearchFilter searchFilter) {
        this.line1 = line1;
        this.line2 = line2;
        this.matchType = matchType;
        this.searchFilter = searchFilter;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    /**
     * PLACE, ADDRESS, AIRPORT or CATEGORY.
     */
    public int getMatchType() {
        return matchType;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }
}
