/*
 * Stand-in for the outside SDK: the listener of a POI search; the local search stand-in calls
 * onLocalSearch with each answer (see NBHandler for the order and thread of the callbacks).
 */
package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.NBHandlerListener;

public interface POISearchListener extends NBHandlerListener {

    void onLocalSearch(POISearchInformation information, POISearchHandler handler);
}
