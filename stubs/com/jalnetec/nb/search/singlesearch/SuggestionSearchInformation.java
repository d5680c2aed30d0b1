/*
 * Stand-in for the outside SDK: the suggestions the local search stand-in found for a keyword.
 */
package com.jalnetec.nb.search.singlesearch;

import java.util.List;

public class SuggestionSearchInformation {

    private final List<SuggestMatch> matches;

    SuggestionSearchInformation(List<SuggestMatch> matches) {
        this.matches = matches;
    }

    public int getResultCount() {
        return matches.size();
    }

    public SuggestMatch getSuggestMatch(int index) {
        return matches.get(index);
    }
}
