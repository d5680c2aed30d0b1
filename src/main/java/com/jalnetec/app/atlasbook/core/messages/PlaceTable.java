/*
 * Keeps places in a SQLite table whose location, categories and phones columns hold blobs written
 * by FavoriteValidator. Subclasses supply the table name, the extra columns and the place object a
 * row turns into. toValues and fromCursor convert in both directions for the BaseTable insert and
 * query calls. Lookups by name and location, or by location alone, read each candidate's location
 * blob and compare coordinates in Java, because the coordinates are not columns SQL can match. The
 * server id column is written only through mapServerId, so rewriting a place keeps the server id
 * it already had.
 */
package com.jalnetec.app.atlasbook.core.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnetec.app.util.AppException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A table of places: name, location, categories and phones (as blobs), the time it was last
 * changed here (clientModTime) and the id the server gave it. The favorites and the recents are
 * kept this way.
 */
abstract class PlaceTable extends BaseTable {

    /**
     * Column names shared with the subclasses, which read the row id through ID, for example.
     */
    static final String ID = "placeId";
    static final String NAME = "favname";
    static final String LOCATION = "location";
    static final String CATEGORIES = "categories";
    static final String PHONES = "phones";
    static final String MOD_TIME = "clientModTime";
    static final String SERVER_ID = "serverId";

    private final String tableName;

    /**
     * extraColumns is appended directly after the server id column, so it must be empty or start
     * with a comma, as in ", favType INTEGER, phone TEXT". Because of IF NOT EXISTS, a table that
     * already exists keeps its old columns even when extraColumns changes.
     */
    PlaceTable(Context context, String tableName, String extraColumns) {
        super(context, ID);
        this.tableName = tableName;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NAME + " TEXT, " + LOCATION + " BLOB, "
                + CATEGORIES + " BLOB, " + PHONES + " BLOB, " + MOD_TIME + " LONG, " + SERVER_ID
                + " TEXT" + extraColumns + ")");
    }

    @Override
    protected String getTableName() {
        return tableName;
    }

    @Override
    protected String[] getColumnNames() {
        return new String[] { ID, NAME, LOCATION, CATEGORIES, PHONES, MOD_TIME, SERVER_ID };
    }

    /** The place object a row becomes. */
    abstract Place newPlace(Cursor c);

    /**
     * Each blob is built in its own in-memory buffer. An IOException, which in memory comes from
     * something like a string too long for writeUTF, becomes an unchecked IllegalStateException.
     */
    @Override
    protected ContentValues toValues(Object obj) {
        Place place = (Place) obj;
        ContentValues values = new ContentValues();
        values.put(NAME, place.getName());
        try {
            ByteArrayOutputStream location = new ByteArrayOutputStream();
            FavoriteValidator.writeLocation(new DataOutputStream(location), place.getLocation());
            values.put(LOCATION, location.toByteArray());
            ByteArrayOutputStream categories = new ByteArrayOutputStream();
            FavoriteValidator.writeCategories(new DataOutputStream(categories), place);
            values.put(CATEGORIES, categories.toByteArray());
            ByteArrayOutputStream phones = new ByteArrayOutputStream();
            FavoriteValidator.writePhones(new DataOutputStream(phones), place);
            values.put(PHONES, phones.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // A modification time of 0 counts as unset and is replaced by the current time, so a row
        // written here never stores 0.
        long modTime = place.getClientModTime();
        values.put(MOD_TIME, modTime != 0 ? modTime : System.currentTimeMillis());
        return values;
    }

    /**
     * newPlace runs first so a subclass can create its own Place type and fill in its own columns;
     * the shared fields are then set on that object. The blobs are decoded in the order they were
     * written, and a damaged blob raises an AppException.
     */
    @Override
    protected Object fromCursor(Cursor c) throws AppException {
        Place place = newPlace(c);
        place.setName(c.getString(c.getColumnIndex(NAME)));
        try {
            place.setLocation(FavoriteValidator.readLocation(new DataInputStream(
                    new ByteArrayInputStream(c.getBlob(c.getColumnIndex(LOCATION))))));
            FavoriteValidator.readCategories(new DataInputStream(
                    new ByteArrayInputStream(c.getBlob(c.getColumnIndex(CATEGORIES)))), place);
            FavoriteValidator.readPhones(new DataInputStream(
                    new ByteArrayInputStream(c.getBlob(c.getColumnIndex(PHONES)))), place);
        } catch (IOException e) {
            throw new AppException(4, this, e);
        }
        place.setClientModTime(c.getLong(c.getColumnIndex(MOD_TIME)));
        return place;
    }

    /** Every place, ordered by the column ("favname", "clientModTime", ...). */
    public ArrayList getSortedBy(String column, boolean ascending) {
        // The column text goes straight into ORDER BY, so it must name a column; for example,
        // ("favname", true) orders by "favname ASC".
        return query(null, null, null, column + (ascending ? " ASC" : " DESC"));
    }

    public ArrayList getPlaces(String column, boolean ascending) {
        return getSortedBy(column, ascending);
    }

    public ArrayList loadPlaces(String column, boolean ascending) {
        return getSortedBy(column, ascending);
    }

    /** The place with this row id; null when there is none. */
    public Place getPlace(long id) {
        // Takes the first returned row; since the id is the primary key, there is at most one.
        ArrayList rows = query(ID + " = ?", new String[] { String.valueOf(id) }, null, null);
        return rows.isEmpty() ? null : (Place) rows.get(0);
    }

    /**
     * toValues leaves out the server id, so the row keeps its server id. The modification time is
     * reset to now unless the place carries one.
     */
    public void update(Place place, long id) {
        db.update(tableName, toValues(place), ID + " = ?", new String[] { String.valueOf(id) });
    }

    public void remove(long id) {
        delete(id);
    }

    /**
     * The row id of the place with this name at this location; -1 when none.
     */
    public int indexOf(String name, Location location) {
        // The name must match exactly in SQL. Each row with that name is then checked for exactly
        // equal coordinates, lowest row id first. A null argument, no match or an unreadable
        // location blob all give -1.
        if (name == null || location == null) {
            return -1;
        }
        Cursor c = db.query(tableName, new String[] { ID, LOCATION }, NAME + " = ?",
                new String[] { name }, null, null, ID + " ASC");
        try {
            while (c.moveToNext()) {
                Location l = FavoriteValidator.readLocation(new DataInputStream(
                        new ByteArrayInputStream(c.getBlob(1))));
                if (l.getLatitude() == location.getLatitude()
                        && l.getLongitude() == location.getLongitude()) {
                    return c.getInt(0);
                }
            }
        } catch (IOException e) {
            return -1;
        } finally {
            c.close();
        }
        return -1;
    }

    /** The row id of the place the server knows under this id; -1 when none. */
    public long findLocalId(String serverId) {
        // String.valueOf turns a null serverId into the text "null", which does not match a row
        // whose server id is unset. Such a call returns -1 unless a row stores that text.
        Cursor c = db.query(tableName, new String[] { ID }, SERVER_ID + " = ?",
                new String[] { String.valueOf(serverId) }, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /** Records the server id of a row; localId is the row id as text. */
    public void mapServerId(String localId, String serverId) {
        // A null serverId stores SQL NULL, which unlinks the row from the server, as
        // PrimaryStore.updateFavorite does for a favorite that moved.
        ContentValues values = new ContentValues();
        values.put(SERVER_ID, serverId);
        db.update(tableName, values, ID + " = ?", new String[] { localId });
    }

    /** Changes are written as they are made, so there is nothing left to commit. */
    public void commit() {
    }

    /** The place stored at this location (same latitude and longitude); null when none. */
    public Place findByLocation(Location location) {
        if (location == null) {
            return null;
        }
        // Scans every row in id order and decodes each location, so the cost grows with the table;
        // the first exact coordinate match wins.
        Cursor c = db.query(tableName, new String[] { ID, LOCATION }, null, null, null, null, ID + " ASC");
        long found = -1;
        try {
            while (c.moveToNext()) {
                Location l = FavoriteValidator.readLocation(new DataInputStream(
                        new ByteArrayInputStream(c.getBlob(1))));
                if (l.getLatitude() == location.getLatitude()
                        && l.getLongitude() == location.getLongitude()) {
                    found = c.getLong(0);
                    break;
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            c.close();
        }
        // The matching row is loaded again through getPlace to build the full place, including its
        // subclass fields. An unreadable blob during the scan returns null instead.
        return found < 0 ? null : getPlace(found);
    }
}
