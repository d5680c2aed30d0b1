/*
 * Orders places by their own name, trimmed and compared with a default-locale Collator; a place
 * whose name is null throws on trim.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparator that orders places alphabetically by name using locale-aware collation.
 */
final class PlaceNameComparator implements Comparator {

    /**
     * A single Collator, created when the comparator is built, serves every comparison.
     */
    private final Collator collator = Collator.getInstance();;

    public int compareNames(Place place1, Place place2) {
        String displayPlace1 = place1.getName().trim();
        String displayPlace2 = place2.getName().trim();
        int compare = collator.compare(displayPlace1, displayPlace2);

        return compare;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((Place) lhs, (Place) rhs);
    }

}
