/*
 * Stand-in for the outside SDK (nb.navigation): turn-by-turn guidance of the trips RouteHandler
 * plans. The app's navigation session makes one with the AnnouncementListener
 * (new NavController(listener)), hands it to AnnouncementPlayer.setNavController, and gives it
 * each GPS fix of the trip being navigated (updateGpsLocation): the fix moves the trip's
 * NavigationState, and the controller announces what the new state calls for:
 *   - the whole instruction (NavAudio.TYPE_INSTRUCTION) at the first fix and on returning to the
 *     route;
 *   - the coming maneuver (TYPE_PREPARE) once it is nearer than the larger of 400 m (80 m for
 *     pedestrians) and 30 s at the current speed, unless the last announcement is still playing;
 *   - the maneuver itself (TYPE_TURN) once nearer than the larger of 100 m (20 m) and 8 s, and
 *     the arrival;
 *   - tone TONE_OFF_ROUTE when a fix leaves the route.
 * The fix is kept as the state's current fix as given (the app reads it back as a
 * GPSPositionData, so give it those). Each maneuver is prepared and announced once. Audio mode (Preferences): voice plays the
 * announcements, tones plays TONE_INSTRUCTION instead of each, silent plays nothing. A trip whose
 * RouteConfiguration turns VOICE off gets no announcements, one with DISABLE_NAVIGATION no
 * guidance.
 *
 * Clip names: "continue", "in", "then", "arrived", the turn clips "head-out" (start),
 * "detour-point" and "destination", and distances such as "500-meters", "1.5-kilometers",
 * "800-feet" or "2.5-miles" (metres when Preferences are metric).
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.pal.gps.GPSPosition;

/**
 * Guides trips with GPS fixes and announces through one AnnouncementListener.
 */
public class NavController {
    static final byte TONE_INSTRUCTION = 0;
    static final byte TONE_OFF_ROUTE = 1;

    private final AnnouncementListener listener;
    private NavAudio lastAudio;

    public NavController(AnnouncementListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the trip's navigation state to the fix and announces what it calls for. Only trips
     * planned by RouteHandler are guided.
     */
    public void updateGpsLocation(ITrip trip, GPSPosition fix) {
        if (!(trip instanceof Trip) || fix == null
                || trip.getRouteParameters().getRouteConfiguration()
                        .isSet(RouteConfiguration.DISABLE_NAVIGATION)) {
            return;
        }
        NavigationState state = trip.getNavigationState();
        boolean pedestrian = isPedestrian(trip);
        boolean first = !state.isFirstFixDone();
        boolean wasOnRoute = state.isOnRoute();
        boolean wasArrived = state.getStatus() == NavigationState.STATUS_ARRIVED;
        state.update(fix, pedestrian);
        if (!state.isOnRoute()) {
            if (wasOnRoute) {
                tone(TONE_OFF_ROUTE);
            }
            return;
        }
        if (state.getStatus() == NavigationState.STATUS_ARRIVED) {
            if (!wasArrived) {
                say(trip, new NavAudio(NavAudio.TYPE_TURN, new String[] { "arrived" }));
            }
            return;
        }
        int maneuver = state.getCurrManeuverNumber();
        double remaining = state.getTurnRemainDistance();
        double speed = Math.max(0, state.getSpeed());
        boolean turnNear = remaining <= Math.max(pedestrian ? 20 : 100, speed * 8);
        boolean prepareNear = remaining <= Math.max(pedestrian ? 80 : 400, speed * 30);
        if (first || !wasOnRoute) {
            // the whole instruction also stands for a preparation already due
            say(trip, instruction(NavAudio.TYPE_INSTRUCTION, state));
            if (prepareNear) {
                state.preparedManeuver = maneuver;
            }
        } else if (maneuver != state.turnAnnouncedManeuver && turnNear) {
            state.turnAnnouncedManeuver = maneuver;
            state.preparedManeuver = maneuver;
            say(trip, instruction(NavAudio.TYPE_TURN, state));
        } else if (maneuver != state.preparedManeuver && prepareNear
                && (lastAudio == null || lastAudio.isPlayed())) {
            state.preparedManeuver = maneuver;
            say(trip, instruction(NavAudio.TYPE_PREPARE, state));
        }
    }

    /**
     * Announces the trip's current maneuver now, as the type asks (NavAudio types), unless the
     * trip's voice is off.
     */
    public void announce(int type, ITrip trip) {
        if (!trip.getRouteParameters().getRouteConfiguration().isSet(RouteConfiguration.VOICE)) {
            return;
        }
        NavigationState state = trip.getNavigationState();
        NavAudio audio = state.getStatus() == NavigationState.STATUS_ARRIVED
                ? new NavAudio(type, new String[] { "arrived" }) : instruction(type, state);
        lastAudio = audio;
        listener.play(audio);
    }

    private static boolean isPedestrian(ITrip trip) {
        RouteOptions options = trip.getRouteParameters().getRouteOptions();
        return Preferences.getInstance().isPedestrianNavigation()
                || (options != null && options.isPedestrian());
    }

    /** The clips of an announcement of the current maneuver. */
    private static NavAudio instruction(int type, NavigationState state) {
        String turn = turnClip(state.getTurnCode());
        String distance = distanceClip(state.getTurnRemainDistance());
        String[] clips;
        if (type == NavAudio.TYPE_PREPARE) {
            clips = new String[] { "in", distance, turn };
        } else if (type == NavAudio.TYPE_TURN) {
            clips = new String[] { turn };
        } else {
            clips = new String[] { "continue", distance, "then", turn };
        }
        return new NavAudio(type, clips);
    }

    private static String turnClip(String turnCode) {
        if (RouteInformation.TURN_START.equals(turnCode)) {
            return "head-out";
        }
        return RouteInformation.TURN_DETOUR.equals(turnCode) ? "detour-point" : "destination";
    }

    /** The distance rounded to a speakable step, in the unit of the Preferences. */
    static String distanceClip(double metres) {
        if (Preferences.getInstance().isMetric()) {
            if (metres < 950) {
                return Math.max(50, Math.round(metres / 50) * 50) + "-meters";
            }
            return Math.round(metres / 100) / 10.0 + "-kilometers";
        }
        double feet = metres / 0.3048;
        if (feet < 1000) {
            return Math.max(50, Math.round(feet / 50) * 50) + "-feet";
        }
        return Math.round(metres / 160.9344) / 10.0 + "-miles";
    }

    private void say(ITrip trip, NavAudio audio) {
        if (!trip.getRouteParameters().getRouteConfiguration().isSet(RouteConfiguration.VOICE)) {
            return;
        }
        short mode = Preferences.getInstance().getAudioMode();
        if (mode == Preferences.AUDIO_TONES) {
            listener.playTone(TONE_INSTRUCTION);
        } else if (mode != Preferences.AUDIO_SILENT) {
            lastAudio = audio;
            listener.play(audio);
        }
    }

    private void tone(byte soundId) {
        if (Preferences.getInstance().getAudioMode() != Preferences.AUDIO_SILENT) {
            listener.playTone(soundId);
        }
    }
}
