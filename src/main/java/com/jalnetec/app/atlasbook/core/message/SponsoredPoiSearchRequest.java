/*
 * Holds a POI search as a FuelSearchTask with type code 1002, plus a flag for including sponsored
 * results that is false by default. The POISearchInformation sits in the base class's search
 * information slot. getPoiInformation casts it back and throws ClassCastException if another
 * subtype was stored there.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;

public class SponsoredPoiSearchRequest extends FuelSearchTask {

    private boolean includeSponsored;

    public SponsoredPoiSearchRequest(POISearchInformation poiInformation) {
        super();
        this.setSearchInformation((SearchInformation) poiInformation);
    }

    @Override
    public int getType() {
        return 1002;
    }

    public void setPoiInformation(POISearchInformation poiInformation) {
        this.setSearchInformation((SearchInformation) poiInformation);
    }

    public void setIncludeSponsored(boolean includeSponsored) {
        this.includeSponsored = includeSponsored;
    }

    public boolean isIncludeSponsored() {
        return this.includeSponsored;
    }

    public POISearchInformation getPoiInformation() {
        return (POISearchInformation) this.getSearchInformation();
    }

}
