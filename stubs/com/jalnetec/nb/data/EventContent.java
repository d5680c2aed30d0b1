/*
 * Stand-in for the outside SDK: what an event is: its name, star rating and MPAA rating.
 */
package com.jalnetec.nb.data;

public class EventContent {

    private final String name;

    private final int ratingStar;

    private final String mpaaRating;

    public EventContent(String name, int ratingStar, String mpaaRating) {
        this.name = name;
        this.ratingStar = ratingStar;
        this.mpaaRating = mpaaRating;
    }

    public String getName() {
        return name;
    }

    public int getRatingStar() {
        return ratingStar;
    }

    public String getMPAARating() {
        return mpaaRating;
    }
}
