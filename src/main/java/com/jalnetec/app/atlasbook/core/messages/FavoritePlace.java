package com.jalnetec.app.atlasbook.core.messages;

import com.jalnetec.nb.data.Place;

/**
 * A place the user saved, with its row id in the favorites store, its kind (0 a favorite, 7
 * work, 8 home) and the phone number the user typed for it.
 */
public class FavoritePlace extends Place {

    private int id = -1;

    private byte favoriteType;

    private String phone = "";

    /**
     * A favorite made from a place; a favorite passed in keeps its id, kind and phone.
     */
    public FavoritePlace(Place place) {
        super();
        copy(place);
        if (place instanceof FavoritePlace) {
            FavoritePlace fp = (FavoritePlace) place;
            this.id = fp.id;
            this.favoriteType = fp.favoriteType;
            this.phone = fp.phone;
        }
    }

    public FavoritePlace(FavoritePlace place) {
        this((Place) place);
    }

    /** The row id in the favorites store; -1 before the favorite is stored. */
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId(long id) {
        this.id = (int) id;
    }

    public int getFavoriteId() {
        return id;
    }

    public int getStoreId() {
        return id;
    }

    public byte getFavoriteType() {
        return favoriteType;
    }

    public void setFavoriteType(byte favoriteType) {
        this.favoriteType = favoriteType;
    }

    public void setPhone(String phone) {
        this.phone = phone != null ? phone : "";
    }

    public void setPhoneNumber(String phone) {
        setPhone(phone);
    }

    /** The phone number the user typed; "" when none. */
    public String getPhone() {
        return phone;
    }

    public String getFavoritePhoneNumber() {
        return phone;
    }

    public String getMobileNumber() {
        return phone;
    }

    public String getPhoneNumber() {
        return phone;
    }

    /**
     * The typed number with its digits grouped, e.g. "5551234567" becomes "555-123-4567"; other
     * lengths are returned as typed.
     */
    public String getFormattedPhone() {
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 10) {
            return digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        return phone;
    }

    /** What "copy" puts on the clipboard: the typed number, else the name. */
    public String getCopyText() {
        return phone.length() > 0 ? phone : getName();
    }
}
