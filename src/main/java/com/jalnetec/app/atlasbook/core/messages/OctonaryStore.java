package com.jalnetec.app.atlasbook.core.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnetec.nb.data.Location;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The location index: locations kept under a number, so a cached result table can hold the
 * number instead of the location.
 */
public class OctonaryStore extends BaseTable {

    public OctonaryStore(Context context) {
        super(context, "indexId");
        db.execSQL("CREATE TABLE IF NOT EXISTS location_index (indexId INTEGER PRIMARY KEY, location BLOB)");
    }

    @Override
    protected String getTableName() {
        return "location_index";
    }

    @Override
    protected String[] getColumnNames() {
        return new String[] { "indexId", "location" };
    }

    @Override
    protected ContentValues toValues(Object obj) {
        ContentValues values = new ContentValues();
        values.put("location", (byte[]) obj);
        return values;
    }

    @Override
    protected Object fromCursor(Cursor c) {
        return c.getBlob(1);
    }

    /** This store; its callers ask for the location index. */
    public OctonaryStore getLocationIndex() {
        return this;
    }

    /** The location under the number; null when none is kept. */
    public Location getLocation(int index) {
        Cursor c = db.query(getTableName(), new String[] { "location" }, "indexId = ?",
                new String[] { String.valueOf(index) }, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return FavoriteValidator.readLocation(new DataInputStream(new ByteArrayInputStream(c.getBlob(0))));
        } catch (IOException e) {
            return null;
        } finally {
            c.close();
        }
    }
}
