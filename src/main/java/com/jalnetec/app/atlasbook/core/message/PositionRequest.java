/*
 * A command event with type code 1004 that carries a latitude, a longitude and a SearchRecord
 * anchor. Unlike the location messages, it implements CommandEvent directly and keeps these three
 * values in its own fields. The single constructor sets them, and setters can change them
 * afterwards.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;

public class PositionRequest implements CommandEvent {

    private static final int TYPE = 1004;

    private double latitude;

    private double longitude;

    /**
     * Held by reference, so later edits to the same SearchRecord object are seen here.
     */
    private SearchRecord anchor;

    public PositionRequest(double latitude, double longitude,
            SearchRecord searchRecord) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.anchor = searchRecord;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAnchor(SearchRecord anchor) {
        this.anchor = anchor;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public SearchRecord getAnchor() {
        return this.anchor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
