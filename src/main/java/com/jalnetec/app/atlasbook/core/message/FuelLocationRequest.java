/*
 * A location message for a fuel lookup with type code 1003, the same code FuelSearchRequest
 * returns. The three-argument constructor fills the base class's latitude, longitude and anchor,
 * and the no-argument one leaves them at their base defaults. fuelType stays 0 until set.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.base.LocationMessage;

public class FuelLocationRequest extends LocationMessage {

    private static final int TYPE = 1003;

    private int fuelType = 0;

    public FuelLocationRequest() {
        super();
    }

    public FuelLocationRequest(double latitude, double longitude,
            SearchRecord anchor) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.anchor = anchor;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFuelType() {
        return this.fuelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
