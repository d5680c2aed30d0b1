/*
 * Stand-in for the outside SDK (nb.navigation): plans routes. The real SDK asks its routing server;
 * here a route is the direct line between the two places (see RouteInformation).
 *
 * The route request entry. No call site of the first commit shows how a route is requested; this
 * is the one entry the app's navigation session uses for it, on the usual handler pattern:
 *
 *   RouteHandler handler = RouteHandler.getHandler(RouteListener listener, NBContext context);
 *   handler.startRequest(new RouteParameters(Place origin, Place destination,
 *           RouteOptions options, DetourParameters detour));   // detour null for none
 *
 *   then, after startRequest has returned, on the NBHandler delivery path:
 *   listener.onRequestStart(handler),
 *   listener.onRoute(ITrip[] trips, handler)  with one trip,
 *   listener.onRequestComplete(handler);
 *   or listener.onRequestError(NBException, handler): 3003 the origin has no location, 3004 the
 *   destination has none (a location is missing when it is null or its latitude or longitude is
 *   -999). A new startRequest cancels the running one (onRequestCancelled).
 *
 * Guidance then goes through NavController (new NavController(AnnouncementListener),
 * updateGpsLocation(ITrip, GPSPosition) per fix; see there).
 *
 * The route: origin, then with a detour one detour point, then the destination. The detour point
 * lies beside the middle of the first DetourAvoid stretch (start and length in metres along the
 * direct line; -1 means from the origin, or to the destination), to the left of the direction of
 * travel, by half the stretch's length but at least 200 m (50 m for pedestrians). Length is the
 * sum of the legs' great-circle lengths, time the length at the speed of the route and vehicle
 * type (RouteOptions; none given is a fastest car route), its traffic the incidents near the line
 * (TrafficInformation). The route id is a SHA-1 of the points, the route type and the vehicle
 * type.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.LocalData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Plans a direct-line trip for each request.
 */
public class RouteHandler extends NBHandler {
    public static final int ERROR_BAD_ORIGIN = 3003;
    public static final int ERROR_BAD_DESTINATION = 3004;

    private RouteHandler(RouteListener listener, NBContext context) {
        super(listener, context);
    }

    public static RouteHandler getHandler(RouteListener listener, NBContext context) {
        return new RouteHandler(listener, context);
    }

    public void startRequest(RouteParameters parameters) {
        start(parameters);
    }

    @Override
    protected String getServiceName() {
        return "route";
    }

    @Override
    protected void compute(Object request) {
        RouteParameters parameters = (RouteParameters) request;
        Location from = locationOf(parameters.getOrigin());
        if (from == null) {
            throw new NBException(ERROR_BAD_ORIGIN);
        }
        Location to = locationOf(parameters.getDestination());
        if (to == null) {
            throw new NBException(ERROR_BAD_DESTINATION);
        }
        RouteOptions options = parameters.getRouteOptions();
        if (options == null) {
            options = new RouteOptions(null, RouteOptions.ROUTE_FASTEST, RouteOptions.VEHICLE_CAR,
                    0, 0, 0);
        }
        double[] lats = { from.getLatitude(), to.getLatitude() };
        double[] lons = { from.getLongitude(), to.getLongitude() };
        DetourParameters detour = parameters.getDetourParameters();
        if (detour != null && !detour.getDetourAvoids().isEmpty()) {
            double[] point = detourPoint(lats, lons,
                    detour.getDetourAvoids().firstElement(), options.isPedestrian());
            if (point != null) {
                lats = new double[] { lats[0], point[0], lats[1] };
                lons = new double[] { lons[0], point[1], lons[1] };
            }
        }
        RouteInformation route = new RouteInformation(parameters.getOrigin(),
                parameters.getDestination(), lats, lons, options.getSpeed(),
                routeId(lats, lons, options));
        final ITrip trip = new Trip(parameters, route, new TrafficInformation(route,
                LocalData.get(getContext()).table("incidents.tsv"), System.currentTimeMillis()));
        result(new Runnable() {
            public void run() {
                ((RouteListener) getListener()).onRoute(new ITrip[] { trip }, RouteHandler.this);
            }
        });
    }

    /** The place's location, or null when it has none. */
    private static Location locationOf(Place place) {
        Location location = place != null ? place.getLocation() : null;
        if (location == null || location.getLatitude() == Location.UNKNOWN
                || location.getLongitude() == Location.UNKNOWN) {
            return null;
        }
        return location;
    }

    /**
     * The detour point beside the avoided stretch of the line from point 0 to point 1, or null
     * when the line has no length.
     */
    private static double[] detourPoint(double[] lats, double[] lons, DetourAvoid avoid,
            boolean pedestrian) {
        double length = RouteInformation.distance(lats[0], lons[0], lats[1], lons[1]);
        if (length <= 0) {
            return null;
        }
        double start = avoid.getStart() < 0 ? 0 : Math.min(avoid.getStart(), length);
        double stretch = avoid.getLength() < 0 ? length - start
                : Math.min(avoid.getLength(), length - start);
        double fraction = (start + stretch / 2) / length;
        double lat = lats[0] + (lats[1] - lats[0]) * fraction;
        double lon = lons[0] + (lons[1] - lons[0]) * fraction;
        double offset = Math.max(pedestrian ? 50 : 200, stretch / 2);
        // direction of travel in metres east and north, turned left
        double metresPerDegree = 6371000 * Math.PI / 180;
        double cos = Math.cos(Math.toRadians(lat));
        double east = (lons[1] - lons[0]) * cos * metresPerDegree;
        double north = (lats[1] - lats[0]) * metresPerDegree;
        double norm = Math.hypot(east, north);
        double leftEast = -north / norm * offset;
        double leftNorth = east / norm * offset;
        return new double[] { lat + leftNorth / metresPerDegree, lon + leftEast / (cos * metresPerDegree) };
    }

    private static byte[] routeId(double[] lats, double[] lons, RouteOptions options) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lats.length; i++) {
            text.append(lats[i]).append(',').append(lons[i]).append(';');
        }
        text.append(options.getRouteType()).append(';').append(options.getVehicleType());
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
