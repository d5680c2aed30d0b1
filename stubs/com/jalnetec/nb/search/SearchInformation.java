/*
 * Stand-in for the outside SDK: the common part of every search answer of the local search
 * stand-in: where its page lies in the whole result list, and the spelling suggestion.
 */
package com.jalnetec.nb.search;

public class SearchInformation {

    final int start;

    final int count;

    private final int total;

    private final SpellingSuggestion spellingSuggestion;

    /**
     * A page of count results that starts at index start of total results.
     */
    protected SearchInformation(int start, int count, int total, SpellingSuggestion spellingSuggestion) {
        this.start = start;
        this.count = count;
        this.total = total;
        this.spellingSuggestion = spellingSuggestion;
    }

    /**
     * The suggestion, or null when the search name needed none.
     */
    public SpellingSuggestion getSpellingSuggesion() {
        return spellingSuggestion;
    }

    /**
     * Whether results follow this page (iteration command 2 asks for them).
     */
    public boolean hasMoreResults() {
        return start + count < total;
    }
}
