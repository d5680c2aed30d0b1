package com.jalnetec.app.atlasbook.core.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.nb.data.Location;

/**
 * The airports the location wizard lists: code, name, city, state, country and position. The
 * table is filled once from the "airports" config of the admin fileset ("airport" children with
 * code, name, city, state, country, lat and lon). Queries return cursors whose first column is
 * _id and whose display column is name.
 */
public class PlaceColumns {

    static final String TABLE = "airport";

    private static final String[] FROM_COLUMNS = new String[] { "name" };

    private final Context context;

    private SQLiteDatabase db;

    public PlaceColumns(Context context) {
        this.context = context;
    }

    /** The column a list row shows. */
    public static String[] getFromColumns() {
        return FROM_COLUMNS;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null) {
            db = context.openOrCreateDatabase(BaseTable.DATABASE_NAME, Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " code TEXT, name TEXT, city TEXT, state TEXT, country TEXT, lat REAL, lon REAL)");
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
            boolean empty = c.moveToFirst() && c.getInt(0) == 0;
            c.close();
            if (empty) {
                fill(db);
            }
        }
        return db;
    }

    private void fill(SQLiteDatabase db) {
        try {
            ConfigElement root = AppContext.getInstance(context).getFilesetManager().getHandler()
                    .getFileset(new FilesetProperty(AppContext.getInstance(context).getConfig().getFilesetName(1)))
                    .getConfigData("airports");
            for (int i = 0; i < root.getElementCount(); i++) {
                ConfigElement airport = root.getElement(i);
                ContentValues values = new ContentValues();
                values.put("code", airport.getString("code"));
                values.put("name", airport.getString("name"));
                values.put("city", airport.getString("city"));
                values.put("state", airport.getString("state"));
                values.put("country", airport.getString("country"));
                values.put("lat", Double.valueOf(airport.getString("lat")));
                values.put("lon", Double.valueOf(airport.getString("lon")));
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            // Without the config the list stays empty.
        }
    }

    /** Airports whose code, name or city starts with the text, in the country. */
    public Cursor queryByText(CharSequence text, String country) {
        String like = String.valueOf(text) + "%";
        return db().rawQuery("SELECT * FROM " + TABLE
                + " WHERE country = ? AND (code LIKE ? OR name LIKE ? OR city LIKE ?) ORDER BY name",
                new String[] { country, like, like, like });
    }

    /** Airports within radius km of the location, nearest first. */
    public Cursor queryAround(int radiusKm, Location location) {
        return nearest(location, radiusKm, -1);
    }

    public Cursor searchByCountry(String country) {
        return db().rawQuery("SELECT * FROM " + TABLE + " WHERE country = ? ORDER BY name",
                new String[] { country });
    }

    /** The count airports nearest the location. */
    public Cursor searchNearby(int count, Location location) {
        return nearest(location, -1, count);
    }

    private Cursor nearest(Location location, int radiusKm, int count) {
        double lat = location != null ? location.getLatitude() : 0;
        double lon = location != null ? location.getLongitude() : 0;
        // Degrees scaled so one unit is about one km at the location's latitude.
        double k = Math.cos(Math.toRadians(lat));
        String distanceSq = "((lat - ?) * (lat - ?) + (lon - ?) * (lon - ?) * ? * ?) * 12321.0";
        String sql = "SELECT * FROM " + TABLE
                + (radiusKm > 0 ? " WHERE " + distanceSq + " <= ?" : "")
                + " ORDER BY " + distanceSq + (count > 0 ? " LIMIT ?" : "");
        String[] point = new String[] { String.valueOf(lat), String.valueOf(lat), String.valueOf(lon),
                String.valueOf(lon), String.valueOf(k), String.valueOf(k) };
        java.util.ArrayList args = new java.util.ArrayList();
        if (radiusKm > 0) {
            args.addAll(java.util.Arrays.asList(point));
            args.add(String.valueOf((double) radiusKm * radiusKm));
        }
        args.addAll(java.util.Arrays.asList(point));
        if (count > 0) {
            args.add(String.valueOf(count));
        }
        return db().rawQuery(sql, (String[]) args.toArray(new String[args.size()]));
    }

    public synchronized void closeDatabase() {
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
