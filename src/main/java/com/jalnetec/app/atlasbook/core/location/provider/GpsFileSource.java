/*
 * Replays recorded fixes from a file as a location source. The file is read and parsed once, on
 * first use, into a list. A timer then hands one fix per second to the listener set by init, going
 * back to the first line after the last. requestLocationFix starts the timer, stopLocationFix
 * cancels it, and getOneFix plays one fix at once. Each fix played is stamped with the current
 * time and kept as the last fix, which the status methods read. An empty or unreadable file stops
 * playback and reports ERROR_NO_FILE.
 */
package com.jalnetec.app.atlasbook.core.location.provider;

import com.jalnetec.pal.gps.IGPSLocationListener;
import com.jalnetec.pal.gps.IGPSLocationProvider;
import com.jalnetec.pal.location.NBLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the lines of a recorded GPS file as one fix per second, starting again at the end.
 */
class GpsFileSource implements IGPSLocationProvider {

    /** The error a missing or unreadable file reports. */
    static final int ERROR_NO_FILE = 9033;

    private final File file;

    private IGPSLocationListener listener;

    private List fixes;

    private int next;

    private Timer timer;

    private NBLocation lastFix;

    private long lastFixTime = -1;

    GpsFileSource(File file) {
        this.file = file;
    }

    private synchronized List fixes() {
        // The list is cached even when empty, so a failed read is not retried and each later play
        // reports the error instead.
        if (fixes == null) {
            fixes = new ArrayList();
            try {
                BufferedReader in = new BufferedReader(new FileReader(file));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        NBLocation fix = parse(line);
                        if (fix != null) {
                            fixes.add(fix);
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // Lines parsed before the failure are dropped too, so a partly read file counts as
                // empty.
                fixes.clear();
            }
        }
        return fixes;
    }

    /**
     * Reads "latitude,longitude[,speed[,heading]]"; other lines are skipped.
     */
    static NBLocation parse(String line) {
        // For example " 40.1, -74.2, 3.5 " gives three parts: latitude 40.1, longitude -74.2,
        // speed 3.5 and no heading. A non-numeric field throws and skips the whole line.
        String[] parts = line.trim().split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            NBLocation fix = new NBLocation();
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) {
                fix.setHorizontalVelocity(Float.parseFloat(parts[2].trim()));
            }
            if (parts.length > 3) {
                fix.setHeading(Double.parseDouble(parts[3].trim()));
            }
            // The file holds no accuracy, type or validity, so every parsed fix gets the same
            // fixed values.
            fix.setAccuracy(5);
            fix.setLocationType(1);
            fix.setValid(1);
            return fix;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void playNext() {
        IGPSLocationListener l;
        NBLocation fix = null;
        // The fix is chosen under the lock but delivered after it is released, so listener
        // callbacks run without holding this source's monitor.
        synchronized (this) {
            List all = fixes();
            l = listener;
            if (all.isEmpty()) {
                // Cancelling the timer here means the error below is sent once, rather than every
                // second.
                stopLocationFix();
            } else {
                fix = (NBLocation) all.get(next);
                // Wraps round: with three fixes the index runs 0, 1, 2, 0.
                next = (next + 1) % all.size();
                // Fixes are reused objects, so a fix handed out earlier gets a new time when its
                // line comes round again.
                fix.setGpsTime(System.currentTimeMillis());
                lastFix = fix;
                lastFixTime = System.currentTimeMillis();
            }
        }
        if (l != null) {
            if (fix == null) {
                l.onLocationError(ERROR_NO_FILE);
            } else {
                l.locationUpdated(fix);
            }
        }
    }

    public synchronized boolean init(IGPSLocationListener l) {
        this.listener = l;
        return l != null;
    }

    public synchronized boolean requestLocationFix() {
        // A second start while playing does nothing; the first fix comes at once, then one every
        // 1000 ms.
        if (timer == null) {
            timer = new Timer("GpsFileSource");
            timer.schedule(new TimerTask() {
                public void run() {
                    playNext();
                }
            }, 0, 1000);
        }
        return true;
    }

    /**
     * Plays the next fix at once on the caller's thread; the timeout is ignored.
     */
    public void getOneFix(long timeoutInMilliseconds) {
        playNext();
    }

    public synchronized boolean stopLocationFix() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return true;
    }

    public NBLocation getLastLocationFix() {
        return lastFix;
    }

    public long getTimeSinceLastFix() {
        // This is -1 until a fix has been played, else the milliseconds since the last one.
        return lastFixTime < 0 ? -1 : System.currentTimeMillis() - lastFixTime;
    }

    public boolean isEnabled() {
        return file.exists();
    }

    public int getGpsStatus() {
        return timer != null ? 1 : 0;
    }

    public boolean isGpsWarm() {
        return lastFix != null;
    }

    public int getNumberOfSatellites() {
        return lastFix != null ? 8 : 0;
    }

    public boolean systemAllowMockLocation() {
        return true;
    }

    public void destroy() {
        stopLocationFix();
        listener = null;
    }
}
