package com.jalnetec.app.atlasbook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The settings screens open now, in the order they opened, and the objects to refresh when one
 * opens.
 */
public class ActivityHistory {

    public static final History activityStack = new History();

    /** The commonui.Refreshable objects told when a settings screen opens. */
    public static final List stackListeners = new ArrayList();

    /** The open screens; a screen is in it once. */
    public static class History extends Vector {

        public synchronized void addActivity(Activity activity) {
            if (!contains(activity)) {
                add(activity);
            }
        }
    }
}
