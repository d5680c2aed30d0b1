/*
 * Carries a GeocodeInformation as a FuelSearchTask with type code 1000. It keeps the information
 * in its own field, and the constructor does not pass it to the base class's setSearchInformation.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.base.FuelSearchTask;
import com.jalnetec.nb.geocode.GeocodeInformation;

public class GeocodeRequest extends FuelSearchTask {

    private static final int TYPE = 1000;

    private GeocodeInformation geocodeInformation;

    public GeocodeRequest(GeocodeInformation geocodeInformation) {
        super();
        this.geocodeInformation = geocodeInformation;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setGeocodeInformation(GeocodeInformation geocodeInformation) {
        this.geocodeInformation = geocodeInformation;
    }

    public GeocodeInformation getGeocodeInformation() {
        return this.geocodeInformation;
    }

}
