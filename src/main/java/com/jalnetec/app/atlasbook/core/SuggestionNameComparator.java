/*
 * Compares two SuggestionItem objects by getTitle, so a sort puts titled items first, in
 * case-insensitive order.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.singlesearch.SuggestionItem;

import java.util.Comparator;

/**
 * Orders local suggestions by their first line, ignoring case; items without one come last.
 */
class SuggestionNameComparator implements Comparator {
    final SuggestionSearchController controller;

    SuggestionNameComparator(SuggestionSearchController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments must be SuggestionItem objects, or the cast throws ClassCastException.
        String first = ((SuggestionItem) a).getTitle();
        String second = ((SuggestionItem) b).getTitle();
        // Two null titles compare equal; a null first title returns 1, so it sorts after any
        // title.
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        // For example "apple" against "Banana" gives a negative result, so apple sorts first.
        return first.compareToIgnoreCase(second);
    }
}
