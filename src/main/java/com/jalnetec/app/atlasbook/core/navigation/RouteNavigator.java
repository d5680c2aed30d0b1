/*
 * Turns a navigation profile, account entitlements and app-wide preferences into route-request
 * options. configureRoute fills the RouteConfiguration and RouteParameters, hands traffic and
 * camera switches to applyRouteConfig and leaves the cross-street choice to the feature check in
 * configureCrossStreet. The replay flag turns off traffic, cameras, alternate routes and
 * navigation for replays. The two GPS checks read the location kept in the shared
 * TripSessionState, and subclasses combine them to decide whether a fix is good enough to start.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.AsyncRequestHandler;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.preference.NavPreference;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.app.util.NotificationUtil;
import com.jalnetec.location.data.model.GpsLocation;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.nb.navigation.RoutePOIConfiguration;
import com.jalnetec.nb.navigation.RouteParameters;

/**
 * Shared route setup and GPS checks for the tracking and replay navigators. Subclasses receive
 * location, status and route events through the abstract hooks and share one TripSessionState with
 * their host.
 */
public abstract class RouteNavigator {
    private static final String LOG_TAG = "NE";
    protected NavigationHost host;
    protected TripSessionState state;
    protected NavigationListener listener;

    final static RouteNavigator createTracking(NavigationHost host,
            TripSessionState state, NavigationListener listener) {
        return new TrackingNavigator(host, state, listener);
    }

    final static RouteNavigator createReplay(NavigationHost host,
            TripSessionState state, NavigationListener listener) {
        return new ReplayNavigator(host, state, listener);
    }

    RouteNavigator(NavigationHost host, TripSessionState state,
            NavigationListener listener) {
        this.host = host;
        this.state = state;
        this.listener = listener;
    }

    /**
     * Sets traffic on the route configuration but speed cameras on the process-wide Preferences
     * singleton, so the camera choice stays in force after this request. Traffic needs a
     * non-pedestrian profile, a traffic mode other than 2 and no replay. Cameras need a vehicle
     * type other than 3, a camera type other than 0 and no replay.
     */
    protected void applyRouteConfig(RouteConfiguration config,
            NavPreference profile, boolean replay) {
        boolean trafficEnabled = !profile.isPedestrian()
                && profile.getTrafficMode() != 2
                && !replay;
        Preferences prefs = Preferences.getInstance();
        prefs.setUSE_SPEED_CAMERAS(profile.getVehicleType() != 3
                && profile.getCameraType() != 0
                && !replay);
        config.setProperty(RouteConfiguration.TRAFFIC, trafficEnabled);
    }

    /**
     * Lets the feature manager pick a handler for the "NMAP" feature. The first slot sets cross
     * streets to the opposite of replay, and the other three slots all get the handler that turns
     * them off. FeatureManager decides which slot runs.
     */
    protected void configureCrossStreet(RouteConfiguration config, boolean replay) {
        CrossStreetCallback cb = new CrossStreetCallback(this, config, replay);
        NoCrossStreetCallback fallbackCb = new NoCrossStreetCallback(this,
                config);
        FeatureManager.getInstance().showFeature("NMAP",
                cb, fallbackCb, fallbackCb, fallbackCb, "");
    }

    /**
     * Fills the route options before a request, in an order that matters. The fixed manoeuvre and
     * content switches come first, then the profile- and entitlement-driven ones, then
     * applyRouteConfig and the replay block, and last the voice block, which settles cross
     * streets. Besides the request objects it also writes app-wide state: the toll-road setting
     * and, through applyRouteConfig, the Preferences speed-camera flag. The non-replay path reads
     * the shared state's route state, so one must exist.
     */
    protected void configureRoute(RouteParameters parameters,
            NavPreference profile, boolean replay) {
        RouteConfiguration config = parameters.getRouteConfiguration();
        // Avoid flag 16 on the profile turns ferry manoeuvres off; a profile without it gets them.
        if (profile.isAvoided(16)) {
            config.setProperty(RouteConfiguration.FERRY_MANUEVERS, false);
        } else {
            config.setProperty(RouteConfiguration.FERRY_MANUEVERS, true);
        }

        // A destination POI from the notification path replaces the destination the parameters
        // carried; with none, the parameters keep their own.
        POI notificationDestination = NotificationUtil.getDestinationPoi();
        if(notificationDestination != null) {
            parameters.setDestPOI(notificationDestination);
        }
        config.setProperty(RouteConfiguration.ORIGIN_LOCATION, true);
        config.setProperty(RouteConfiguration.DEST_LOCATION, true);
        config.setProperty(RouteConfiguration.ROUTE_EXTENT, true);
        config.setProperty(RouteConfiguration.BRIDGE_MANUEVERS, false);
        config.setProperty(RouteConfiguration.COUNTRY_INFO, true);
        config.setProperty(RouteConfiguration.ENTER_COUNTRY_MANUEVERS, true);
        config.setProperty(RouteConfiguration.ROUNDABOUTS_MANUEVERS, true);
        config.setProperty(RouteConfiguration.TUNNEL_MANUEVERS, true);
        config.setProperty(RouteConfiguration.UNPAVED, true);
        config.setProperty(RouteConfiguration.ROUTE_POLYLINE, false);
        config.setProperty(RouteConfiguration.HIGH_WAY_EXIT, true);

        // The enhanced content model needs both profile option 4 and the device-wide availability
        // check; both are evaluated before the & combines them.
        boolean enhancedContent = profile
                .isOptionEnabled(4);
        boolean globalEnhancedContent = profile
                .isEnhancedContentAvailable(AppContext.getInstance().getContext());
        config.setProperty(RouteConfiguration.OVERHEAD_SIGNS, profile
                .isOptionEnabled(1));
        // Speed limits need the SPDL entitlement and at least one speed alert enabled in app
        // preferences; && skips the preference lookup when the entitlement is missing.
        config.setProperty(RouteConfiguration.SPEED_LIMITS, AppContext.getInstance().getEntitlements().hasFeature("SPDL") && AppPreferences2
                .getInstance(AppContext.getInstance().getContext())
                .isAnySpeedAlertEnabled());
        config.setProperty(RouteConfiguration.MOTORWAY_JUNCTION_OBJECTS, profile
                .isOptionEnabled(2));
        config.setProperty(RouteConfiguration.ENHANCED_CONTENT_MODEL, enhancedContent
                & globalEnhancedContent);
        // Lane guidance needs the LNGD entitlement and vehicle type 0 or 1, so for vehicle type 2
        // it is written as false.
        boolean laneGuidance = AppContext.getInstance().getEntitlements().hasFeature("LNGD")
            && (profile.getVehicleType() == 0 || profile
                .getVehicleType() == 1);
        // For vehicle type 3 none of the three guidance properties is written, so they keep
        // whatever value the configuration already held.
        if (profile.getVehicleType() != 3) {
            config.setProperty(RouteConfiguration.LANE_GUIDANCE, laneGuidance);
            config.setProperty(RouteConfiguration.NATURAL_GUIDANCE, AppContext.getInstance().getEntitlements().hasFeature("NGBASE"));
            config.setProperty(RouteConfiguration.ENHANCED_NATURAL_GUIDANCE, AppContext.getInstance().getEntitlements().hasFeature("NGEXTD"));
        }
        // Toll-road use goes into the app-wide settings object rather than this request, so it
        // outlasts the request.
        AppContext.getInstance().getTollRoadSettings().setUseTollRoads(profile.isOptionEnabled(16));

        // With profile option 8, POIs along the route are requested. Vehicle type 3 searches the
        // secondary category codes and every other type the primary ones; the result count comes
        // from app config.
        if (profile.isOptionEnabled(8)) {
            RoutePOIConfiguration poiConfig = new RoutePOIConfiguration(
                    "atlasbook-standard-2");
            poiConfig
                    .addSearchCagetories(profile.getVehicleType() == 3 ? DebugFlags.secondaryCategoryCodes
                            : DebugFlags.primaryCategoryCodes);
            poiConfig.setResultCount(AppContext.getInstance().getConfig()
                    .getPoiResultCount());
            parameters.setPoiConfiguration(poiConfig);
        }

        // The camera type on the route options is 1 for a speed-camera profile and 0 otherwise.
        // applyRouteConfig separately reads the profile's own camera type for the Preferences
        // flag.
        if (profile.isSpeedCamera()) {
            parameters.getRouteOptions().setCameraType(1);
        } else {
            parameters.getRouteOptions().setCameraType(0);
        }

        applyRouteConfig(config, profile, replay);
        // Live routes get the enhanced route and navigation; replays get neither and never get
        // alternates.
        if (!replay) {
            config.setProperty(RouteConfiguration.ENHANCED_ROUTE, true);
            config.setProperty(RouteConfiguration.DISABLE_NAVIGATION, false);
            // Up to 3 alternate routes, with their label points, are requested only when the route
            // state allows alternates and the trip has no waypoints; a trip with a waypoint gets a
            // single route.
            if (state.getRoute().isAlternateRoutesEnabled() && !state.getRoute().hasWaypoints()) {
                config.setProperty(RouteConfiguration.ALTERNATE_ROUTES, true);
                parameters.setMaxAlternateRoutes(3);
                config.setProperty(RouteConfiguration.LABEL_POINTS, true);
            } else {
                config.setProperty(RouteConfiguration.ALTERNATE_ROUTES, false);
                config.setProperty(RouteConfiguration.LABEL_POINTS, false);
            }
        } else {
            config.setProperty(RouteConfiguration.ENHANCED_ROUTE, false);
            config.setProperty(RouteConfiguration.DISABLE_NAVIGATION, true);
            config.setProperty(RouteConfiguration.ALTERNATE_ROUTES, false);
            config.setProperty(RouteConfiguration.LABEL_POINTS, false);
        }
        // When voice is unsupported, voice, cross streets and the route map are all off, and no
        // language or pronunciation style is set. Otherwise cross streets go through the feature
        // check and the language comes from app preferences. The route map ends up off in both
        // branches.
        if (AddressFormatter.isVoiceUnsupported()) {
            config.setProperty(RouteConfiguration.VOICE, false);
            config.setProperty(RouteConfiguration.CROSS_STREET, false);
            config.setProperty(RouteConfiguration.ROUTE_MAP, false);
        } else {
            configureCrossStreet(config, replay);
            config.setProperty(RouteConfiguration.VOICE, true);
            parameters.setLanguage(AppPreferences2.getInstance(
                    AppContext.getInstance().getContext()).getLanguage());
            String filesetName = AppContext.getInstance().getConfig()
                    .getAdminFilesetName();
            // the pronunciation style is the fileset name without its leading "...-" prefix
            int ilocatio = filesetName.indexOf("-");
            // Worked example: for "abc-xyz" the first hyphen is at index 3, so the prefix is
            // "abc-" and the style is "xyz". With no hyphen the index is -1, the prefix is empty
            // and the name is used unchanged.
            String prefix = filesetName.substring(0, ilocatio + 1);
            String pronunStyle = filesetName.replace(prefix, "");
            parameters.getRouteOptions().setPronunStyle(pronunStyle);
            config.setProperty(RouteConfiguration.ROUTE_MAP, false);
        }
    }

    protected final void setHostStatus(String status, boolean restore) {
        getHost().setStatus(status, restore);
    }

    protected final void setHostFlag(boolean navigating) {
        getHost().setNavigating(navigating);
    }

    protected abstract void onGpsUpdate(final Location location);

    protected abstract void onLocation(final Location location);

    protected abstract void onStatusChanged(int status);

    protected abstract void onRouteEvent(int routeEvent);

    protected abstract void onPause();

    protected abstract void resumeTracking();

    protected abstract void unregisterNavigator();

    protected final NavigationListener getListener() {
        return listener;
    }

    protected final TripSessionState getNavigationState() {
        return state;
    }

    protected final AsyncRequestHandler getUi() {
        return host.getUi();
    }

    protected final NavigationHost getHost() {
        return host;
    }

    /**
     * Cancels the navigation location request only when the location service reports that listener
     * as listening; otherwise nothing is logged or cancelled.
     */
    protected final void stopGpsListening() {
        if (AppContext.getInstance().getLocationService()
                .isListening(AppContext.getInstance().getNavigationLocationListener())) {
            Logger.log(LOG_TAG, "GPS",
                    "GPSTracing: cancel GPS in stopGPSListening");
            AppContext.getInstance().getLocationService()
                    .cancelRequest(AppContext.getInstance().getNavigationLocationListener());
        }
    }

    /**
     * @return whether the last known location is a GPS fix that is not certain
     */
    protected final boolean isUncertainGps() {
        // Starts false, so a missing location, or a fix that is not a GpsLocation, is not reported
        // as uncertain. Only a GpsLocation whose isCertain is false returns true.
        boolean uncertainGps = false;
        if (state.getLocation() != null) {
            Location l = state.getLocation();

            Logger.log(LOG_TAG, "GPS",
                    "isUnCertainGPS accuracy: " + l.getAccuracy() + " "
                            + AppContext.getInstance().getLocationService()
                                    .getAccuracyThreshold("initialnav"));

            Logger.log(LOG_TAG, "GPS", "isUnCertainGPS altitude: "
                    + l.getAltitude());
            Logger.log(LOG_TAG, "GPS",
                    "isUnCertainGPS instanceof Nimlocation "
                            + (l instanceof GpsLocation ? "true" : "false"));
            if (l instanceof GpsLocation) {
                uncertainGps = !((GpsLocation) l).isCertain();
            }
        }
        return uncertainGps;
    }

    /**
     * @return whether the last known location is a certain GPS fix or
     *         accurate enough to start navigation
     */
    protected final boolean hasValidLocation() {
        boolean validLocation = false;
        if (state.getLocation() != null) {
            Location l = state.getLocation();

            int initialNavThreshold = AppContext.getInstance().getLocationService()
                    .getAccuracyThreshold("initialnav");

            Logger.log(LOG_TAG, "GPS",
                    "hasValidRouteSelectorLocation accuracy: "
                            + l.getAccuracy() + " " + initialNavThreshold);

            // Valid when the fix is a certain GpsLocation or its accuracy is within the
            // "initialnav" threshold. With a threshold of 50, accuracy 30 passes even for a plain
            // Location, while 80 passes only as a certain GpsLocation. No location gives false.
            validLocation = (l instanceof GpsLocation && ((GpsLocation) l)
                    .isCertain())
                    || l.getAccuracy() <= initialNavThreshold;
        }

        return validLocation;
    }
}
