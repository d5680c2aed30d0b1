/*
 * A location message for a parking lookup with type code 1020. The three-argument constructor
 * fills the base class's latitude, longitude and anchor, and the no-argument one leaves them at
 * the base defaults. The requested count stays 0 until setCount is called.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.base.LocationMessage;

public class ParkingLocationRequest extends LocationMessage {

    private static final int TYPE = 1020;

    private int count = 0;

    public ParkingLocationRequest() {
        super();
    }

    public ParkingLocationRequest(double latitude, double longitude, SearchRecord anchor) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.anchor = anchor;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
