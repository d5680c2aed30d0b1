/*
 * Stand-in for the outside SDK: a place message: a place, a text and the banner it is shown with.
 */
package com.jalnetec.ab.share;

import com.jalnetec.nb.data.Place;

public class PlaceMessage {

    private Place place;

    private final String message;

    private String bannerID;

    public PlaceMessage(Place place, String message) {
        this.place = place;
        this.message = message;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public String getMessage() {
        return message;
    }

    public String getBannerID() {
        return bannerID;
    }

    public void setBannerID(String bannerID) {
        this.bannerID = bannerID;
    }
}
