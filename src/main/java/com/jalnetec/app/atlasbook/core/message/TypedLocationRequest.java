/*
 * A location message whose type code is chosen by the caller and expected to be 1009, 1008 or
 * 1005. It also carries a cached flag, an extended flag and a result count. Both constructors
 * check the code but only log an error, so any value is stored and returned by getType.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.base.LocationMessage;
import com.jalnetec.app.util.LogHelper.Logger;

public class TypedLocationRequest extends LocationMessage {

    private int type;

    private boolean cached;

    private int resultCount = 0;

    private boolean extended = false;

    public TypedLocationRequest(int type) {
        super();
        // For example, 1003 logs "Wrong type set !!!" and is still kept, so getType returns 1003.
        if ((type != 1009 && type != 1008 && type != 1005)) {
            Logger.e(this, "Wrong type set !!!");
        }
        this.type = type;

    }

    public TypedLocationRequest(int type, double latitude, double longitude,
            SearchRecord anchor) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.anchor = anchor;
        if ((type != 1009 && type != 1008 && type != 1005)) {
            Logger.e(this, "Wrong type set !!!");
        }
        this.type = type;
    }

    @Override
    public int getType() {
        return this.type;
    }

    /**
     * Returns this, so a request can be built in one expression together with setCached.
     */
    public TypedLocationRequest setExtended(boolean extended) {
        this.extended = extended;
        return this;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public TypedLocationRequest setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isExtended() {
        return extended;
    }

    public int getResultCount() {
        return this.resultCount;
    }

    public boolean isCached() {
        return this.cached;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


    /** The step asked for: 0 a new search, 1 the next iteration, 2 the next page, 6 cancel. */
    public int getCommand() {
        // Reads the same field that setResultCount writes, so setResultCount(2) makes this return
        // 2.
        return getResultCount();
    }
}
