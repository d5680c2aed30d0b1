/*
 * Stand-in for the outside SDK (nb.analytics). The real SDK collects analytics events and uploads
 * them to its server; here every event is appended as one line to a local log file,
 * "nbstub-analytics.log" in the directory of the system property "nbstub.dir" (default: the temp
 * directory, which Android points at the app's cache). upload() moves the log into the
 * "nbstub-analytics-outbox" folder beside it, clear() empties it. GPS probes are written only
 * while setEnableGpsProbes(true) is in force.
 *
 * A line is: milliseconds since 1970, TAB, event name, then TAB-separated key=value fields.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.pal.gps.GPSPosition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Static entry to the analytics log.
 */
public class AnalyticsManager {
    private static boolean gpsProbesEnabled = false;
    private static GPSPosition lastGpsLocation;

    private AnalyticsManager() {
    }

    static File getDirectory() {
        return new File(System.getProperty("nbstub.dir", System.getProperty("java.io.tmpdir")));
    }

    /** The log that events are appended to. */
    static File getLogFile() {
        return new File(getDirectory(), "nbstub-analytics.log");
    }

    /**
     * Appends one line. A log that can't be written loses the event, as an upload that fails
     * would.
     */
    static synchronized void append(String name, String fields) {
        StringBuilder line = new StringBuilder();
        line.append(System.currentTimeMillis()).append('\t').append(name);
        if (lastGpsLocation != null) {
            line.append("\tlat=").append(lastGpsLocation.getLatitude())
                    .append("\tlon=").append(lastGpsLocation.getLongitude());
        }
        if (fields != null && fields.length() > 0) {
            line.append(fields);
        }
        File log = getLogFile();
        log.getParentFile().mkdirs();
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(log, true), "UTF-8");
            try {
                writer.write(line.append('\n').toString());
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            // the event is lost
        }
    }

    /** Appends "\tkey=value" with tabs and line breaks of value replaced by spaces. */
    static void field(StringBuilder fields, String key, Object value) {
        if (value != null) {
            fields.append('\t').append(key).append('=')
                    .append(String.valueOf(value).replace('\t', ' ').replace('\n', ' ').replace('\r', ' '));
        }
    }

    /** The name of a place and, with withLocation, its position, as fields under prefix. */
    static void place(StringBuilder fields, String prefix, Place place, boolean withLocation) {
        if (place != null) {
            field(fields, prefix + "name", place.getName());
            if (withLocation && place.getLocation() != null) {
                field(fields, prefix + "lat", place.getLocation().getLatitude());
                field(fields, prefix + "lon", place.getLocation().getLongitude());
            }
        }
    }

    /** Moves the log into the outbox, where the upload would pick it up. */
    public static synchronized void upload() {
        File log = getLogFile();
        if (log.length() > 0) {
            File outbox = new File(getDirectory(), "nbstub-analytics-outbox");
            outbox.mkdirs();
            log.renameTo(new File(outbox, System.currentTimeMillis() + ".log"));
        }
    }

    /** Drops every event not uploaded yet. */
    public static synchronized void clear() {
        getLogFile().delete();
    }

    public static void setEnableGpsProbes(boolean enable) {
        gpsProbesEnabled = enable;
    }

    /** Remembers the position that later events are stamped with. */
    public static void updateGpsLocation(GPSPosition position) {
        lastGpsLocation = position;
    }

    /** A GPS probe, written only while probes are enabled. */
    public static void log(GPSPosition position) {
        if (gpsProbesEnabled && position != null) {
            StringBuilder fields = new StringBuilder();
            field(fields, "probelat", position.getLatitude());
            field(fields, "probelon", position.getLongitude());
            field(fields, "heading", position.getHeading());
            field(fields, "speed", position.getSpeed());
            append("gps-probe", fields.toString());
        }
    }

    public static void log(byte type, POI poi, boolean withLocation) {
        log(type, poi, withLocation, null);
    }

    public static void log(byte type, POI poi, boolean withLocation, String origin) {
        StringBuilder fields = new StringBuilder();
        field(fields, "type", type);
        place(fields, "", poi != null ? poi.getPlace() : null, withLocation);
        field(fields, "origin", origin);
        append("poi", fields.toString());
    }

    public static void logExtappPOI(Byte type, POI poi, boolean withLocation, String origin,
            String featureName) {
        StringBuilder fields = new StringBuilder();
        field(fields, "type", type);
        place(fields, "", poi != null ? poi.getPlace() : null, withLocation);
        field(fields, "origin", origin);
        field(fields, "feature", featureName);
        append("extapp-poi", fields.toString());
    }

    public static void logExtappPlace(Place place, boolean withLocation, String origin,
            String featureName) {
        StringBuilder fields = new StringBuilder();
        place(fields, "", place, withLocation);
        field(fields, "origin", origin);
        field(fields, "feature", featureName);
        append("extapp-place", fields.toString());
    }

    /** A route state of a trip, with the trip's length and time. */
    public static void logRouteState(String state, ITrip trip) {
        StringBuilder fields = new StringBuilder();
        field(fields, "state", state);
        if (trip != null && trip.getRouteInfo() != null) {
            field(fields, "distance", trip.getRouteInfo().getTotalDistance());
            field(fields, "time", trip.getRouteInfo().getTotalTime());
        }
        append("route-state", fields.toString());
    }

    public static void logRouteState(String state, int duration, float distance) {
        StringBuilder fields = new StringBuilder();
        field(fields, "state", state);
        field(fields, "duration", duration);
        field(fields, "distance", distance);
        append("route-state", fields.toString());
    }

    public static void logAppError(AppErrorEvent event) {
        append("app-error", event.fields());
    }

    public static void logASREvent(ASREvent event) {
        append("asr", event.fields());
    }

    public static void logFeedback(FeedbackEvent event) {
        append("feedback", event.fields());
    }
}
