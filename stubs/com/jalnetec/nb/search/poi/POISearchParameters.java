/*
 * Stand-in for the outside SDK: a POI (business) search of the local search stand-in: by name
 * and category codes around a point or in a box, a page at a time; or the details of one POI.
 * The category code WTHR asks for the weather at the point instead (a WeatherSearchInformation).
 */
package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.SearchParameters;

public class POISearchParameters extends SearchParameters {

    final int sliceSize;

    String sortPreference;

    POI details;

    /**
     * Pages hold sliceSize POIs unless setDesiredResultCount says otherwise.
     */
    public POISearchParameters(GPSPoint position, int sliceSize) {
        super(position);
        this.sliceSize = sliceSize;
    }

    /**
     * No effect here: the app hands its record's search type, which is no category code; the
     * local search narrows by codes given as text (addSearchCategory(String)) and by name.
     */
    public void addSearchCategory(int searchType) {
    }

    public void clearSearchCategories() {
        categories.clear();
    }

    /**
     * "d" sorts by distance (the default), "r" by relevance of the name, then distance.
     */
    public void setSortPreference(String sortPreference) {
        this.sortPreference = sortPreference;
    }

    /**
     * Asks for the full details of this POI, found again in the data by name and place.
     */
    public void setWantDetailsData(POI poi) {
        if (poi == null || poi.getPlace() == null || poi.getPlace().getLocation() == null) {
            throw new IllegalArgumentException("POI without a place");
        }
        this.details = poi;
    }

    /**
     * No effect here: every answer carries all the details the data has.
     */
    public void setWantExtendedDetails(boolean want) {
    }
}
