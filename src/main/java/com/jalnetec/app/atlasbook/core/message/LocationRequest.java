/*
 * A command event with type code 1000 that asks for a location. It carries an optional nb.data
 * Location and an integer mode. The mode is 0 until setMode or setRequestType changes it, and both
 * of those setters write the same field.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.nb.data.Location;

public class LocationRequest implements CommandEvent {

    private static final int TYPE = 1000;

    private Location location;

    private int mode = 0;

    public LocationRequest() {
        super();
    }

    /**
     * Leaves mode at 0. The no-argument form also leaves location null.
     */
    public LocationRequest(Location location) {
        super();
        this.location = location;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return this.location;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


    /** The kind of location asked for (the request's mode). */
    public void setRequestType(int type) {
        setMode(type);
    }
}
