/*
 * Stand-in for the outside SDK: the listener of a single search; the local search stand-in calls
 * onSingleSearch with each page of results (see NBHandler for the order and thread).
 */
package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.nb.search.poi.POISearchInformation;

public interface SingleSearchListener extends NBHandlerListener {

    void onSingleSearch(POISearchInformation information, NBHandler handler);
}
