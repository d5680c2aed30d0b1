package com.jalnetec.app.atlasbook.core.messages;

import android.content.Context;
import android.database.Cursor;

import com.jalnetec.app.util.AppException;
import com.jalnetec.nb.data.Place;

/**
 * The recent places: every place the user went to or looked at, newest first by clientModTime.
 * A place seen again replaces its older row.
 */
public class SecondaryStore extends PlaceTable {

    public SecondaryStore(Context context) {
        super(context, "recent", "");
    }

    @Override
    Place newPlace(Cursor c) {
        return new RecentPlace(c.getInt(c.getColumnIndex(ID)));
    }

    /**
     * Stores the place and returns its row id, or -1 when it could not be written. A recent with
     * the same name and location is replaced; fromServer keeps the server's change time.
     */
    public long add(Place place, boolean notify, boolean fromServer) throws AppException {
        int old = indexOf(place.getName(), place.getLocation());
        if (old != -1) {
            delete(old);
        }
        if (!fromServer) {
            place.setClientModTime(System.currentTimeMillis());
        }
        return insert(place);
    }
}
