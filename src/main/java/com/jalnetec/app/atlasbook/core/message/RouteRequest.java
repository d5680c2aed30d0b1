/*
 * A location message with type code 1017 that describes a route from a start point to an end
 * point, together with an origin point and an integer mode. The constructor fixes all four in
 * fields of its own rather than in the base class's coordinates. getEndpoints builds a new
 * two-element array, start then end, on every call.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.base.LocationMessage;
import com.jalnetec.nb.data.GPSPoint;

public class RouteRequest extends LocationMessage {

    private GPSPoint start;
    private GPSPoint end;
    private int mode;
    private GPSPoint origin;

    public RouteRequest(GPSPoint origin, GPSPoint start, GPSPoint end, int mode) {
        super();
        this.origin = origin;
        this.start = start;
        this.end = end;
        this.mode = mode;
    }

    @Override
    public int getType() {
        return 1017;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public GPSPoint getOrigin() {
        return this.origin;
    }

    public GPSPoint[] getEndpoints() {
        return new GPSPoint[] { this.start, this.end };
    }

    public int getMode() {
        return this.mode;
    }

}
