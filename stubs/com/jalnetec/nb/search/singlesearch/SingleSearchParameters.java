/*
 * Stand-in for the outside SDK: a single search: one search box for places, categories and
 * addresses, given as a name (search type 1; 2 is what the app sends for suggestions) or as the
 * filter of a suggestion.
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.SearchParameters;

public class SingleSearchParameters extends SearchParameters {

    final int searchType;

    boolean wantMixedResult;

    /**
     * The scheme names the server's search scheme; the local stand-in has one.
     */
    public SingleSearchParameters(GPSPoint position, String scheme, int searchType) {
        super(position);
        this.searchType = searchType;
    }

    /**
     * A search for what the filter names (its pairs are copied into getSearchFilter()).
     */
    public SingleSearchParameters(GPSPoint position, String scheme, SearchFilter filter) {
        this(position, scheme, 1);
        for (int i = 0; i < filter.getFilterCount(); i++) {
            Pair pair = filter.getSearchPair(i);
            getSearchFilter().addSearchPair(pair);
        }
    }

    /**
     * No effect here: POI pictures come from POIImageManager.
     */
    public void enableEnhancedImageResults(String format, int width, int height) {
    }

    /**
     * Also list the addresses that match the name, after the places.
     */
    public void setWantMixedResult(boolean want) {
        this.wantMixedResult = want;
    }
}
