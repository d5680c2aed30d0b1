/*
 * Mutable per-trip state shared by the navigation host and its navigators: status, location,
 * selected route, the route list and flags such as off-route, arrival and recalculation.
 * buildPreferences gathers app settings, the trip's navigation profile and camera tiles into the
 * process-wide Preferences singleton. reset and startTrip clear the per-trip progress but keep the
 * view settings. The route state comes from an explicit setRoute or, failing that, from the
 * navigation session manager's active session.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.config.BuildingLandmarkSettings;
import com.jalnetec.app.atlasbook.config.CameraProfile;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AtlasBookConfig;
import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.model.TripEvent;
import com.jalnetec.app.atlasbook.navigation.session.NavigationActions;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.navigation.CameraProjectionParameters;
import com.jalnetec.nb.navigation.Preferences;

import java.util.ArrayList;

public class TripSessionState {

    private boolean            active              = false;
    private boolean            ready               = true;
    private boolean            reroute             = false;
    private boolean            mapVisible          = true;
    private boolean            offRoute            = false;
    private boolean            arrived             = false;
    private boolean            trafficPolling      = false;
    private boolean            recalculating       = false;
    private boolean            resumable           = false;

    /**
     * -1 means no status and no selected route; reset puts selectedRoute back to -1 but leaves the
     * status as it is.
     */
    private int                state               = -1;
    private int                selectedRoute       = -1;
    private Location           location;
    private NavigationActions  route;
    private ArrayList          routes;
    private IConfigData[]      configs             = null;
    private boolean            autoZoom            = true;
    private boolean            offlineMode         = false;

    /**
     * Public and read on each buildPreferences call, so a change takes effect at the next build.
     */
    public int trafficNotifyDelay = 180000;

    /**
     * Ground distance from the camera profile by Pythagoras plus the offset: radius 500, vertical
     * distance 300 and offset 20 give sqrt(250000 - 90000) = 400, then 420. If the vertical
     * distance exceeds the radius the root is NaN, the int cast turns it into 0 and only the
     * offset is returned. Radii above 46340 overflow the int squares.
     */
    private int computeEcmDistance(CameraProfile profile) {
        int radius = profile.getRadius();
        int vdist = profile.getVerticalDistance();
        int offset = profile.getOffset();
        return (int) Math.sqrt((radius * radius) - (vdist * vdist)) + offset;
    }

    /**
     * Projections 0 and 2 both use the square 800x800 tile (5, 0). Projection 4 uses the portrait
     * tile (6, 0) at 480x702, and projection 5 the landscape tile (6, 1) at 800x384, with the
     * screen fixed at 480x800. The maximum ECM view distance comes from the portrait profile only.
     */
    private void applyCameraSettings(Preferences pref) {
        AtlasBookConfig config = AppContext.getInstance().getConfig();
        pref.setCameraProjectionParameters((byte) 0, buildProjection(config.getGeoTile(5, 0)));
        pref.setCameraProjectionParameters((byte) 2, buildProjection(config.getGeoTile(5, 0)));
        pref.setScreenDimensions(480, 800);
        CameraProfile portraitProfile = config.getGeoTile(6, 0);
        CameraProfile landscapeProfile = config.getGeoTile(6, 1);
        pref.setCameraProjectionParameters((byte) 4, new CameraProjectionParameters(portraitProfile
                .getVerticalDistance(), portraitProfile.getRadius(), portraitProfile.getOffset(), portraitProfile.getFieldOfView(), portraitProfile.getTilt(),
                480, 702));
        pref.setCameraProjectionParameters((byte) 5, new CameraProjectionParameters(landscapeProfile
                .getVerticalDistance(), landscapeProfile.getRadius(), landscapeProfile.getOffset(), landscapeProfile.getFieldOfView(), landscapeProfile.getTilt(),
                800, 384));
        pref.setMaxECMViewDist(computeEcmDistance(portraitProfile));
    }

    /**
     * Warning type and zone alert type are always 0. The debug speed-limit offset is written only
     * in test mode; otherwise the singleton keeps whatever offset it had.
     */
    private void applySpeedSettings(Preferences pref, AppPreferences2 setting) {
        pref.setSpeedAlertEnable(setting.isSpeedAlertEnabled());
        pref.setSpeedingWarningType(0);
        pref.setSpeedingWarningLevel(setting.getWarningSpeedMps());
        pref.setZoneAlertEnable(setting.isSchoolZoneAlertEnabled());
        pref.setZoneAlertType(0);
        pref.setSpeedDisplayEnable(setting.isDisplaySpeedLimits());

        if (DebugFlags.isTestModeEnabled()) {
            pref.setSpeedLimitOffset4Debug(setting.getSpeedLimitOffsetMps());
        }
    }

    /**
     * Unlike the two explicit projections, uses the square-view offset instead of the plain
     * offset, with a fixed 800x800 size.
     */
    private CameraProjectionParameters buildProjection(CameraProfile profile) {
        return new CameraProjectionParameters(profile.getVerticalDistance(), profile.getRadius(),
                profile.getSquareViewOffset(), profile.getFieldOfView(), profile.getTilt(), 800, 800);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setRoute(NavigationActions route) {
        this.route = route;
    }

    /**
     * Sets pedestrian mode on the Preferences singleton, then loads into it the trip config
     * matching that mode together with the default trip config.
     */
    public void applyProfile(NavPreference profile) {
        Preferences pref = Preferences.getInstance();
        boolean isPedestrian = profile.isPedestrian();
        pref.setPedestrianNavigation(isPedestrian);
        TripUtils.loadNavigationPreferences(pref, AppContext.from(AppContext.getInstance().getContext()).getNavigationSettings()
                .getTripConfig(isPedestrian), AppContext.from(AppContext.getInstance().getContext()).getNavigationSettings()
                .getDefaultTripConfig());
    }

    public void setRoutes(ArrayList routes) {
        this.routes = routes;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setConfigs(IConfigData[] configs) {
        this.configs = configs;
    }

    public boolean getActive() {
        return active;
    }

    public void setSelectedRoute(int selectedRoute) {
        this.selectedRoute = selectedRoute;
    }

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getReroute() {
        return reroute;
    }

    public void setReroute(boolean reroute) {
        this.reroute = reroute;
    }

    public ArrayList getRoutes() {
        return routes;
    }

    public void setMapVisible(boolean mapVisible) {
        this.mapVisible = mapVisible;
    }

    public Location getLocation() {
        return location;
    }

    public void setOffRoute(boolean offRoute) {
        this.offRoute = offRoute;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public boolean getMapVisible() {
        return mapVisible;
    }

    public boolean getOffRoute() {
        return offRoute;
    }

    public void setTrafficPolling(boolean trafficPolling) {
        this.trafficPolling = trafficPolling;
    }

    public boolean getArrived() {
        return arrived;
    }

    public void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    public boolean getTrafficPolling() {
        return trafficPolling;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public boolean getRecalculating() {
        return recalculating;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public int getState() {
        return state;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public int getSelectedRoute() {
        return selectedRoute;
    }

    public IConfigData[] getConfigs() {
        return configs;
    }

    /**
     * Looks up the profile by the route state's route profile id, so getRoute must not be null.
     */
    public NavPreference getRouteProfile() {
        return AppContext.getInstance().getProfileStore().getProfile(getRoute().getRouteProfileId());
    }

    public boolean getAutoZoom() {
        return autoZoom;
    }

    public boolean getOfflineMode() {
        return offlineMode;
    }

    /**
     * Fills and returns the process-wide Preferences singleton, so every caller gets the same
     * object and the last build wins. The navigation profile is found through the route state,
     * which must exist. Traffic modes 0 to 2 are copied; any other mode leaves the previous
     * traffic setting in place. Camera and speed settings are applied last.
     */
    public Preferences buildPreferences() {
        AppPreferences2 setting = AppPreferences2.getInstance(AppContext.getInstance()
                .getContext());
        NavPreference navoptions = AppContext.getInstance().getProfileStore()
                .getProfile(getRoute().getNavProfileId());
        Preferences pref = Preferences.getInstance();
        pref.setFramePerSec(setting.getExtrapCount());
        pref.setNAV_VECMAP(false);
        pref.setUnifiedMap(true);
        pref.setWantPlayTime(true);
        pref.setUSE_SPEED_CAMERAS(navoptions.isSpeedCamera());
        pref.setUSE_TRAFFIC_POLLING(true);
        pref.setTrafficNotifyDelay(trafficNotifyDelay);
        switch (navoptions.getTrafficMode()) {
        case 0:
            pref.setNavTrafficFor((short) 0);
            break;
        case 1:
            pref.setNavTrafficFor((short) 1);
            break;
        case 2:
            pref.setNavTrafficFor((short) 2);
            break;
        }

        applyProfile(navoptions);
        pref.setMetric(setting.isDistanceMetric());
        pref.setAudioMode((short) 1);
        pref.setMinSpeedExtrapolationThreshold(setting.getSmmSpeedThreshold());
        // The cast to long comes before the multiplication by 1000, so large values don't overflow
        // int.
        pref.setGpsLagTime((long) setting.getSmmGpsLagThreshold() * 1000l);
        pref.setToleratedBackwardTimes(setting.getSmmBackwardsThreshold());
        BuildingLandmarkSettings lsSetting = AppContext.getInstance().getNavigationSettings()
                .getBuildingLandmarkSettings();
        pref.setPrefetchWindow(lsSetting.getPrefetchWindow());
        pref.setMinPrefetchWindow(lsSetting.getMinPrefetchWindow());
        applyCameraSettings(pref);
        applySpeedSettings(pref, setting);

        return pref;
    }

    public boolean getResumable() {
        return resumable;
    }

    /**
     * Clears the per-trip progress: ready goes back to true, and the location, the off-route,
     * polling, arrival, recalculation and resumable flags and the selected route are cleared. The
     * status, the active and reroute flags, the route lists, configs, map and zoom settings, and
     * the saved-status, cancelled and route-failed fields keep their values.
     */
    public void reset() {
        ready = true;
        location = null;
        offRoute = false;
        trafficPolling = false;
        arrived = false;
        recalculating = false;
        resumable = false;
        selectedRoute = -1;
    }

    /**
     * The trip's route state: the one set, else the state of the navigation session running now;
     * null while there is no session.
     */
    public NavigationActions getRoute() {
        // An explicitly set route state wins; with none set, the active session's state is used,
        // so the result changes as sessions start and stop.
        if (route != null) {
            return route;
        }
        NavigationSession active = NavigationSessionManager.getInstance().getActiveSession();
        return active != null ? active.getNavigationState() : null;
    }

    /** A trip starts: the per-trip progress is cleared and the state is active. */
    public void startTrip(TripEvent event) {
        // reset runs before active is set, so a new trip starts with cleared progress even if the
        // previous trip was never reset.
        reset();
        active = true;
    }

    /* ------------------------------------------------------------------
     * What the route-selection state and the announcements read.
     * ------------------------------------------------------------------ */

    /** The status saved aside while a partial route is shown; -1 for none. */
    private int savedStatus = -1;

    /** Set once the current route request was cancelled, so it is reported once. */
    private boolean cancelled;

    /** Set when the last route request ended with a route error. */
    private boolean routeFailed;

    /** The routes of the current route request (see RouteData). */
    private final RouteData routeData = new RouteData();

    /**
     * The same RouteData object for the whole life of this state: callers change its contents,
     * since the field cannot be replaced.
     */
    public RouteData getRouteData() {
        return routeData;
    }

    /**
     * These accessors forward to getRoute, getRouteProfile and the status field under the names
     * the route-selection state and the announcements use.
     */
    public NavigationActions getTripState() {
        return getRoute();
    }

    /** The route options of the trip (its route profile). */
    public NavPreference getRouteOptions() {
        return getRouteProfile();
    }

    /** The session status (11 when a request ended, 2 while navigating, ...). */
    public int getStatus() {
        return getState();
    }

    public void setStatus(int status) {
        // Writes the same field as setState, so both names see one status.
        setState(status);
    }

    public int getSavedStatus() {
        return savedStatus;
    }

    public void setSavedStatus(int savedStatus) {
        this.savedStatus = savedStatus;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isRouteFailed() {
        return routeFailed;
    }

    public void setRouteFailed(boolean routeFailed) {
        this.routeFailed = routeFailed;
    }
}
