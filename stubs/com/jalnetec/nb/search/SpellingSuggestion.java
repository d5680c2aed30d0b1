/*
 * Stand-in for the outside SDK: the corrected search text the local search stand-in offers when a
 * search name matches nothing (each unknown word replaced by the nearest word of the place and
 * category names, within two edits).
 */
package com.jalnetec.nb.search;

public class SpellingSuggestion {

    private final String suggestionName;

    public SpellingSuggestion(String suggestionName) {
        this.suggestionName = suggestionName;
    }

    public String getSuggestionName() {
        return suggestionName;
    }
}
