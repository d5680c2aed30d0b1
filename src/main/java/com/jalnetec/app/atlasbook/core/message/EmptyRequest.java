/*
 * A command event with no fields and the fixed type code 1016. Because it holds no state,
 * describeContents returns 0 and writeToParcel writes nothing.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;

public class EmptyRequest implements CommandEvent {

    public EmptyRequest() {
        super();
    }

    @Override
    public int getType() {
        return 1016;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
