/*
 * Stand-in for the outside SDK (nb.navigation): the guidance state of a trip. It starts at the
 * origin; each GPS fix given to NavController.updateGpsLocation moves it: the fix is placed on the
 * direct-line route (RouteInformation.locate), which gives the distance travelled and to go, the
 * current maneuver and the remaining times at the route's speed. A fix more than 100 m from the
 * route (50 m for pedestrians) is off route; after three such fixes in a row the route needs
 * recalculating. Within 30 m of the destination (15 m for pedestrians) the trip has arrived, and
 * stays so: later fixes only move the position.
 *
 * Codes chosen for what the app compares:
 * getStatus(): 0 no fix yet (the app then shows the whole route's time), 1 on route, 2 off route,
 * 3 arrived. getFerryStatus(): 0 on a ferry, 1 not; a direct line is never a ferry. The line has
 * no lanes, signs, speed limits, summary text or enhanced map frames: those are unavailable (null).
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.pal.gps.GPSPosition;

/**
 * The state of one trip's guidance.
 */
public class NavigationState {
    static final int STATUS_NO_FIX = 0;
    static final int STATUS_ON_ROUTE = 1;
    static final int STATUS_OFF_ROUTE = 2;
    static final int STATUS_ARRIVED = 3;
    static final int FERRY_ON = 0;
    static final int FERRY_NONE = 1;

    static final int RECALC_FIXES = 3;
    /** A maneuver this close behind the current one is shown stacked with it. */
    static final double STACK_METRES = 300;

    private final RouteInformation route;
    private GPSPosition currentFix;
    private boolean firstFixDone = false;
    private boolean initialRouteMatch = false;
    private boolean onRoute = true;
    private int offRouteFixes = 0;
    private int status = STATUS_NO_FIX;
    private double travelled = 0;
    private int currentManeuver;
    private double speed;
    private double heading;
    private double latitude;
    private double longitude;
    /** The last maneuver NavController prepared and announced the turn of, for each once. */
    int preparedManeuver = -1;
    int turnAnnouncedManeuver = -1;

    NavigationState(RouteInformation route) {
        this.route = route;
        this.latitude = route.getManeuver(0).getPoint().getLatitude();
        this.longitude = route.getManeuver(0).getPoint().getLongitude();
        this.currentManeuver = maneuverAt(0);
    }

    /** The first maneuver whose leg ends ahead of the distance travelled, else the last. */
    private int maneuverAt(double distance) {
        int count = route.getManeuverCount();
        for (int i = 0; i < count; i++) {
            NavManeuver maneuver = route.getManeuver(i);
            if (maneuver.getDistanceFromStartOfTrip() + maneuver.getDistance() > distance) {
                return i;
            }
        }
        return count - 1;
    }

    /** Moves the state to the fix. */
    synchronized void update(GPSPosition fix, boolean pedestrian) {
        currentFix = fix;
        firstFixDone = true;
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        speed = fix.getSpeed();
        heading = fix.getHeading();
        if (status == STATUS_ARRIVED) {
            // an arrived trip stays arrived
            return;
        }
        double[] place = route.locate(latitude, longitude);
        if (place[1] > (pedestrian ? 50 : 100)) {
            onRoute = false;
            offRouteFixes++;
            status = STATUS_OFF_ROUTE;
            return;
        }
        onRoute = true;
        offRouteFixes = 0;
        initialRouteMatch = true;
        travelled = place[0];
        currentManeuver = maneuverAt(travelled);
        if (getTripRemainDistance() <= (pedestrian ? 15 : 30)) {
            status = STATUS_ARRIVED;
        } else {
            status = STATUS_ON_ROUTE;
        }
    }

    public synchronized boolean isFirstFixDone() {
        return firstFixDone;
    }

    /** True once a fix lay on the route. */
    public synchronized boolean isInitialRouteMatch() {
        return initialRouteMatch;
    }

    /** True until a fix lies off the route, and again once one lies on it. */
    public synchronized boolean isOnRoute() {
        return onRoute;
    }

    /** True after three off-route fixes in a row: the route should be planned again. */
    public synchronized boolean isRecalcRoute() {
        return offRouteFixes >= RECALC_FIXES;
    }

    /** STATUS_NO_FIX, STATUS_ON_ROUTE, STATUS_OFF_ROUTE or STATUS_ARRIVED. */
    public synchronized int getStatus() {
        return status;
    }

    /** The last fix, null before the first. */
    public synchronized GPSPosition getCurrentFix() {
        return currentFix;
    }

    public synchronized double getLatitude() {
        return latitude;
    }

    public synchronized double getLongitude() {
        return longitude;
    }

    /** Degrees, from the last fix. */
    public synchronized double getHeading() {
        return heading;
    }

    /** Metres per second, from the last fix. */
    public synchronized double getSpeed() {
        return speed;
    }

    /** True while speed alerts are on and the speed is above the warning level. */
    public synchronized boolean isSpeeding() {
        Preferences preferences = Preferences.getInstance();
        return preferences.isSpeedAlertEnabled() && preferences.getSpeedingWarningLevel() > 0
                && speed > preferences.getSpeedingWarningLevel();
    }

    public synchronized int getCurrManeuverNumber() {
        return currentManeuver;
    }

    public synchronized NavManeuver getCurrentManeuver() {
        return route.getManeuver(currentManeuver);
    }

    /** The road of the current leg. */
    public synchronized String getCurrentStreet() {
        return getCurrentManeuver().getCurrentRoadInfo().getPrimary();
    }

    /** Metres travelled along the route, as of the last fix on it. */
    public synchronized double getDistanceFromStartofTrip() {
        return travelled;
    }

    /** Metres to the current maneuver's point. */
    public synchronized double getTurnRemainDistance() {
        NavManeuver maneuver = getCurrentManeuver();
        return Math.max(0, maneuver.getDistanceFromStartOfTrip() + maneuver.getDistance() - travelled);
    }

    /** Seconds to the current maneuver's point at the route's speed. */
    public synchronized long getTurnRemainTime() {
        return Math.round(getTurnRemainDistance() / route.getSpeed());
    }

    public synchronized RoutePosition getCurrRoutePos() {
        return new RoutePosition(getTurnRemainDistance());
    }

    /** Metres to the destination. */
    public synchronized double getTripRemainDistance() {
        return Math.max(0, route.getTotalDistance() - travelled);
    }

    /** Seconds to the destination at the route's speed. */
    public synchronized long getTripRemainTime() {
        return Math.round(getTripRemainDistance() / route.getSpeed());
    }

    /** Minutes of traffic delay ahead: none. */
    public long getTrafficDelayTime() {
        return 0;
    }

    /** The turn code of the current maneuver (see RouteInformation). */
    public synchronized String getTurnCode() {
        return getCurrentManeuver().getTurnCode();
    }

    public synchronized String getTurnImageTTF() {
        return getTurnCode();
    }

    /** The next maneuver after the current one, when it follows within 300 m. */
    private NavManeuver stackedManeuver() {
        NavManeuver next = route.getManeuver(currentManeuver + 1);
        return next != null && next.getDistance() < STACK_METRES ? next : null;
    }

    /** The turn code of the stacked maneuver, null when none follows closely. */
    public synchronized String getStackTurnImageTTF() {
        NavManeuver next = stackedManeuver();
        return next != null ? next.getTurnCode() : null;
    }

    /** "then" and the road after the stacked maneuver, null when none follows closely. */
    public synchronized FormattedTextBlock getStackText() {
        NavManeuver next = stackedManeuver();
        return next != null ? text("then " + next.getTurnRoadInfo().getPrimary()) : null;
    }

    /** The trip's summary text: the direct line has none. */
    public FormattedTextBlock getSummaryText() {
        return null;
    }

    /** The destination's name while on the last leg, else null. */
    public synchronized FormattedTextBlock getArrivalText() {
        NavManeuver maneuver = getCurrentManeuver();
        return maneuver.isDestinationManuever() ? text(maneuver.getTurnRoadInfo().getPrimary()) : null;
    }

    private static FormattedTextBlock text(String words) {
        FormattedTextBlock block = new FormattedTextBlock();
        block.addFormattedText(new FormattedText(words, 0, 0, 0, null, false));
        return block;
    }

    /** FERRY_NONE: a direct line has no ferry. */
    public int getFerryStatus() {
        return FERRY_NONE;
    }

    public boolean isLaneInformationAvailable() {
        return false;
    }

    public LaneInformation getLaneInformation() {
        return null;
    }

    public boolean isOverheadSignInfoAvailable() {
        return false;
    }

    public OverheadSignInformation getOverheadSignInformation() {
        return null;
    }

    public boolean isSpeedLimitinfoAvailable() {
        return false;
    }

    public SpeedLimitsState getSpeedLimitsState() {
        return null;
    }

    public boolean isEnhancedFrameDataAvailable() {
        return false;
    }

    public MapFrameData getMapFrameData() {
        return null;
    }

    RouteInformation getRoute() {
        return route;
    }
}
