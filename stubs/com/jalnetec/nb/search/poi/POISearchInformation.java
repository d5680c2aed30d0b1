/*
 * Stand-in for the outside SDK: one page of POIs answered by the local search stand-in, nearest
 * first unless relevance was asked for.
 */
package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.SpellingSuggestion;

import java.util.List;

public class POISearchInformation extends SearchInformation {

    private final List<? extends POI> pois;

    /**
     * The page pois, which starts at index start of total results.
     */
    public POISearchInformation(List<? extends POI> pois, int start, int total,
            SpellingSuggestion spellingSuggestion) {
        super(start, pois.size(), total, spellingSuggestion);
        this.pois = pois;
    }

    public int getResultCount() {
        return pois.size();
    }

    public POI getPOI(int index) {
        return pois.get(index);
    }
}
