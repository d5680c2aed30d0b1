/*
 * Stand-in for the outside SDK: a text post about a place for a social network.
 */
package com.jalnetec.ab.share;

import com.jalnetec.nb.data.Place;

public class ContentMessage {

    private final String text;

    private Place place;

    public ContentMessage(String text) {
        this.text = text;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    String getText() {
        return text;
    }

    Place getPlace() {
        return place;
    }
}
