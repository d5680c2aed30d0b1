package com.jalnetec.app.atlasbook.core;

/**
 * Where a place the user picked came from; its code is the history type it is recorded under.
 */
public enum PlaceSource {
    CONTACT(3), FAVORITE(2), RECENT(1);

    private final int code;

    PlaceSource(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
