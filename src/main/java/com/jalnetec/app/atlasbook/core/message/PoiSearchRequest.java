/*
 * Holds a POI search as a FuelSearchTask with the fixed type code 1017. The POISearchInformation
 * lives in the base class's search information slot, and getPoiInformation casts it back, throwing
 * ClassCastException for any other subtype. A nearby flag and the SearchOptions behind the reply
 * travel with it.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;

public class PoiSearchRequest extends FuelSearchTask {

    public PoiSearchRequest() {
        super();
    }

    @Override
    public int getType() {
        return 1017;
    }

    public void setPoiInformation(POISearchInformation poiInformation) {
        this.setSearchInformation((SearchInformation) poiInformation);
    }

    public POISearchInformation getPoiInformation() {
        return (POISearchInformation) this.getSearchInformation();
    }


    private boolean nearbySearch;
    private SearchOptions requestInfo;

    public void setNearbySearch(boolean nearbySearch) {
        this.nearbySearch = nearbySearch;
    }

    public boolean isNearbySearch() {
        return nearbySearch;
    }

    /** The result type the reply is cached under (34 for single searches). */
    public void setRequestType(byte type) {
        // Hands the byte to the base class's setType. getType above still returns 1017, because it
        // never reads that value.
        setType(type);
    }

    /** The options of the search that produced the reply. */
    public void setRequestInfo(SearchOptions requestInfo) {
        this.requestInfo = requestInfo;
    }

    public SearchOptions getRequestInfo() {
        return requestInfo;
    }
}
