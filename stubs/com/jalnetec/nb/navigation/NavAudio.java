/*
 * Stand-in for the outside SDK (nb.navigation): one voice announcement of NavController, as the
 * names of the clips to play in order.
 */
package com.jalnetec.nb.navigation;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Types, as the app compares them: TYPE_INSTRUCTION 1 (the whole instruction: distance and next
 * maneuver, at the first fix, on returning to the route, or asked for), TYPE_PREPARE 2 (the
 * maneuver is coming up), TYPE_TURN 3 (the maneuver is here, or the trip has arrived).
 */
public class NavAudio {
    static final int TYPE_INSTRUCTION = 1;
    static final int TYPE_PREPARE = 2;
    static final int TYPE_TURN = 3;

    private final int type;
    private final String[] clips;
    private volatile boolean played = false;

    NavAudio(int type, String[] clips) {
        this.type = type;
        this.clips = clips;
    }

    public int getAnnouncementType() {
        return type;
    }

    /** The clip names (String), for example "in", "500-meters", "destination". */
    public Enumeration<Object> getAudioFileNames() {
        return new Vector<Object>(Arrays.asList((Object[]) clips)).elements();
    }

    /** The app has played (or skipped) the announcement. */
    public void onAudioPlayed() {
        played = true;
    }

    boolean isPlayed() {
        return played;
    }
}
