/*
 * Stand-in for the outside SDK: one recognition: the screen it serves ("poi", "address", "map" or
 * "carousel"), which picks the vocabulary, and where the user is.
 */
package com.jalnetec.ab.asr;

import com.jalnetec.nb.data.Location;

public class SpeechStreamParameters {

    private String asrScreen = "carousel";

    private Location location;

    public SpeechStreamParameters() {
    }

    public void setAsrScreen(String asrScreen) {
        this.asrScreen = asrScreen;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    String getAsrScreen() {
        return asrScreen;
    }

    Location getLocation() {
        return location;
    }
}
