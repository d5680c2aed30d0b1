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

    /**
     * Stores the POI info as generic search information. getPoiInformation casts it back, so
     * storing another SearchInformation subtype makes that cast throw ClassCastException.
     */
    public void setPoiInformation(POISearchInformation poiInformation) {
        this.setSearchInformation((SearchInformation) poiInformation);
    }

    public POISearchInformation getPoiInformation() {
        return (POISearchInformation) this.getSearchInformation();
    }

}
