package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

import java.util.Comparator;

/**
 * Comparator that orders places by modification time in descending order (newest first).
 */
final class PlaceModTimeComparator implements Comparator{

    /**
     * Explicit comparisons avoid the overflow a subtraction could cause. For example, times 200
     * and 100 give -1, so 200 sorts first.
     */
    public int compareModTime(Place place1, Place place2) {
        return place1.getClientModTime() > place2.getClientModTime()?-1:
               place1.getClientModTime() < place2.getClientModTime()?1:0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareModTime((Place)lhs, (Place)rhs);
    }

}
