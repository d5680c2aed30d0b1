/*
 * A command event whose type code is the app-wide AppGlobalState.secondaryType. The constructor
 * writes that static field and getType reads it back. As a result, every instance reports the
 * value from the most recent writer rather than its own constructor argument, and code is a
 * separate value set only by setCode.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.event.CommandEvent;

public class SecondaryTypeRequest implements CommandEvent {

    private int code;

    public SecondaryTypeRequest(int secondaryType) {
        super();
        AppGlobalState.secondaryType = secondaryType;
    }

    @Override
    public int getType() {
        return AppGlobalState.secondaryType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
