/*
 * Orders places by the activity's display name for each one, trimmed and compared with the
 * default-locale Collator, so sorting follows locale rules rather than raw character codes.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparator that orders places alphabetically by display name.
 */
final class PlaceDisplayNameComparator implements Comparator {

    private final Collator collator;

    {
        collator = Collator.getInstance();
    }

    public int compareDisplayNames(Place place1, Place place2) {
        String displayPlace1 = LocWizardChooseListActivity.getPlaceDisplayName(place1);
        String displayPlace2 = LocWizardChooseListActivity.getPlaceDisplayName(place2);

        String trimplace1 = displayPlace1.trim();
        String trimplace2 = displayPlace2.trim();

        // Trimming first keeps leading spaces from pushing a name to the front; for example, "
        // Zurich" still sorts after "Bern".
        int compare = collator.compare(trimplace1, trimplace2);

        return compare;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDisplayNames((Place) lhs, (Place) rhs);
    }

}
