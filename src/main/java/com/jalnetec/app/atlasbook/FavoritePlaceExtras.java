/*
 * Holds five snake_case keys for a favorite place's edit state, store id, name, phone number and
 * type; each text must match exactly wherever it is read.
 */
package com.jalnetec.app.atlasbook;

/**
 * Constants for favorite place edit extras.
 */
public final class FavoritePlaceExtras {
    public static final String favoritePlaceEditKey = "favorite_place_edit";
    public static final String favoritePlaceStoreIdKey = "favorite_place_store_id";
    public static final String favoritePlaceNameEditKey = "favorite_place_name_edit";
    public static final String favoritePlacePhoneKey = "favorite_place_phonenumber";
    public static final String favoriteTypeKey = "favorite_type";

}
