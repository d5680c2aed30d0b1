package com.jalnetec.app.atlasbook.core.messages;

import android.content.Context;
import android.database.Cursor;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.Hashtable;

/**
 * Turns rows of an airport cursor into locations and places.
 */
public class NonaryStore {

    public NonaryStore(Context context) {
    }

    /** The location of the airport in the row; null when the row does not exist. */
    public Location getLocation(Cursor cursor, int row) {
        if (cursor == null || !cursor.moveToPosition(row)) {
            return null;
        }
        Location location = new Location();
        location.setLatLon(cursor.getDouble(cursor.getColumnIndex("lat")),
                cursor.getDouble(cursor.getColumnIndex("lon")));
        location.setAirport(cursor.getString(cursor.getColumnIndex("code")));
        location.setAreaName(cursor.getString(cursor.getColumnIndex("name")));
        location.setCity(cursor.getString(cursor.getColumnIndex("city")));
        location.setState(cursor.getString(cursor.getColumnIndex("state")));
        location.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        return location;
    }

    /** Every row as an airport place, keyed by row number. */
    public Hashtable toTable(Cursor cursor) {
        Hashtable table = new Hashtable();
        for (int i = 0; cursor != null && i < cursor.getCount(); i++) {
            Location location = getLocation(cursor, i);
            Place place = new Place(location.getAreaName(), location);
            place.addCategory(new Category("AIRPORTS", ""));
            table.put(Integer.valueOf(i), place);
        }
        return table;
    }
}
