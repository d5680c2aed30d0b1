package com.jalnetec.app.atlasbook.core.messages;

import android.content.Context;
import android.database.Cursor;

import com.jalnetec.app.util.AppException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;

/**
 * The favorites: saved places with the kind of favorite (0 favorite, 7 work, 8 home) and the
 * phone number the user typed. A favorite's id is its row id.
 */
public class PrimaryStore extends PlaceTable {

    static final String TYPE = "favType";
    static final String PHONE = "phone";

    public PrimaryStore(Context context) {
        super(context, "favorite", ", " + TYPE + " INTEGER, " + PHONE + " TEXT");
    }

    @Override
    Place newPlace(Cursor c) {
        FavoritePlace place = new FavoritePlace(new Place());
        place.setId(c.getInt(c.getColumnIndex(ID)));
        place.setFavoriteType((byte) c.getInt(c.getColumnIndex(TYPE)));
        place.setPhone(c.getString(c.getColumnIndex(PHONE)));
        return place;
    }

    @Override
    protected android.content.ContentValues toValues(Object obj) {
        android.content.ContentValues values = super.toValues(obj);
        if (obj instanceof FavoritePlace) {
            FavoritePlace fp = (FavoritePlace) obj;
            values.put(TYPE, fp.getFavoriteType());
            values.put(PHONE, fp.getPhone());
        }
        return values;
    }

    /** This store; its callers ask for the store of the favorites. */
    public PrimaryStore getStore() {
        return this;
    }

    /**
     * Stores a new favorite and returns its id.
     */
    public long addFavorite(FavoritePlace place) throws AppException {
        long id = insert(place);
        if (id == -1) {
            throw new AppException(5, this);
        }
        return id;
    }

    public long add(FavoritePlace place) throws AppException {
        return addFavorite(place);
    }

    /**
     * Rewrites the favorite with this id. A favorite that moved also loses its server id, so the
     * next sync sends it as new.
     */
    public void updateFavorite(FavoritePlace place, long id, boolean locationMatched) throws AppException {
        update(place, id);
        if (!locationMatched) {
            mapServerId(String.valueOf(id), null);
        }
    }

    /** The favorite with this id; null when there is none. */
    public Place getFavorite(long id) {
        return getPlace(id);
    }

    public int getFavoriteCount() {
        return getCount();
    }

    public int findFavoriteId(String name, Location location) {
        return indexOf(name, location);
    }

    public ArrayList getSortedFavorites(String column, boolean ascending) {
        return getSortedBy(column, ascending);
    }

    public ArrayList getFavorites(String column, boolean ascending) {
        return getSortedBy(column, ascending);
    }

    /**
     * Saves the place as the favorite of this kind (home 8, work 7), replacing the one held
     * before, and returns its id.
     */
    public int savePlace(FavoritePlace place, byte kind) {
        place.setFavoriteType(kind);
        db.delete(getTableName(), TYPE + " = ?", new String[] { String.valueOf(kind) });
        return (int) insert(place);
    }
}
