/*
 * Holds a fuel search as a FuelSearchTask with type code 1003. The FuelSearchInformation goes into
 * the base class's search information slot, and getFuelInformation casts it back. A withLocation
 * flag, false by default, travels with it.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;

public class FuelSearchRequest extends FuelSearchTask {

    private static final int TYPE = 1003;

    public FuelSearchRequest(FuelSearchInformation info) {
        super();
        this.setSearchInformation((SearchInformation) info);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setFuelInformation(FuelSearchInformation info) {
        this.setSearchInformation((SearchInformation) info);
    }

    /**
     * Throws ClassCastException if the base slot holds a different SearchInformation subtype, and
     * returns null if the slot is empty.
     */
    public FuelSearchInformation getFuelInformation() {
        return (FuelSearchInformation) this.getSearchInformation();
    }


    private boolean withLocation;

    /** Whether the search was made at a position the user gave. */
    public void setWithLocation(boolean withLocation) {
        this.withLocation = withLocation;
    }

    public boolean isWithLocation() {
        return withLocation;
    }
}
