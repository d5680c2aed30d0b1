/*
 * A location message for a point-of-interest lookup with type code 1002, the same code
 * SponsoredPoiSearchRequest returns. The three-argument constructor puts the position and anchor
 * into the base class. Radius starts at 0 and changes only through setRadius.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.base.LocationMessage;

public class PoiLocationRequest extends LocationMessage {

    private static final int TYPE = 1002;
    private int radius = 0;

    public PoiLocationRequest() {
        super();
    }

    public PoiLocationRequest(double latitude, double longitude,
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

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRadius() {
        return this.radius;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
