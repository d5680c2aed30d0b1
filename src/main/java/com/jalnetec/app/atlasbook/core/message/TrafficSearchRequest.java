/*
 * Holds a traffic search as a FuelSearchTask with type code 1014. The TrafficSearchInformation
 * sits in the base class's search information slot and is cast back on read. The search radius is
 * 0 until set, and its setter returns this, for example new
 * TrafficSearchRequest(info).setSearchRadius(500).
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;

public class TrafficSearchRequest extends FuelSearchTask {

    private int searchRadius;

    public TrafficSearchRequest(TrafficSearchInformation info) {
        super();
        this.setSearchInformation((SearchInformation) info);

    }

    @Override
    public int getType() {
        return 1014;
    }

    public TrafficSearchRequest setSearchRadius(int searchRadius) {
        this.searchRadius = searchRadius;
        return this;
    }

    public void setTrafficInformation(TrafficSearchInformation info) {
        this.setSearchInformation((SearchInformation) info);
    }

    public int getSearchRadius() {
        return this.searchRadius;
    }

    public TrafficSearchInformation getTrafficInformation() {
        return (TrafficSearchInformation) this.getSearchInformation();
    }

}
