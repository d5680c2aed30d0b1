/*
 * Stand-in for the outside SDK: the key/value pairs that narrow a search. The local search
 * stand-in reads the keys "category" (a category code), "id" (a place or airport id) and
 * "address" (an address to geocode); "name" is the label the app shows for the filter.
 * Suggestions hand out filters made of these keys.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.data.Pair;

import java.util.Vector;

public class SearchFilter {

    private final Vector<Pair> pairs = new Vector<Pair>();

    private String resultStyle;

    private byte searchSource;

    public SearchFilter() {
    }

    public void addSearchPair(Pair pair) {
        pairs.addElement(pair);
    }

    public int getFilterCount() {
        return pairs.size();
    }

    public Pair getSearchPair(int index) {
        return pairs.elementAt(index);
    }

    /**
     * The value of the first pair with this key, or null.
     */
    public String getValue(String key) {
        for (Pair pair : pairs) {
            if (key.equals(pair.getKey())) {
                return pair.getValue() == null ? null : pair.getValue().toString();
            }
        }
        return null;
    }

    public void setResultStyle(String resultStyle) {
        this.resultStyle = resultStyle;
    }

    public void setSearchSource(byte searchSource) {
        this.searchSource = searchSource;
    }
}
